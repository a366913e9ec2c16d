/*
 * Fills BaseDialog's hooks. onCreate inflates dialog_version at 0.8 of the screen width, then init
 * fills in the texts and wires both buttons. No enter or exit animation runs.
 */
package com.app.dialog2

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.app.base.BaseDialog
import com.lxzj.bus.sxgj.base.R
import com.widget.view.BusOpenView

/**
 * Offers a newer version: its number, notes and a download button that opens downloadUrl. A forced
 * update ("1" or "true") cannot be closed; otherwise "以后再说" and Back close it.
 */
class VersionDialog(
    activity: Activity,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: String
) : BaseDialog(activity) {

    override fun getContentViewId(): Int {
        return R.layout.dialog_version
    }

    override fun init() {
        // "1", or "true" in any letter case, makes the update forced; any other text, including
        // empty, leaves the dialog closable.
        val force = mustUpdate == "1" || mustUpdate.toBoolean()
        findViewById<TextView>(R.id.tv_title).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_content).text = versionBody
        findViewById<BusOpenView>(R.id.tv_update).setOnClickListener {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            // In a forced update the dialog stays up after the link is opened, so the user cannot
            // get past it.
            if (!force) dismiss()
        }
        // Overrides the cancelable flag that BaseDialog's constructor set, so Back closes the
        // dialog only when the update is not forced.
        setCancelable(!force)
        findViewById<TextView>(R.id.tv_cancel).visibility = if (force) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }
}
