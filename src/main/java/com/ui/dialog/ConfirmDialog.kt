/*
 * A BaseDialog at 80% of the width, with no enter or exit animation, showing a layout with two
 * buttons. The commit button calls the registered listener's sure() and then dismisses the dialog.
 * The cancel button passes the constructor context, cast to Activity, and an empty callback to
 * loadInter, then dismisses the dialog. If no listener is set, commit only dismisses.
 */
package com.ui.dialog

import android.app.Activity
import android.content.Context
import com.widget.view.BusOpenView
import com.lxzj.bus.sxgj.bus.R

class ConfirmDialog(context: Context) :com.app.base.BaseDialog(context) {
    var tcontext: Context? = null
    override fun getContentViewId(): Int {
        return R.layout.delete_search_layout
    }

    override fun init() {
        findViewById<BusOpenView>(R.id.bus_bt_commit).setOnClickListener {
            listener?.sure()
            dismiss()
        }
        findViewById<BusOpenView>(R.id.bus_bt_cancle).setOnClickListener {
            // The cast throws ClassCastException if the dialog was built with a context that is
            // not an Activity.
            com.app.helper.loadInter(tcontext as Activity) {

            }
            dismiss()
        }
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    var listener: OnSelectListener? = null
    fun setOnSelectButtonListener(listener: OnSelectListener?) {
        this.listener = listener
    }

    fun interface OnSelectListener {
        fun sure()
    }

    init {
        this.tcontext = context
    }
}
