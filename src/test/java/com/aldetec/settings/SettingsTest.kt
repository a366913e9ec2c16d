/*
 * Drives the settings screen and its sub-screens under Robolectric on the device that StartDevice
 * prepares, with consent granted before each test and withdrawn after it. The tests press rows and
 * dialog buttons, then check which screens started, the values stored in SpHelper and AppSettings,
 * the toasts shown and what the backend received. waitFor polls the main looper for asynchronous
 * replies, and each test builds its own settings screen.
 */
package com.aldetec.settings

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.app.StartDevice
import com.app.dialog2.DeleteAccountDialog
import com.app.dialog2.DeleteUserDialog
import com.app.dialog2.AgreementDialog
import com.app.dialog2.VersionDialog
import com.app.helper.AppSettings
import com.app.web.AgreementWebActivity
import com.app.web.WxPayWebActivity
import com.common.util.SpHelper
import com.lxzj.bus.sxgj.base.R
import com.stub.backend.BackendServer
import com.synelio.zfpkbfrj.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Before
    fun setUp() {
        StartDevice.prepare(RuntimeEnvironment.getApplication())
        AppSettings.saveAgreement(true)
    }

    @After
    fun tearDown() {
        AppSettings.saveAgreement(false) // the next test's device starts without consent
        // The backend and Koin are stopped so that the next test's prepare and app start begin
        // fresh.
        BackendServer.stop()
        stopKoin()
    }

    /**
     * Fails the test if done is still false after StartDevice.idleUntil's default ten-second
     * limit.
     */
    private fun waitFor(done: () -> Boolean) = assertTrue(StartDevice.idleUntil(done = done))

    private fun settings(): Activity = Robolectric.buildActivity(FragmentHostActivity::class.java).setup().get()

    private fun nextStarted(activity: Activity) = shadowOf(activity).nextStartedActivity

    /** The dialogs' click helper drops a click within 300 ms of the last one. */
    private fun lazyClick(view: View) {
        // 350 ms clears the 300 ms window, so every click counts even right after the previous
        // one.
        Thread.sleep(350)
        view.performClick()
    }

    @Test
    fun rowsShowStateAndOpenTheirScreens() {
        val activity = settings()
        assertEquals("V 1.0.0", activity.findViewById<TextView>(R.id.iv_update_right).text)
        assertEquals("未开启", activity.findViewById<TextView>(R.id.tv_young_mode_state).text)
        // Two clicks check both directions of the push switch. Each getBoolean default is the
        // opposite of the expected value, so a missing key fails the assertion.
        activity.findViewById<View>(R.id.cb_push).performClick()
        assertTrue(SpHelper.getInstance().getBoolean("push", false))
        activity.findViewById<View>(R.id.cb_push).performClick()
        assertFalse(SpHelper.getInstance().getBoolean("push", true))

        activity.findViewById<View>(R.id.tv_mine_bah).performClick()
        nextStarted(activity).let {
            assertEquals(WxPayWebActivity::class.java.name, it.component!!.className)
            assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", it.getStringExtra("url"))
        }
        // Each agreement row starts AgreementWebActivity with a key in the url extra. Because
        // nextStartedActivity takes one intent per call, each click is checked before the next.
        for ((row, key) in listOf(R.id.rl_xy to "user_agreement", R.id.rl_ys to "privacy_agreement",
                R.id.rl_sdk to "sdk_list_agreement", R.id.rl_detailed to "detailed_list_agreement")) {
            activity.findViewById<View>(row).performClick()
            val intent = nextStarted(activity)
            assertEquals(AgreementWebActivity::class.java.name, intent.component!!.className)
            assertEquals(key, intent.getStringExtra("url"))
        }
        activity.findViewById<View>(R.id.icon_gy_user).performClick()
        // The about screen is built from the intent the settings screen sent, so it opens as the
        // system would open it.
        val about = Robolectric.buildActivity(AboutUsActivity::class.java, nextStarted(activity)).setup().get()
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.tv_version).text)
        activity.findViewById<View>(R.id.rl_yjfk_mine).performClick()
        assertEquals(FeedbackActivity::class.java.name, nextStarted(activity).component!!.className)
    }

    @Test
    fun checkUpdateOffersNewerVersionOnly() {
        settings().findViewById<View>(R.id.rl_update).performClick()
        // The version check answers asynchronously, so the test waits until the latest dialog is a
        // VersionDialog.
        waitFor { ShadowDialog.getLatestDialog() is VersionDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("发现新版本 V1.0.1", dialog.findViewById<TextView>(R.id.tv_title).text)

        val context = RuntimeEnvironment.getApplication()
        // Once the installed version name equals the offered 1.0.1, the same click must give the
        // up-to-date toast instead of a dialog.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "1.0.1"
        settings().findViewById<View>(R.id.rl_update).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
    }

    @Test
    fun withdrawConsentAndDeleteAccountExitAndAskAgain() {
        var activity = settings()
        activity.findViewById<View>(R.id.rl_delete_user).performClick()
        val withdraw = ShadowDialog.getLatestDialog() as DeleteUserDialog
        lazyClick(withdraw.findViewById(R.id.tv_sure))
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // Advancing the main looper by three seconds runs the delayed exit the toast announces; by
        // then consent is cleared and the activity is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(AppSettings.isAgree())
        assertTrue(activity.isFinishing)

        AppSettings.saveAgreement(true)
        activity = settings()
        activity.findViewById<View>(R.id.rl_delete).performClick()
        val first = ShadowDialog.getLatestDialog() as DeleteAccountDialog
        assertEquals("注销提示", first.findViewById<TextView>(R.id.tv_title).text)
        lazyClick(first.findViewById(R.id.tv_sure))
        // Confirming the first dialog opens a second DeleteAccountDialog, so deleting the account
        // takes two confirmations.
        val second = ShadowDialog.getLatestDialog() as DeleteAccountDialog
        assertEquals("确认注销", second.findViewById<TextView>(R.id.tv_title).text)
        lazyClick(second.findViewById(R.id.tv_sure))
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(AppSettings.isAgree())
        assertTrue(activity.isFinishing)

        // With consent cleared, a new SplashActivity must show the agreement dialog again instead
        // of opening the main screen.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(ShadowDialog.getLatestDialog() is AgreementDialog)
    }

    @Test
    fun youngModeSwitchesBothWaysAndSettingsShowIt() {
        // One settings controller is kept across both passes, so pausing and resuming it shows
        // whether the screen rereads the young-mode state.
        val controller = Robolectric.buildActivity(FragmentHostActivity::class.java).setup()
        for ((label, prompt, stored) in listOf(Triple("开启", "确认开启青少年模式吗？", true),
                Triple("关闭", "确认关闭青少年模式吗？", false))) {
            // Each pass opens a new YoungModeActivity. Its button reads 开启 while the mode is off
            // and 关闭 after it has been turned on.
            val young = Robolectric.buildActivity(YoungModeActivity::class.java).setup().get()
            assertEquals(label, young.findViewById<TextView>(R.id.tv_btn).text)
            young.findViewById<View>(R.id.tv_btn).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals(prompt, dialog.findViewById<TextView>(R.id.tv_content).text)
            dialog.findViewById<View>(R.id.bt_setting).performClick()
            assertEquals(stored, SpHelper.getInstance().getBoolean("youngMode", !stored))
            controller.pause().resume()
            assertEquals(if (stored) "已开启" else "未开启",
                controller.get().findViewById<TextView>(R.id.tv_young_mode_state).text)
        }
    }

    private fun feedback(content: String, phone: String, type: Int): Activity {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<RadioButton>(type).isChecked = true
        activity.findViewById<EditText>(R.id.et_idea).setText(content)
        activity.findViewById<EditText>(R.id.et_phone).setText(phone)
        activity.findViewById<View>(R.id.tv_commit).performClick()
        return activity
    }

    @Test
    fun feedbackIsCheckedAndStoredByTheBackend() {
        // Empty content and a too-short phone number are both rejected before submitting, so the
        // backend receives nothing.
        feedback("", "13800000000", R.id.rb_jy)
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        feedback("公交到站时间不准", "1380000", R.id.rb_jy)
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        assertTrue(BackendServer.feedbacks.isEmpty())

        val first = feedback("公交到站时间不准", "13800000000", R.id.rb_ts)
        // A successful submit finishes the screen, and the test waits for that before reading the
        // toast.
        waitFor { first.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        val second = feedback(" 希望增加夜班线路 ", "13900000000", R.id.rb_qt)
        waitFor { second.isFinishing }
        // The backend stores the rb_ts choice as type 2 and rb_qt as 99, and the second content's
        // surrounding spaces are gone once stored.
        assertEquals(listOf("公交到站时间不准" to 2, "希望增加夜班线路" to 99),
            BackendServer.feedbacks.map { it.content to it.feedbackType })
        assertEquals("13900000000", BackendServer.feedbacks[1].contactInformation)

        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_lxkf).performClick()
        // The copy button in the customer-service dialog puts the service number on the clipboard
        // and confirms with a toast.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_copy).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }
}
