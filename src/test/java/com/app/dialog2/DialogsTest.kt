/*
 * Checks the app's dialogs under Robolectric, each opened over a ContactActivity built fresh
 * before every test, with Koin stopped after each. Buttons are pressed through click, which sleeps
 * and then drains the main looper so listener and dismiss work has run before any assert. Listener
 * callbacks append to the calls list and tests assert its full contents, so the order of clicks is
 * part of what is checked. The last test also presses the contact screen's own copy button.
 */
package com.app.dialog2

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.aldetec.settings.ContactActivity
import com.app.helper.PermissionCodes
import com.app.web.AgreementWebActivity
import com.lxzj.bus.sxgj.base.R
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Each dialog opened as its code expects; its buttons do what the code says. */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private lateinit var activity: Activity
    /**
     * JUnit makes a new test instance per method, so this list starts empty in every test; entries
     * record which listener fired and in what order.
     */
    private val calls = ArrayList<String>()

    @Before
    fun setUp() {
        // setup() takes the activity through create, start and resume, so dialogs shown over it
        // have a window to attach to.
        activity = Robolectric.buildActivity(ContactActivity::class.java).setup().get()
    }

    /**
     * Koin is stopped after every test so the next one starts without a running Koin context.
     */
    @After
    fun tearDown() = stopKoin()

    private fun click(dialog: android.app.Dialog, id: Int) {
        Thread.sleep(350) // the click helper drops a click within 300 ms of the last one
        dialog.findViewById<View>(id).performClick()
        // Idling the main looper runs whatever the click posted, such as a dismiss, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun text(dialog: android.app.Dialog, id: Int) = dialog.findViewById<TextView>(id).text.toString()

    @Test
    fun versionDialogClosesUnlessForced() {
        // The last argument "0" makes the update optional; the "1" used below makes it forced,
        // which hides cancel and keeps the dialog open after update.
        val dialog = VersionDialog(activity, "1.0.1", "修复问题", "http://127.0.0.1/app.apk", "0")
        dialog.show()
        assertEquals("修复问题", text(dialog, R.id.tv_content))
        click(dialog, R.id.tv_update)
        // Update starts an activity whose data is the download URL passed in, then closes the
        // optional dialog.
        assertEquals(Uri.parse("http://127.0.0.1/app.apk"), shadowOf(activity).nextStartedActivity.data)
        assertFalse(dialog.isShowing)
        val forced = VersionDialog(activity, "2.0.0", "必须更新", "http://127.0.0.1/app.apk", "1")
        forced.show()
        assertEquals(View.GONE, forced.findViewById<View>(R.id.tv_cancel).visibility)
        click(forced, R.id.tv_update)
        assertTrue(forced.isShowing)
    }

    @Test
    fun tipDialogsCallTheirListeners() {
        val ad = AdTipDialog(activity)
        ad.setSureListener(object : AdTipDialog.Linstener {
            override fun onClick() { calls += "click" }
            override fun onClose() { calls += "close" }
        })
        ad.show()
        click(ad, R.id.iv_close)
        ad.show()
        // This button fires onClick rather than onClose and closes the dialog, which gives the
        // close-then-click order checked further down.
        click(ad, R.id.tv_ad_tip_fq)
        assertFalse(ad.isShowing)

        // An empty title hides the title view, false hides the cancel button, and the last
        // argument relabels confirm.
        val tip = CommonTipDialog(activity, "", "内容", false, "好的")
        tip.setConfirmListen(object : CommonTipDialog.OnClickListen { override fun onClickConfrim() { calls += "confirm" } })
        tip.show()
        assertEquals(View.GONE, tip.findViewById<View>(R.id.tv_title).visibility)
        assertEquals(View.GONE, tip.findViewById<View>(R.id.tv_cancle).visibility)
        assertEquals("好的", text(tip, R.id.tv_confirm))
        click(tip, R.id.tv_confirm)
        // With only title and content, both the title and the cancel button are shown.
        val tip2 = CommonTipDialog(activity, "标题", "内容")
        tip2.setCancleListen(object : CommonTipDialog.OnCancleClickListen { override fun onClickCancle() { calls += "cancel" } })
        tip2.show()
        assertEquals("标题", text(tip2, R.id.tv_title))
        click(tip2, R.id.tv_cancle)
        assertEquals(listOf("close", "click", "confirm", "cancel"), calls)

        val first = FirstTipDialog(activity)
        first.setDismissListener(object : FirstTipDialog.DismissListener { override fun onDismiss() { calls += "dismiss" } })
        first.show()
        // FirstTipDialog closes itself once the looper runs, and its dismiss listener fires as it
        // does.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(first.isShowing) // ads are off
        assertEquals("dismiss", calls.last())
    }

    @Test
    fun editContentDialogChecksItsInput() {
        // This form starts with an empty field, so confirming at once only shows the toast and
        // does not call the listener; that is why calls holds nothing from this dialog.
        val folder = EditContentDialog(activity, "新建文件夹")
        folder.setConfirmListen(object : EditContentDialog.OnClickListen { override fun onClickConfrim(content: String) { calls += content } })
        folder.show()
        click(folder, R.id.tv_confirm)
        assertEquals("文件夹名称不能为空", ShadowToast.getTextOfLatestToast())
        // Nine characters go in and eight stay, so the field caps input at eight characters.
        folder.findViewById<EditText>(R.id.tv_content).setText("一二三四五六七八九")
        assertEquals("一二三四五六七八", text(folder, R.id.tv_content))
        // Here the third argument is the hint and the fourth the preset text; confirming passes
        // the preset through unchanged and closes the dialog.
        val rename = EditContentDialog(activity, "重命名", "请输入", "旧名")
        rename.setConfirmListen(object : EditContentDialog.OnClickListen { override fun onClickConfrim(content: String) { calls += content } })
        rename.show()
        assertEquals("旧名", text(rename, R.id.tv_content))
        click(rename, R.id.tv_confirm)
        assertEquals(listOf("旧名"), calls)
        assertFalse(rename.isShowing)
        // a preset name longer than the limit is cut, and the cursor stands at the end of what is left
        val long = EditContentDialog(activity, "新建文件夹", null, "一二三四五六七八九十")
        long.show()
        val field = long.findViewById<EditText>(R.id.tv_content)
        assertEquals("一二三四五六七八", field.text.toString())
        assertEquals(8, field.selectionStart)
    }

    /** A dialog of the base class that keeps its title. */
    class TitledDialog : com.app.base.BaseDialogFragment() {
        /**
         * Borrows an existing layout because the test only needs something to inflate; viewCreated
         * stays empty.
         */
        override val layoutId = R.layout.dialog_edit_content
        override fun viewCreated(view: View, savedInstanceState: android.os.Bundle?) {}
        /**
         * Returning true is the case under test: a titled dialog is expected to take 0.8 of the
         * screen width.
         */
        override fun hasTitle() = true
    }

    @Test
    fun aBaseDialogWithATitleOpensAtItsWidthScale() {
        val host = activity as androidx.fragment.app.FragmentActivity
        val dialog = TitledDialog()
        dialog.show(host.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.dialog!!.isShowing)
        // Width is screen width times 0.8 truncated to Int, e.g. 1080 px gives 864.
        assertEquals((host.resources.displayMetrics.widthPixels * 0.8f).toInt(), dialog.dialog!!.window!!.attributes.width)
    }

    @Test
    fun permissionDialogsShowTheirTextsAndButtons() {
        // The second argument picks the permission text: "0" gives the device wording, "1" the
        // storage wording.
        val device = PermissionDialog(activity, "0")
        device.show()
        assertEquals("设备权限", text(device, R.id.tv_permission_name))
        device.dismiss()
        device.show()
        assertFalse(device.isShowing) // shown once per instance
        val storage = PermissionDialog(activity, "1")
        storage.show()
        assertEquals("存储权限", text(storage, R.id.tv_permission_name))

        val tip = PermissionTipDialog(activity, PermissionCodes.CODE_STORAGE)
        tip.show()
        assertEquals("无法使用存储权限", text(tip, R.id.tv_title))
        // Submit opens this app's details page in system settings, addressed by a package: URI
        // built from the package name.
        click(tip, R.id.bt_submit)
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        assertEquals("package:" + activity.packageName, settings.dataString)
        val tip2 = PermissionTipDialog(activity, PermissionCodes.CODE_CAMERA)
        tip2.setOnSelectButtonListener(object : PermissionTipDialog.OnSelectQuitListener {
            override fun cancel() { calls += "cancel" }
            override fun submit() { calls += "submit" }
        })
        tip2.show()
        // Cancel fires the cancel callback; the store dialog's quit button then fires sure, giving
        // the two-entry order checked below.
        click(tip2, R.id.bt_cancel)

        val store = StorePermissionDialog(activity, PermissionCodes.CODE_STORAGE)
        store.setOnSelectButtonListener(object : StorePermissionDialog.OnSelectQuitListener { override fun sure() { calls += "sure" } })
        store.show()
        assertEquals("需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限", text(store, R.id.tv_content))
        click(store, R.id.bt_quit)
        assertEquals(listOf("cancel", "sure"), calls)

        val top = TopPermissionDialog(activity, PermissionCodes.CODE_CAMERA)
        top.show()
        assertEquals("相机权限使用说明", text(top, R.id.tv_title))
    }

    @Test
    fun agreementDialogAndContactScreen() {
        // The test takes the dialog from ShadowDialog rather than from this call.
        AgreementDialog.showAgreementDialog(activity, object : AgreementDialog.AgreementCallBack {
            override fun onDelay() { calls += "delay" }
            override fun onAgree() { calls += "agree" }
        })
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(text(dialog, R.id.tv_title).startsWith("欢迎使用"))
        // Cancel calls onDelay but leaves the dialog up; only agree closes it and calls onAgree.
        click(dialog, R.id.tv_cancel)
        assertTrue(dialog.isShowing)
        click(dialog, R.id.tv_agree)
        assertFalse(dialog.isShowing)
        assertEquals(listOf("delay", "agree"), calls)
        // showPrivacy starts the agreement web screen with the type extra set to 1.
        AgreementDialog.Helper.showPrivacy(activity)
        val intent: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(AgreementWebActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra("type", 0))

        // This click goes straight to performClick instead of the click helper, so it waits out
        // the same debounce itself.
        Thread.sleep(350)
        activity.findViewById<View>(R.id.qqfz).performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // The copy button puts a fixed number on the clipboard and confirms with a toast.
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }
}
