/*
 * Collects a feedback message, an 11-character contact phone and a feedback category, then sends
 * them through FeedbackViewModel.getFeedback. The radio group listener keeps feedbackType and the
 * button colours in step, and the submit button checks both text fields before building a
 * FeedbackRequest. startObserve waits for the view model's feedback value, shows it and closes the
 * screen. A separate link opens a customer-service dialog that is created once and reused.
 */
package com.aldetec.settings

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.data.viewmodel.FeedbackViewModel
import com.widget.view.BusOpenView
import com.lxzj.bus.sxgj.base.R
import com.common.util.AppInfo
import com.common.util.ColorUtils
import com.common.util.DeviceInfo
import com.common.util.StatusBarUtils
import com.common.util.StringUtils
import com.common.util.ToastUtils
import com.app.base.BaseVmActivity
import com.data.bean.FeedbackRequest
import org.jetbrains.anko.textColor
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeedbackActivity : BaseVmActivity<FeedbackViewModel>() {

    /**
     * Category sent with the request: 1, 2, 3 or 99 for rb_jy, rb_ts, rb_gz and rb_qt; it stays 1
     * if the user never touches the group.
     */
    var feedbackType = 1
    private var mDialog: Dialog? = null

    override fun initData() {

    }

    override fun initVM(): FeedbackViewModel = getViewModel<FeedbackViewModel>()

    override fun setLayoutId(): Int = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtils.setPaddingSmart(this, findViewById(R.id.title_root))
        StatusBarUtils.darkMode(this)

        val etIdea = findViewById<EditText>(R.id.et_idea)
        etIdea.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Only warns and does not stop input, so the toast appears again on every change
                // while the text is 200 characters or longer.
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200) {
                    ToastUtils.showShort("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        val etPhone = findViewById<EditText>(R.id.et_phone)
        etPhone.addTextChangedListener(PhoneTextWatcher())

        //反馈类型
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { radioGroup, checkedId ->
            findViewById<RadioButton>(R.id.rb_jy).textColor = ColorUtils.getColor("#888888")
            findViewById<RadioButton>(R.id.rb_ts).textColor = ColorUtils.getColor("#888888")
            findViewById<RadioButton>(R.id.rb_gz).textColor = ColorUtils.getColor("#888888")
            findViewById<RadioButton>(R.id.rb_qt).textColor = ColorUtils.getColor("#888888")
            // All four buttons were just reset to grey, so only the branch matching checkedId
            // turns its button dark; an unknown id leaves all grey and feedbackType unchanged.
            if (checkedId == R.id.rb_jy) {
                feedbackType = 1
                findViewById<RadioButton>(R.id.rb_jy).textColor = ColorUtils.getColor("#383838")
            } else if (checkedId == R.id.rb_ts) {
                feedbackType = 2
                findViewById<RadioButton>(R.id.rb_ts).textColor = ColorUtils.getColor("#383838")
            } else if (checkedId == R.id.rb_gz) {
                feedbackType = 3
                findViewById<RadioButton>(R.id.rb_gz).textColor = ColorUtils.getColor("#383838")
            } else if (checkedId == R.id.rb_qt) {
                feedbackType = 99
                findViewById<RadioButton>(R.id.rb_qt).textColor = ColorUtils.getColor("#383838")
            }
        }

        //提交数据
        findViewById<BusOpenView>(R.id.tv_commit).setOnClickListener {
            // Length is checked on the raw text before trimming, so an 11-digit number typed with
            // a trailing space has length 12 and is rejected here.
            if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11) {
                ToastUtils.showShort("请输入正确的手机号码")
                return@setOnClickListener
            }
            // trim { it <= ' ' } strips leading and trailing spaces and control characters, so an
            // idea made only of blanks counts as empty and stops the submit.
            if (StringUtils.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' })
                || StringUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' })
                || findViewById<EditText>(R.id.et_phone).text.toString().length != 11
            ) {
                ToastUtils.showShort("反馈内容或者联系人不能为空")
                return@setOnClickListener
            }
            // appSource is a fixed literal; version and device id are read from the utility
            // classes at submit time.
            val feedbackRequest = FeedbackRequest()
            feedbackRequest.appSource = "sxgj"
            feedbackRequest.appVersion = AppInfo.getAppVersionName()
            feedbackRequest.deviceId = DeviceInfo.getUniqueDeviceId()
            feedbackRequest.content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
            feedbackRequest.contactInformation =
                findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
            feedbackRequest.feedbackType = feedbackType
            // No reply is handled here; the outcome arrives through the feedback value observed in
            // startObserve.
            mViewModel.getFeedback(feedbackRequest)
        }

        //联系客服
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showContact()
        }
    }

    override fun startObserve() {
        // Every emitted value is shown as a toast and then the activity finishes, so the wording
        // comes entirely from the view model.
        mViewModel.feedback.observe(this) {
            ToastUtils.showShort(it)
            finish()
        }
    }

    private fun showContact() {
        // The Dialog is built on the first call and kept in mDialog; later calls reuse it.
        if (mDialog == null) {
            mDialog = Dialog(this, R.style.DialogTheme2)
        }
        // Content is set again on each call, so the close and copy listeners are bound to the
        // freshly inflated views every time the dialog opens.
        mDialog!!.setContentView(R.layout.dialog_customer_service)
        mDialog!!.findViewById<View>(R.id.iv_fock).setOnClickListener {
            mDialog!!.dismiss()
        }
        mDialog!!.findViewById<View>(R.id.tv_copy).setOnClickListener {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the same fixed text as ContactActivity.
            val clip = ClipData.newPlainText("Label", "123456789")
            clipboard.setPrimaryClip(clip)
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }
        mDialog!!.setCanceledOnTouchOutside(true)
        mDialog!!.show()
    }
}
