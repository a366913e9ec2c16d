package com.app.helper

import android.view.View
import com.common.util.ClickUtils

/**
 * Whether a click is accepted: a click within 300 ms of the last accepted one is dropped.
 */
fun clickEnable(v: View): Boolean = !ClickUtils.isFastDoubleClick()

/**
 * Sets block as the view's click listener, dropping quick repeated clicks.
 */
fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener(object : OnLazyClickListener {
        @Suppress("UNCHECKED_CAST")
        override fun onLazyClick(v: View) {
            // The cast holds because the listener is only set on this view, so v is always the
            // receiver.
            block(v as T)
        }
    })
}
