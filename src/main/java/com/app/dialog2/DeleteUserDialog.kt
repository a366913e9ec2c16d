/*
 * Asks the user to confirm withdrawing consent to the privacy policy and user agreement. The sure
 * button reports through the OnClickListen callback and then closes the dialog, while the cancel
 * button only closes it. init builds the explanatory text with the app name inserted three times.
 */
package com.app.dialog2

import android.animation.AnimatorSet
import android.content.Context
import com.app.base.BaseDialog
import com.app.helper.click
import com.common.util.SpanTextBuilder
import com.lxzj.bus.sxgj.base.R
import android.view.View
import android.widget.TextView

class DeleteUserDialog(context: Context) : BaseDialog(context) {

    override fun getContentViewId(): Int {
        return R.layout.dialog_delete_user
    }

    var onClickListen: OnClickListen? = null
    /**
     * These getters call findViewById on every access rather than caching a view, so they only
     * work once the layout from getContentViewId is in place.
     */
    private val tv_sure: View get() = findViewById(R.id.tv_sure)
    private val tv_cancel: View get() = findViewById(R.id.tv_cancel)
    private val tv_content: TextView get() = findViewById(R.id.tv_content)

    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    override fun init() {
        // The listener runs before dismiss, and the button still closes the dialog when no
        // listener was set.
        tv_sure.click {
            onClickListen?.onClickSure()
            dismiss()
        }
        tv_cancel.click {
            dismiss()
        }
        SpanTextBuilder.with(tv_content)
            .append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
            .append(context.getString(R.string.app_name)).append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
            .append(context.getString(R.string.app_name)).append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供").append(context.getString(R.string.app_name)).append("的服务。确定撤销?")
            .create()
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    interface OnClickListen {
        fun onClickSure()
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }
}
