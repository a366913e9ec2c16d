/*
 * Implementers only supply onLazyClick; onClick drops null views and views that clickEnable
 * rejects.
 */
package com.app.helper

import android.view.View

/**
 * 仅在 clickEnable 允许时才回调 onLazyClick
 *
 */

interface OnLazyClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        if (v != null && clickEnable(v)) {
            onLazyClick(v)
        }
    }

    fun onLazyClick(v: View)
}
