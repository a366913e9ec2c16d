/*
 * Progress dialog showing a message. show stores the message resource and the cancelable flag,
 * then shows the dialog under a fixed tag; onViewCreated writes the message into the layout.
 */
package com.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lxzj.bus.sxgj.base.R

class ProgressDialogFragment : DialogFragment() {

    /**
     * Null until show is called; when it is null, the message falls back to R.string.loading. It
     * is held only in this field, so it is not restored if the fragment is recreated.
     */
    private var messageResId: Int? = null

    companion object {
        fun newInstance(): ProgressDialogFragment = ProgressDialogFragment()
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvMessage: TextView = requireView().findViewById(R.id.tvMessage)
        tvMessage.text = getString(messageResId ?: R.string.loading)
    }

    /**
     * Not cancelable unless asked. Exceptions from showing, such as one thrown after the state has
     * been saved, are printed and swallowed, so the dialog simply does not appear.
     */
    fun show(fragmentManager: FragmentManager, @StringRes messageResId: Int, isCancelable: Boolean = false) {
        this.messageResId = messageResId
        setCancelable(isCancelable)
        try {
            show(fragmentManager, "progressDialogFragment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
