/*
 * Shows a centered "空页面" label built in code instead of an inflated layout, and opens
 * FragmentHostActivity when the label is tapped. The init hooks are empty, and it supplies no ad
 * container.
 */
package com.fentania.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.aldetec.settings.FragmentHostActivity
import com.app.base.BaseFragment

class EmptyPageFragment : BaseFragment() {

    override fun setLayoutResId(): Int {
        // No layout resource is supplied because onCreateView below builds the view directly.
        return 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val textView = TextView(context)
        textView.text = "空页面"
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER
        textView.layoutParams = layoutParams
        textView.setOnClickListener {
            // Launches a new activity on each tap; nothing finishes or replaces the current one.
            startActivity(Intent(requireActivity(), FragmentHostActivity::class.java))
        }
        return textView
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun getAdGroupView(): ViewGroup? {
        // Returning null leaves this page without a view group for ads.
        return null
    }

}
