/*
 * Base class for dialog fragments that inflates a layout chosen by a subclass, can animate the
 * root view in, and in onStart sizes the window to a fraction of the screen width with a
 * transparent background and immersive system bars. Dialogs are shown through show or showDialog.
 * Both commit their transactions allowing state loss and use an isShown flag, guarded by
 * DIALOG_LOCK, so that repeated calls do not add the fragment twice; dismiss clears that flag.
 * After each state save, onSaveInstanceState calls noteStateNotSaved by reflection on the host's
 * fragment manager object, caching the field value and method for later saves. Subclasses supply
 * layoutId and viewCreated, and may override animIn, hasTitle and setWidthScale.
 */
package com.app.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import java.lang.reflect.Field
import java.lang.reflect.Method

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Screen metrics of the host activity, captured in onCreateView; null before that.
     */
    var dm: DisplayMetrics? = null
    /**
     * Assigned only after viewCreated returns, so a subclass reading it inside viewCreated gets an
     * uninitialized-property exception.
     */
    lateinit var mRootView: View
    var mDialogListener: DialogListener? = null

    /**
     * Serializes show and dismiss so their reads and writes of isShown do not interleave.
     */
    private val DIALOG_LOCK = Any()
    /**
     * Set to true once show has committed the add, and back to false when dismiss succeeds; while
     * it is true, show adds nothing.
     */
    private var isShown = false

    /**
     * Pixel width written to the window in onStart, or WRAP_CONTENT when widthScale is 0.
     */
    var width = 0//宽度
    var widthScale = 1f//宽度比例 match父属性

    /**
     * Filled on the first successful reflective lookup; the fast path needs both this and
     * noteStateNotSavedMethod to be non-null.
     */
    var fragmentMgr: Any? = null
    var noteStateNotSavedMethod: Method? = null
    /**
     * Simple class names at which the superclass walk in invokeFragmentManagerNoteStateNotSaved
     * stops.
     */
    val activityClassName = arrayOf("Activity", "FragmentActivity")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestWindowFeature has to run before the dialog content is set, so the title is
        // removed while the view is still being created.
        if (!hasTitle() && dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        // Set for every dialog, with or without a title: onStart reads it with !! whenever
        // widthScale is nonzero.
        dm = activity!!.resources.displayMetrics

        // A subclass that leaves layoutId at 0 fails here, before anything is inflated.
        if (layoutId == 0) {
            throw RuntimeException("需要设置布局文件")
        }
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated(view, savedInstanceState)
        mRootView = view
        // Returning 0 from animIn means no entry animation.
        if (animIn() != 0) {
            mRootView.startAnimation(AnimationUtils.loadAnimation(activity, animIn()))
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
                //宽度，准备匹配父布局
                widthScale = setWidthScale()
                // With the default scale of 0.8 on a screen 1080 pixels wide, this gives (1080 *
                // 0.8).toInt() = 864; an override that returns 0 leaves the width to the content.
                width = if (widthScale == 0f) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    (dm!!.widthPixels * widthScale).toInt()
                }

                // Changing lp.width has no effect on the window until the attributes are assigned
                // back.
                val lp = window.attributes
                lp.width = width//宽度
                window.attributes = lp

                // Lays the dialog out full screen and hides the status and navigation bars; with
                // IMMERSIVE_STICKY, a swipe shows them briefly before they hide again.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }
    }

    @get:LayoutRes
    protected abstract val layoutId: Int

    protected abstract fun viewCreated(view: View, savedInstanceState: Bundle?)

    @AnimRes
    open fun animIn(): Int {
        return 0
    }

    open fun hasTitle(): Boolean {
        return false
    }

    /**
     * Returns false unless overridden. show passes this value to setCancelable, so back presses
     * and outside touches do not close the dialog.
     */
    override fun isCancelable(): Boolean {
        return false
    }

    /**
     * Every dismiss goes through dismissAllowingStateLoss, including the one that show makes. If
     * that call throws, isShown stays true, and later show calls are skipped.
     */
    override fun dismiss() {
        synchronized(DIALOG_LOCK) {
            try {
                super.dismissAllowingStateLoss()
                isShown = false
            } catch (e: Exception) {
                isShown = true
            }
        }
    }

    open fun setWidthScale() = 0.8f

    /**
     * Removes any fragment that holds the shared tag and puts that removal on the back stack, then
     * delegates to show, which adds this instance under the same tag.
     */
    fun showDialog(fragmentManager: FragmentManager) {
        val ft = fragmentManager.beginTransaction()
        val prev: Fragment? = fragmentManager.findFragmentByTag("JSBaseDialogFragment")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)
        ft.commitAllowingStateLoss()
        show(fragmentManager)
    }

    /**
     * Queues a removal of this instance first. Then, unless isShown is set, it dismisses the
     * fragment if it is attached and adds it under the tag.
     */
    fun show(manager: FragmentManager) {
        setCancelable(isCancelable())
        synchronized(DIALOG_LOCK) {
            val ftx: FragmentTransaction = manager.beginTransaction()
            ftx.remove(this).commitAllowingStateLoss()
            if (!isShown) {
                try {
                    if (isAdded) {
                        this.dismiss()
                    }
                    // The add runs only if isAdded is false at this second check; if the fragment
                    // is still attached, nothing is added and isShown keeps its value.
                    if (!isAdded) {
                        val transaction = manager.beginTransaction()
                        transaction.add(this, "JSBaseDialogFragment")
                        transaction.commitAllowingStateLoss()
                        isShown = true
                    }
                } catch (e: java.lang.Exception) {
                    // Any failure while adding leaves isShown false, so the next show call tries
                    // again.
                    isShown = false
                }
            }
        }
    }

    fun setOnDialogListener(listener: DialogListener?) {
        mDialogListener = listener
    }

    /**
     * Callbacks a subclass can fire through mDialogListener; this class never calls them itself.
     */
    interface DialogListener {
        fun onConfirm()
        fun onCancel()
        fun onLoadImgSuccess()
        fun onInputConfirm(vararg values: String?)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        invokeFragmentManagerNoteStateNotSaved()
    }

    /**
     * Reflectively calls noteStateNotSaved on the object held in the host activity's "mFragments"
     * field so later transactions are not rejected as after state save; the field and method are
     * cached after the first lookup, and any failure is ignored.
     */
    open fun invokeFragmentManagerNoteStateNotSaved() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return
        }
        try {
            // Fast path after the first lookup: the cached object and method are reused without
            // any reflection search.
            if (noteStateNotSavedMethod != null && fragmentMgr != null) {
                noteStateNotSavedMethod!!.invoke(fragmentMgr)
                return
            }
            var cls: Class<*> = requireActivity().javaClass
            // Walks up from the host activity's class until a superclass simple name is
            // "Activity" or "FragmentActivity"; reaching the top first throws from !! and is
            // caught below.
            do {
                cls = cls.superclass!!

            } while (activityClassName[0] != cls.simpleName && activityClassName[1] != cls.simpleName)

            // prepareField searches only the fields declared directly on the class where the walk
            // stopped. If mFragments is not there, it throws NoSuchFieldException, which the catch
            // below swallows.
            val fragmentMgrField: Field? = prepareField(cls, "mFragments")
            if (fragmentMgrField != null) {
                // Reads the field from the current host activity.
                fragmentMgr = fragmentMgrField[activity]
                noteStateNotSavedMethod = fragmentMgr?.let {
                    getDeclaredMethod(it, "noteStateNotSaved")
                }

                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod!!.invoke(fragmentMgr)
                }
            }
        } catch (ex: java.lang.Exception) {
        }
    }

    @Throws(NoSuchFieldException::class)
    open fun prepareField(c: Class<*>, fieldName: String): Field {
        try {
            val mFieldFragments = c.getDeclaredField(fieldName)
            mFieldFragments.isAccessible = true
            return mFieldFragments
        } finally {
            c.superclass
        }
    }

    /**
     * Searches the class of target and then each superclass up to, but not including, Object for a
     * declared method with this name and these parameter types. It returns the first match, or
     * null if none is found.
     */
    open fun getDeclaredMethod(target: Any, methodName: String, vararg parameterTypes: Class<*>?): Method? {
        var method: Method? = null
        var c: Class<*>? = target.javaClass
        while (c != Any::class.java) {
            try {
                method = c?.getDeclaredMethod(methodName, *parameterTypes)
                return method
            } catch (ex: Exception) {
            }
            c = c?.superclass
        }
        return null
    }
}
