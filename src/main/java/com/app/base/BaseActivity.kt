/*
 * Base class for full screens. In onCreate it registers the activity with PlateInsideActivityUtil,
 * picks a theme and locks the screen to the orientation it was created in. It then styles the
 * system bars and calls initActivity, which runs initView and then initData. Subclasses supply the
 * layout id and those two hooks. Activities that are not DefaultExtension write flags to SpUtils
 * during setup and on pause. One lazily created progress dialog fragment is shared by
 * showProgressDialog and dismissProgressDialog.
 */
package com.app.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.androidx.utils.PlateInsideActivityUtil
import com.common.util.SpUtils
import com.app.helper.AppConstants
import com.example.base.DefaultExtension
import com.gyf.immersionbar.ImmersionBar
import com.lxzj.bus.sxgj.base.R

abstract class BaseActivity: AppCompatActivity() {

    /**
     * Created on the first showProgressDialog call and reused after that; the isInitialized checks
     * in both dialog methods guard against using it before then.
     */
    private lateinit var progressDialogFragment: ProgressDialogFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before anything else and removed again in onDestroy, so
        // PlateInsideActivityUtil holds the activity for its whole life.
        PlateInsideActivityUtil.getInstance().addActivity(this)
        // setTheme has to run before super.onCreate to affect the window; only activities started
        // in portrait get TempAppTheme.
        if(isPortrait(this)){
            setTheme(R.style.TempAppTheme)
        }
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        // Locks the current orientation, so a device held in landscape stays landscape; any
        // orientation other than portrait, including undefined, locks to landscape, and exceptions
        // from the setter are ignored.
        try {
            if(isPortrait(this)){
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }else{
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }catch (e: java.lang.Exception) {
        }
        initImmersionBar()
        initActivity(savedInstanceState)
    }

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onPause() {
        super.onPause()
        // Each pause of an activity that is not DefaultExtension sets "isFirst" to true.
        if (this !is DefaultExtension) {
            SpUtils.set("isFirst", true)
        }
    }

    /**
     * Order is flag write, then initView, then initData; an override that skips super loses all
     * three.
     */
    protected open fun initActivity(savedInstanceState: Bundle?) {
        if (this !is DefaultExtension) {
            SpUtils.set(AppConstants.currentTabKey, true)
        }
        initView(savedInstanceState)
        initData()
    }

    /**
     * Light status bar icons over a white navigation bar; subclasses may override this for other
     * styling.
     */
    open fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.white)
            .init()
    }

    /**
     * 显示进度弹窗
     */
    fun showProgressDialog(@StringRes message: Int) {
        if (!::progressDialogFragment.isInitialized) {
            progressDialogFragment = ProgressDialogFragment.newInstance()
        }
        // The isAdded check keeps the same fragment instance from being shown twice.
        if (!progressDialogFragment.isAdded) {
            val supportFragmentManager = supportFragmentManager
            progressDialogFragment.show(supportFragmentManager, message, false)
            // Runs the add at once, so a quick dismiss or a second show sees it added.
            supportFragmentManager.executePendingTransactions()
        }
    }

    /**
     * 关闭进度弹窗
     */
    fun dismissProgressDialog() {
        // Does nothing if the dialog was never shown or is already gone; dismissAllowingStateLoss
        // still works after state has been saved.
        if (::progressDialogFragment.isInitialized) {
            if (progressDialogFragment.isAdded) {
                progressDialogFragment.dismissAllowingStateLoss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        PlateInsideActivityUtil.getInstance().finishActivity(this)
    }

    /**
     * 是否是横屏
     */
    open fun isLandscape(context: Context): Boolean {
        return context.resources.configuration.orientation ==
                Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * 是否是竖屏
     */
    open fun isPortrait(context: Context): Boolean {
        // Reads the passed context's configuration; with ORIENTATION_UNDEFINED both this and
        // isLandscape return false.
        return context.resources.configuration.orientation ==
                Configuration.ORIENTATION_PORTRAIT
    }



}
