/*
 * Activity that hosts one fragment of type T in the fragmentId container. It picks a light or dark
 * layout through isDarkMode and pads the paddingId view for the status bar. Subclasses provide the
 * fragment through initFragment.
 */
package com.app.base

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import com.common.util.StatusBarUtils
import com.lxzj.bus.sxgj.base.R

abstract class FragmentHostActivity<out T : BaseFragment> : BaseActivity() {
    private lateinit var fragment: T

    @IdRes
    open fun fragmentId(): Int {
        return R.id.v_main
    }

    @IdRes
    open fun paddingId(): Int {
        return R.id.title_root
    }

    abstract fun initFragment(): T

    override fun setLayoutId(): Int =
        if (isDarkMode()) R.layout.activity_fragment_dark else R.layout.activity_fragment

    open fun isDarkMode(): Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setPaddingSmart(this, findViewById<View>(paddingId()))
        StatusBarUtils.darkMode(this, isDarkMode())
        // initFragment runs once per activity instance. After a recreation, a new object is still
        // built here but is not added, so this field does not refer to the restored fragment.
        if (!::fragment.isInitialized) {
            fragment = initFragment()
        }
        // Added on the first creation only; a recreated activity gets its fragment back from the
        // fragment manager.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(fragmentId(), fragment).commit()
        }
    }

    override fun initData() {}
}
