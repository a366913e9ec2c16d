package com.app.dialog2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.widget.TextView
import com.app.base.BaseDialog
import com.app.helper.PermissionDescriptions
import com.widget.view.BusOpenView
import com.lxzj.bus.sxgj.base.R

/**
 * Explains that a permission is unavailable and offers to open the app's system settings page.
 * init fills the title and message from PermissionDescriptions by the given code. The buttons hand
 * control to an OnSelectQuitListener or, for submit without one, launch the settings screen, and
 * both buttons close the dialog afterwards.
 */
class PermissionTipDialog(context: Context, private var code: Int) : BaseDialog(context) {
    override fun init() {
        // When the code has an entry, its tip fills both texts: a tip X gives the title "无法使用X权限"
        // and a settings path ending in 【X】. Otherwise the layout's text stays, unless title or
        // msg is non-empty.
        var popupInfo = PermissionDescriptions.map[code]
        if (popupInfo != null) {
            findViewById<TextView>(R.id.tv_title).text = "无法使用" + popupInfo.tip + "权限"
            findViewById<TextView>(R.id.tv_content).text =
                "在【设置】>【应用程序】>【" + tcontext?.resources?.getString(R.string.app_name) + "】>【权限】>【" + popupInfo.tip + "】中启用" + popupInfo.tip + "权限"
        } else {
            if (!TextUtils.isEmpty(title)) {
                findViewById<TextView>(R.id.tv_title).text = title
            }
            if (!TextUtils.isEmpty(msg)) {
                findViewById<TextView>(R.id.tv_content).text = msg
            }
        }

        findViewById<BusOpenView>(R.id.bt_cancel).setOnClickListener {
            listener?.cancel()
            dismiss()
        }

        findViewById<BusOpenView>(R.id.bt_submit).setOnClickListener {
            if (listener != null) {
                listener?.submit()
            } else {
                // Opens this package's application details page in system settings, using the
                // package name of the stored context.
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", tcontext?.packageName, null)
                tcontext?.startActivity(intent)
            }
            dismiss()
        }
    }

    override fun getContentViewId(): Int {
        return contentViewId
    }

    private var listener: OnSelectQuitListener? = null

    private var title = ""
    private var msg = ""
    private val contentViewId = R.layout.dialog_permission_tip
    private var tcontext: Context? = context

    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }

    interface OnSelectQuitListener {
        fun cancel()
        fun submit()
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): Void? {
        return null
    }

    override fun setExitAnim(): Void? {
        return null
    }
}
