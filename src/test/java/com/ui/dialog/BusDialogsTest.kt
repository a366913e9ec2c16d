/*
 * Exercises the bus module's dialogs on a ContactActivity host: ConfirmDialog and LoadingDialog as
 * plain dialogs, LocationPermissionDialog and LocationStatusDialog as fragments shown through the
 * host's FragmentManager. Listener callbacks are appended to calls, so each check reads which
 * callback fired and in what order.
 */
package com.ui.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.aldetec.settings.ContactActivity
import com.lxzj.bus.sxgj.bus.R
import org.junit.After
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

@RunWith(RobolectricTestRunner::class)
class BusDialogsTest {
    /**
     * JUnit builds a new test instance per test method, so this list starts empty in each test.
     */
    private val calls = ArrayList<String>()

    @After
    fun tearDown() = stopKoin()

    private fun host(): FragmentActivity = Robolectric.buildActivity(ContactActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun confirmAndLoadingDialogs() {
        val activity = host()
        val confirm = ConfirmDialog(activity)
        confirm.setOnSelectButtonListener { calls += "sure" }
        confirm.show()
        confirm.findViewById<View>(R.id.bus_bt_commit).performClick()
        assertFalse(confirm.isShowing)
        confirm.show()
        confirm.findViewById<View>(R.id.bus_bt_cancle).performClick()
        assertFalse(confirm.isShowing)
        // Commit fired the listener and closed the dialog; cancel only closed it, so a single
        // entry is recorded.
        assertEquals(listOf("sure"), calls)

        val loading = LoadingDialog(activity)
        loading.show()
        assertFalse(shadowOf(loading).isCancelable)
        // The dialog is not cancelable, so back is ignored and it stays shown.
        loading.onBackPressed()
        assertTrue(loading.isShowing)
    }

    @Test
    fun locationPermissionDialogReportsConfirmAndCancel() {
        val activity = host()
        for ((button, expected) in listOf(R.id.bus_tv_start to "confirm", R.id.bus_tv_not_sett to "cancel")) {
            val dialog = LocationPermissionDialog()
            dialog.onLocationDialogClickListener = object : LocationPermissionDialog.OnLocationDialogClickListener {
                override fun onLocationDialogConfirm() { calls += "confirm" }
                override fun onLocationDialogCancel() { calls += "cancel" }
            }
            dialog.show(activity.supportFragmentManager, "")
            // Fragment dialogs attach on the main looper, so it is idled before requireView() and
            // again after the click so the dismissal completes.
            idle()
            dialog.requireView().findViewById<View>(button).performClick()
            idle()
            assertEquals(expected, calls.last())
            assertFalse(dialog.isAdded)
        }
    }

    @Test
    fun locationStatusDialogShowsResultAndClosesItself() {
        val activity = host()
        for ((type, text) in listOf(LocationStatusDialog.TYPE_SUCCESS to "定位成功", LocationStatusDialog.TYPE_FAILED to "定位失败")) {
            val dialog = LocationStatusDialog()
            dialog.show(activity.supportFragmentManager, "")
            idle()
            dialog.setState(type, "西安市")
            assertEquals(text, dialog.requireView().findViewById<TextView>(R.id.bus_tvCancel).text)
            if (type == LocationStatusDialog.TYPE_SUCCESS) {
                assertEquals("西安市", dialog.requireView().findViewById<TextView>(R.id.bus_tvLocation).text)
            }
            // Waits longer than the one-second self-close before running the looper.
            Thread.sleep(1300) // closes itself after one second
            idle()
            assertFalse(dialog.isAdded)
        }
        // No dialog shown during the test is left on screen.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }
}
