/*
 * Shows the about screen: it pads the title bar below the status bar, switches the status bar to
 * dark mode, shows the app version with a V prefix and loads the logo drawable looked up by name.
 */
package com.aldetec.settings

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.common.util.AppInfo
import com.common.util.ResourceHelper
import com.common.util.StatusBarUtils
import com.app.base.BaseActivity
import com.lxzj.bus.sxgj.base.R

class AboutUsActivity : BaseActivity() {

    override fun setLayoutId() = R.layout.activity_about_us

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        StatusBarUtils.setPaddingSmart(this, findViewById(R.id.title_root))
        StatusBarUtils.darkMode(this, true)

        // A version name of 1.2.0 is shown as V1.2.0.
        findViewById<TextView>(R.id.tv_version).text = "V" + AppInfo.getAppVersionName()

        val ivLogo = findViewById<ImageView>(R.id.v_logo)
        ivLogo.setImageResource(ResourceHelper.getImgResId(this, "icon_logo"))

    }

}
