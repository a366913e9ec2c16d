/*
 * Base class for activities shown as dialogs. onCreate applies the dialog theme, registers with
 * PlateInsideActivityUtil, always locks portrait, makes the window background transparent, styles
 * the system bars and then runs initView followed by initData. Back presses are ignored, so the
 * screen closes only through its own code.
 */
package com.app.base

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.androidx.utils.PlateInsideActivityUtil
import com.gyf.immersionbar.ImmersionBar
import com.lxzj.bus.sxgj.base.R

abstract class BaseDialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the window is built with dialog styling.
        setTheme(R.style.activity_dialog)
        PlateInsideActivityUtil.getInstance().addActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        windowManager?.defaultDisplay?.let {
            window?.let {
                // Alpha 00 makes the decor view fully transparent; this runs only when
                // defaultDisplay is non-null.
                it.decorView?.setBackgroundColor(Color.parseColor("#00000000"))
            }
        }
        initImmersionBar()
        initActivity(savedInstanceState)
    }

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    protected open fun initActivity(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }

    open fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.color_000000)
            .init()
    }

    override fun onDestroy() {
        super.onDestroy()
        PlateInsideActivityUtil.getInstance().finishActivity(this)
    }

    override fun onBackPressed() {
        // 禁止点击返回按钮
    }

}
