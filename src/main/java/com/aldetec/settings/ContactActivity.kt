/*
 * Shows the contact screen: it pads the top bar for the status bar and, when the qqfz text view is
 * tapped, copies a fixed plain-text string to the clipboard and confirms with a short toast.
 */
package com.aldetec.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import com.app.helper.click
import com.lxzj.bus.sxgj.base.R
import com.common.util.StatusBarUtils
import com.app.base.BaseActivity

class ContactActivity : BaseActivity() {
    override fun setLayoutId(): Int = R.layout.activity_contact

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setPaddingSmart(this, findViewById(R.id.rl_contact_top))
        StatusBarUtils.darkMode(this, true)

    }

    override fun initData() {

        findViewById<TextView>(R.id.qqfz).click {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // The label is not shown to the user; only the second argument is what gets pasted.
            val clip = ClipData.newPlainText("Label", "123456789")
            clipboard.setPrimaryClip(clip)
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }
    }

}
