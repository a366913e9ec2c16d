/*
 * Applies a confirmed young-mode switch: it relabels the activity's button from the old state,
 * flips isOpenMode and saves the new value under "youngMode"; for example, false shows "关闭" and
 * stores true.
 */
package com.aldetec.settings

import com.widget.view.BusOpenView
import com.lxzj.bus.sxgj.base.R
import com.common.util.SpHelper

class YoungModeSelectListener(private val activity : YoungModeActivity) : YoungModeDialog.OnSelectQuitListener {
    override fun sure() {
        if (!activity.isOpenMode) {
            activity.findViewById<BusOpenView>(R.id.tv_btn).text = "关闭"
        } else {
            activity.findViewById<BusOpenView>(R.id.tv_btn).text = "开启"
        }
        activity.isOpenMode = !activity.isOpenMode
        SpHelper.getInstance().put("youngMode", activity.isOpenMode)
    }
}
