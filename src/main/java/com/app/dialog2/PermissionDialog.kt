/*
 * Shows a full-screen dimmed explanation of a permission request: code "0" selects the device
 * permission text and "1" the storage permission text. Each instance can be shown only until it is
 * first dismissed. Back is intercepted to finish the owner activity instead of closing the dialog.
 */
package com.app.dialog2

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import com.lxzj.bus.sxgj.base.R

class PermissionDialog(context: Context, private var code: String?) : Dialog(context) {
    private var isDismiss = false
    private var isDismiss1 = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission)
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun initView() {
        if (code == "0") {
            findViewById<TextView>(R.id.tv_permission_name).text = "设备权限"
            findViewById<TextView>(R.id.tv_permission_content).text = "用于识别设备，进行设备安全保障等功能"
        } else if (code == "1") {
            findViewById<TextView>(R.id.tv_permission_name).text = "存储权限"
            findViewById<TextView>(R.id.tv_permission_content).text = "用于缓存图片，存储相关必要信息"
        }
    }

    /**
     * Every key is reported as handled, so none reaches the default handling. Back finishes the
     * owner activity when there is one and leaves the dialog open.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true
    }

    override fun show() {
        Log.e("Permissdialog", "show:" + System.currentTimeMillis() + " code = " + code)
        // A code other than "0" or "1" is never shown. After dismiss has run for a code, later
        // show calls on this instance are ignored.
        when (code) {
            "0" -> {
                if (!isDismiss) {
                    super.show()
                    // initView runs after super.show because onCreate, which sets the content
                    // view, runs during the first show; before that the TextViews it looks up are
                    // not there.
                    initView()
                }
            }
            "1" -> {
                if (!isDismiss1) {
                    super.show()
                    initView()
                }
            }
        }
    }

    override fun dismiss() {
        Log.e("Permissdialog", "dismiss:" + System.currentTimeMillis() + " code = " + code)
        when (code) {
            "0" -> {
                isDismiss = true
            }
            "1" -> {
                isDismiss1 = true
            }
        }
        super.dismiss()
    }
}
