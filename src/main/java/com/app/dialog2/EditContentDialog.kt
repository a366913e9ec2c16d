/*
 * Shows a titled text-input dialog whose title sets both the input length limit and how an empty
 * entry is handled. Constructor arguments are stored and then applied in init through setContent,
 * which also installs the length filter. The confirm button passes the trimmed text to the
 * OnClickListen callback, closes the dialog and clears the field.
 */
package com.app.dialog2

import android.app.Activity
import android.content.Context
import android.text.InputFilter
import android.view.WindowManager
import com.app.base.BaseDialog
import com.app.helper.loadNative
import com.common.util.ClickUtils
import com.common.util.ToastUtils
import com.lxzj.bus.sxgj.base.R
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

class EditContentDialog(context: Context, title: String, hint: String? = null, content: String? = null) : BaseDialog(context) {
    private val contentViewId = R.layout.dialog_edit_content
    private var mTitle: String? = title
    private var mHint: String? = hint
    private var mContent: String? = content
    private val tv_cancle: View get() = findViewById(R.id.tv_cancle)
    private val tv_confirm: View get() = findViewById(R.id.tv_confirm)
    private val tv_content: EditText get() = findViewById(R.id.tv_content)
    private val tv_title: TextView get() = findViewById(R.id.tv_title)
    private val fl_container: ViewGroup get() = findViewById(R.id.fl_container)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The flag is assigned rather than added, so FLAG_LAYOUT_IN_SCREEN replaces any other
        // flags already set on the window's layout params.
        window!!.attributes.let {
            it.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            window?.attributes = it
        }
    }

    override fun init() {
        tv_cancle.setOnClickListener {
            dismiss()
        }
        ClickUtils.doubleClick(tv_confirm, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Without a listener, confirming does nothing and the dialog stays open.
                onClickListen?.let {
                    val content = tv_content.text.toString().trim()
                    // The check runs on the trimmed text, so input of only spaces counts as empty.
                    // An empty entry under any title other than the four handled below does
                    // nothing and leaves the dialog open.
                    if (content.isEmpty()) {
                        // Only the watermark text may be confirmed empty
                        when (mTitle) {
                            "新建文件夹" -> {
                                ToastUtils.showShort("文件夹名称不能为空")
                            }
                            "重命名", "文件名" -> {
                                ToastUtils.showShort("文件名称不能为空")
                            }
                            "添加水印" -> {
                                dismiss()
                                it.onClickConfrim(content)
                                tv_content.setText("")
                            }
                        }
                    } else {
                        dismiss()
                        it.onClickConfrim(content)
                        // Clearing the field after the callback means a later show of the same
                        // instance starts empty.
                        tv_content.setText("")
                    }
                }
            }
        })
        setContent(mTitle, mHint, mContent)
        loadNative(mcontext as Activity, fl_container, 1)
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    /**
     * Every argument overwrites its stored field, even when null. Calling setContent without a
     * title therefore drops the stored title, which also drops the 8 or 30 character limit and the
     * empty-entry handling. A null hint or content leaves the view's current text as it was.
     */
    fun setContent(title: String? = null, hint: String? = null, content: String? = null) {
        mTitle = title
        mHint = hint
        mContent = content
        setMaxLeather()
        title?.let {
            tv_title.text = it
        }
        hint?.let {
            tv_content.hint = it
        }
        content?.let {
            tv_content.setText(it)
            // The cursor goes to the end of the text as the length filter left it, e.g. to index 4
            // for "abcd", and to 8 for a longer folder name.
            tv_content.setSelection(tv_content.text.length)
        }
    }

    /**
     * Picks the maximum length from the title: "添加水印" allows 30 characters, "新建文件夹" allows 8, and
     * any other title, null included, allows 25. Each call replaces the whole filter array.
     */
    private fun setMaxLeather() {
        if (mTitle == "添加水印") {
            tv_content.filters = arrayOf(InputFilter.LengthFilter(30))
        } else if (mTitle == "新建文件夹") {
            tv_content.filters = arrayOf(InputFilter.LengthFilter(8))
        } else {
            tv_content.filters = arrayOf(InputFilter.LengthFilter(25))
        }
    }


    override fun getContentViewId(): Int {
        return contentViewId
    }

    var onClickListen: OnClickListen? = null

    fun setConfirmListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickConfrim(content: String)
    }

    override fun setEnterAnim(): Void? {
        return null
    }

    override fun setExitAnim(): Void? {
        return null
    }
}
