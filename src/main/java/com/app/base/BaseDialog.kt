package com.app.base

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.LayoutRes

/**
 * Base of the app's plain dialogs: sets getContentViewId as content view and runs init in onCreate,
 * sized to setWidthScale of the screen width. cancelable makes the dialog cancelable by Back and
 * outside touch.
 */
abstract class BaseDialog(context: Context, cancelable: Boolean = true) : Dialog(context) {

    /**
     * The context passed at construction, kept for subclasses.
     */
    protected val mcontext: Context = context

    /**
     * cancelable governs both Back and outside touches; a subclass may still change either later
     * in init.
     */
    init {
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
    }

    @LayoutRes
    abstract fun getContentViewId(): Int

    abstract fun init()

    /**
     * Fraction of the screen width for the dialog; 0 wraps the content.
     */
    open fun setWidthScale(): Float = 0.8f

    /**
     * An Animator started when the dialog shows, or null for none.
     */
    abstract fun setEnterAnim(): Any?

    /**
     * An Animator started when the dialog is dismissed, or null for none.
     */
    abstract fun setExitAnim(): Any?

    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature must be requested before setContentView, or requesting it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        window?.let {
            // A transparent window background lets the layout's own shape and corners show.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val scale = setWidthScale()
            // Width comes from the screen width, e.g. 1080 px at 0.8 gives 864 px; height always
            // wraps.
            val width = if (scale == 0f) ViewGroup.LayoutParams.WRAP_CONTENT
            else (context.resources.displayMetrics.widthPixels * scale).toInt()
            it.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // init runs after the content view is set, so its findViewById calls find the layout's
        // views.
        init()
    }

    override fun onStart() {
        super.onStart()
        (setEnterAnim() as? Animator)?.start()
    }

    /**
     * The exit animator is started and the dialog is dismissed at once, without waiting for it to
     * end.
     */
    override fun dismiss() {
        (setExitAnim() as? Animator)?.start()
        super.dismiss()
    }
}
