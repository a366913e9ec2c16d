/*
 * Guards views against repeated taps in two ways: an RxBinding click stream that passes only the
 * first click in each window, or a timestamp checked on demand. It also builds fragments
 * reflectively from class names. Every caller of isFastDoubleClick shares the one lastClickTime.
 */
package com.common.util

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import com.fentania.fragment.EmptyPageFragment
import com.app.base.BaseFragment
import java.util.concurrent.TimeUnit

object ClickUtils {
    private var lastClickTime = 0L
    private const val DOUBLE_CLICK_TIME_DELTA = 300L
    private var onevent: OnEvent? = null

    /**
     * 添加防按钮暴击
     *
     * @param view     控件
     * @param onEvent  回调
     */
    fun doubleClick(view: View, onEvent: OnEvent) {
        RxView.clicks(view)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe { _ ->
                    onEvent.onEventClick()
                }
    }

    /**
     * 添加防按钮暴击
     *
     * @param view     控件
     * @param onEvent  回调
     */
    fun doubleClick2(view: View, onEvent: OnEvent) {
        RxView.clicks(view)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe { _ ->
                    onEvent.onEventClick()
                }
    }

    /**
     * 根据fragment名字获取fragment对象
     *
     * @param name fragment名字
     * @param key  用于区分同一个fragment不同页面进入的
     */
    fun getFragmentByName(name: String, key: String): BaseFragment {
        try {
            // Any failure, such as an unknown class or one that is not a BaseFragment, returns an
            // EmptyPageFragment instead.
            val fragment = Class.forName(name).newInstance() as BaseFragment
            fragment.pageKey = key
            return fragment
        } catch (e: Exception) {
            return EmptyPageFragment()
        }
    }

    /**
     * 判断是否是快速点击
     */
    fun isFastDoubleClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val timeDelta = currentTime - lastClickTime
        // Only a tap that is not fast moves lastClickTime. Taps at 0, 200 and 400 ms give false,
        // true and false, because 400 is measured from 0. A negative delta lies outside the range
        // and counts as not fast.
        if (timeDelta in 0..(DOUBLE_CLICK_TIME_DELTA)) {
            return true
        }
        lastClickTime = currentTime
        return false
    }

    interface OnEvent {
        fun onEventClick()
    }
}
