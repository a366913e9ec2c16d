package com.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.app.helper.AppConstants
import com.common.util.StatusBarUtils

/**
 * Base of the app's pages: inflates setLayoutResId, then runs initView and initData once the view
 * exists. pageKey is the key the tab bar publishes while this page is shown.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Starts as the main page key until it is set.
     */
    var pageKey: String? = AppConstants.MAIN_PAGE_KEY

    @LayoutRes
    abstract fun setLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    /**
     * The container that holds this page's ad, or null when the page has none.
     */
    abstract fun getAdGroupView(): ViewGroup?

    /**
     * Whether the status bar draws dark icons while this page is shown.
     */
    open fun darkMode(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        return inflater.inflate(setLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before initData, so loading data can already use the views.
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Hidden tab pages are resumed too; only the visible one sets the status bar.
        if (!isHidden) {
            activity?.let { StatusBarUtils.darkMode(it, darkMode()) }
        }
    }

    /**
     * Showing a hidden page does not call onResume, so its status bar icons are applied here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            activity?.let { StatusBarUtils.darkMode(it, darkMode()) }
        }
    }
}
