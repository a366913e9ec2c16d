/*
 * Drives WebHelper's two entry points and the web screen they open, with BackendServer running and
 * the WebViewDebugging shadow recording whether remote inspection was switched on. open() lets a
 * helper start an activity from a blank host, then builds the activity named in the captured
 * intent, so each screen starts exactly as its intent configures it. The pay test calls the
 * screen's WebViewClient and JavaScript bridge directly to check token injection, scheme hand-off,
 * the payment Referer and closing with RESULT_OK.
 */
package com.app.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import com.common.util.SpHelper
import com.lxzj.bus.sxgj.base.R
import com.stub.backend.BackendServer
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
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WebViewDebugging::class])
class WebTest {
    /**
     * Base URL returned by BackendServer.start(); agreement page URLs are expected to begin with
     * it.
     */
    private lateinit var base: String

    @Before
    fun setUp() {
        base = BackendServer.start()
    }

    @After
    fun tearDown() {
        BackendServer.stop()
        // stopKoin() clears the global Koin context so the next test's application can start it
        // again.
        stopKoin()
    }

    /** Starts the screen WebHelper asked for, as the system would. */
    private fun open(show: (Activity) -> Unit): Activity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        show(host)
        val intent = shadowOf(host).nextStartedActivity
        // The class name is loaded reflectively and narrowed to Activity, so whichever screen the
        // helper chose can be built.
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun web(activity: Activity) = shadowOf(activity.findViewById<WebView>(R.id.webView))

    @Test
    fun payPageLoadsItsUrlInjectsTokenAndAnswersGoMain() {
        // commit() writes synchronously, so the token is stored before the screen starts; it is
        // read back through SpHelper below for the expected script.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_helper", Context.MODE_PRIVATE)
            .edit().putString("token", "t-42").commit()
        val activity = open { WebHelper.showWeb(it, "https://m.example.com/pay/index.html", "VR实景") }
        val web = web(activity)
        val view = activity.findViewById<WebView>(R.id.webView)
        assertEquals("https://m.example.com/pay/index.html", web.lastLoadedUrl)
        assertEquals("VR实景", activity.findViewById<TextView>(R.id.tv_title).text)
        // a build that is not debuggable keeps the pay page closed to remote inspection
        assertEquals(0, activity.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE)
        assertFalse(WebViewDebugging.enabled)

        // A finish on another host causes no reload. Two finishes on the pay page's host yield one
        // token script and one reload, so injection happens once, not on every finish.
        web.webViewClient.onPageFinished(view, "https://other.example.com/")
        assertEquals(0, web.reloadInvocations)
        web.webViewClient.onPageFinished(view, "https://m.example.com/pay/next.html")
        web.webViewClient.onPageFinished(view, "https://m.example.com/pay/next.html")
        val token = SpHelper.getInstance().getString("token")
        assertEquals("window.localStorage.setItem('token','$token');", web.lastEvaluatedJavascript)
        assertEquals(1, web.reloadInvocations)

        // A non-http scheme is handed to the system as an ACTION_VIEW intent carrying the exact
        // URI.
        web.webViewClient.shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=wx1")
        val wechat = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, wechat.action)
        assertEquals(Uri.parse("weixin://wap/pay?prepayid=wx1"), wechat.data)
        val pay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=1&redirect_url=https%3A%2F%2Fm.example.com%2Fdone"
        // The checkout URL stays in the WebView but is loaded again with a fixed Referer header.
        web.webViewClient.shouldOverrideUrlLoading(view, pay)
        assertEquals(pay, web.lastLoadedUrl)
        assertEquals("https://pay.example/web/", web.lastAdditionalHttpHeaders["Referer"])

        (web.getJavascriptInterface("android") as WxPayWebActivity).goMain()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun agreementPageLoadsTheBackendsUrlForItsKey() {
        for ((key, type) in listOf("user_agreement" to 2, "sdk_list_agreement" to 7)) {
            val activity = open { WebHelper.showAgreementWeb(it, key, "协议") }
            val web = web(activity)
            var tries = 0
            // The agreement URL comes from BackendServer on background threads, so the looper is
            // idled up to 300 times with 20 ms sleeps, about six seconds, until a URL is loaded.
            while (web.lastLoadedUrl == null && tries++ < 300) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals("${base}protocol/page/$type.html", web.lastLoadedUrl)
            assertEquals("协议", activity.findViewById<TextView>(R.id.tv_title).text)
            activity.findViewById<android.view.View>(R.id.iv_back).performClick()
            assertTrue(activity.isFinishing)
        }
    }
}
