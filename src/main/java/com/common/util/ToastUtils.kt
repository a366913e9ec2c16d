/*
 * Shows short or long toasts with the application context, so a toast can be raised without an
 * activity and after one has finished.
 */
package com.common.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.app.main.MainApplication

object ToastUtils {

    fun showShort(msg: CharSequence?) = show(msg, Toast.LENGTH_SHORT)

    fun showLong(msg: CharSequence?) = show(msg, Toast.LENGTH_LONG)

    /**
     * Shows on the main thread whichever thread calls; an empty message shows nothing.
     */
    private fun show(msg: CharSequence?, duration: Int) {
        if (msg.isNullOrEmpty()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MainApplication.CONTEXT, msg, duration).show()
        } else {
            // Posting to the main looper means the toast appears after the calling thread moves
            // on, not at once.
            Handler(Looper.getMainLooper()).post { Toast.makeText(MainApplication.CONTEXT, msg, duration).show() }
        }
    }
}
