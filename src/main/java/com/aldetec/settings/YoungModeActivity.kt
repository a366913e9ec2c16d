/*
 * Shows the young-mode screen: it reads the saved "youngMode" flag from SpHelper to label the
 * button, and from that button opens a YoungModeDialog whose confirmation is handled by
 * YoungModeSelectListener.
 */
package com.aldetec.settings

import android.os.Bundle
import com.common.util.ClickUtils
import com.widget.view.BusOpenView
import com.lxzj.bus.sxgj.base.R
import com.common.util.SpHelper
import com.common.util.StatusBarUtils
import com.app.base.BaseActivity

class YoungModeActivity : BaseActivity() {
    /**
     * Public because YoungModeSelectListener flips it and stores it after the user confirms.
     */
    var isOpenMode = false

    override fun setLayoutId(): Int = R.layout.activity_young_mode

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setPaddingSmart(this, findViewById(R.id.title_root))
        StatusBarUtils.darkMode(this, true)
        isOpenMode = SpHelper.getInstance().getBoolean("youngMode", false)
        if (isOpenMode) {
            findViewById<BusOpenView>(R.id.tv_btn).text = "关闭"
        } else {
            findViewById<BusOpenView>(R.id.tv_btn).text = "开启"
        }
        ClickUtils.doubleClick(findViewById<BusOpenView>(R.id.tv_btn), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // isOpenMode is read at each click, so after a confirmation the next dialog asks
                // the opposite question.
                val dialog = YoungModeDialog(this@YoungModeActivity, isOpenMode)
                dialog.setOnSelectButtonListener(YoungModeSelectListener(this@YoungModeActivity))
                dialog.show()
            }
        })
    }
}
