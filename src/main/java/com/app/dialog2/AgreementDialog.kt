/*
 * Presents the startup consent dialog: a title and a notice built from the app name, and a
 * paragraph in which the two bracketed titles are links that open the privacy policy and the user
 * agreement through Helper. Callers normally go through showAgreementDialog, which sets the
 * callback and the owner activity before show. The decline button only reports onDelay and leaves
 * the dialog open, while agree reports onAgree and then dismisses. The back key finishes the owner
 * activity instead of closing the dialog.
 */
package com.app.dialog2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.common.util.ChannelUtils
import com.common.util.SpUtils
import com.common.util.SpanTextBuilder
import com.app.web.WebHelper
import com.lxzj.bus.sxgj.base.R

class AgreementDialog : Dialog {

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_splash_agreement)
        setCanceledOnTouchOutside(false)
        // Clears the default window background so only the layout is drawn, and stretches the
        // window to full width with its height fitted to the content.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        initView()
    }

    private var mCallBack: AgreementCallBack? = null

    fun setCallBack(callBack: AgreementCallBack?) {
        mCallBack = callBack
    }

    interface AgreementCallBack {
        fun onDelay()
        fun onAgree()
    }


    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "欢迎使用" + context.getString(R.string.app_name)
        findViewById<TextView>(R.id.tv_tip).text = "根据《常见类型移动互联网应用程序必要个人信息范围规定》，" + context.getString(R.string.app_name) + "为地图导航类，基本功能服务为“定位和导航”。必要个人信息为：位置信息、出发地、到达地。"
        // A transparent highlight stops the tapped link text from flashing a colored background.
        findViewById<TextView>(R.id.tv_agreement).highlightColor = Color.TRANSPARENT
        SpanTextBuilder.with(findViewById(R.id.tv_agreement))
                .append("在您使用我们产品前，请仔细阅读")
                .append("《隐私政策》")
                .setForegroundColor(Color.parseColor("#298EE7"))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        Helper.showPrivacy(context)
                    }

                    // Forces the link color and the underline whenever the span is drawn, so the
                    // link matches the foreground color given to the builder whatever the
                    // TextView's default link color is.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#298EE7")
                        ds.isUnderlineText = true
                    }
                })
                .append("和")
                .append("《用户服务协议》")
                .setForegroundColor(Color.parseColor("#298EE7"))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        Helper.showAgreement(context)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#298EE7")
                        ds.isUnderlineText = true
                    }
                })
                .append("全部条款。您同意隐私政策仅代表您已了解应用提供的功能。无须个人信息，即可使用基本功能服务。")
                .create()
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // mCallBack must be set before either button is tapped, because both handlers
            // dereference it with !!; decline leaves the dialog showing.
            mCallBack!!.onDelay()
        }
        findViewById<LottieAnimationView>(R.id.tv_agree).setOnClickListener {
            mCallBack!!.onAgree()
            dismiss()
        }
    }

    // The back key closes the owning activity; every key is consumed.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // ownerActivity is set only by showAgreementDialog; if the dialog was built directly
            // it stays null, and back then neither finishes anything nor closes the dialog.
            this.ownerActivity?.finish()
        }
        return true
    }


    /**
     * Both link handlers set the agreementDialogIsClick preference to true, except when
     * ChannelUtils.isEndsWithLm returns true for the context, and then open the matching agreement
     * web page.
     */
    object Helper {

        fun showAgreement(context: Context) {
            if (!ChannelUtils.isEndsWithLm(context)) {
                SpUtils.set("agreementDialogIsClick", true)
            }
            WebHelper.showAgreementWeb(context, "user_agreement", "用户协议", 1)
        }

        fun showPrivacy(context: Context) {
            if (!ChannelUtils.isEndsWithLm(context)) {
                SpUtils.set("agreementDialogIsClick", true)
            }
            WebHelper.showAgreementWeb(context, "privacy_agreement", "隐私协议", 1)
        }
    }


    companion object {


        /**
         * Returns silently on a null activity; otherwise it sets the callback and ownerActivity
         * before show, so the buttons and onKeyDown have them from the start.
         */
        fun showAgreementDialog(
            activity: Activity?,
            callBack: AgreementCallBack?
        ) {
            if (activity == null) {
                return
            }
            val dialog = AgreementDialog(activity)
            dialog.setCallBack(callBack)
            dialog.ownerActivity = activity
            dialog.show()
        }
    }
}
