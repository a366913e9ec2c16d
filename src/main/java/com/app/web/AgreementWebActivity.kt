/*
 * Shows one of four agreement pages (user, privacy, SDK list, detailed list) in a WebView, chosen
 * by the "url" extra. onCreate reads the extras, sets up the header and WebView, and then takes
 * one of two paths. It either loads a URL cached in SpUtils, or, when that cache is empty or
 * "type" is 0, fetches the agreement list from the server, caches each URL under the key matching
 * its extra, and loads it through loadWebView. Opening the user or privacy page also sets the
 * isAgreement flag and may report the click through AdConfigHelper. onDestroy tears down the
 * WebView and clears all cookies.
 */
package com.app.web

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.androidx.utils.PlateInsideActivityUtil
import com.androidx.utils.PlateMmkvUtils
import com.app.helper.AdConfigHelper
import com.app.helper.AppConstants
import com.app.helper.AppSettings
import com.common.util.ChannelUtils
import com.common.util.SpUtils
import com.common.util.StatusBarUtils
import com.evnovia.http.ApiClient
import com.evnovia.http.NEW_URL
import com.gyf.immersionbar.ImmersionBar
import com.lxzj.bus.sxgj.base.R
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**用于展示服务协议和隐私协议的页面*/
class AgreementWebActivity : AppCompatActivity() {
    /**
     * Holds the "url" extra, which is one of the four cache keys the when blocks match, not an
     * address. It stays null when the intent has no extras, so mType stays 0 and the page ends at
     * the fallback address after the fetch.
     */
    private var mUrl: String? = null
    /**
     * Shown in the header only until the page reports its own title in onReceivedTitle.
     */
    private var mInitTitle: String? = null
    /**
     * When 0, a server fetch runs before loading; any other value tries the cached URL first.
     */
    private var mType = 0


    /**
     * Attached in initWebView; WebChromeClient callbacks run on the UI thread, so the header can
     * be written directly.
     */
    val webChomrClient: WebChromeClient = object : WebChromeClient() {
        // The page's own title replaces the caller's title in the header.
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            val tvTitle = findViewById<TextView>(R.id.tv_title)
            tvTitle.text=title
        }

    }
    /**
     * Setting a client, even an empty one, keeps link navigation inside this WebView instead of
     * handing it to another app.
     */
    val webClien: WebViewClient = object : WebViewClient() {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initData, since every later step looks up views by id.
        setContentView(setLayoutId())
        try {
            // Any exception from locking portrait is ignored so the page still opens.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } catch (e: Exception) {

        }

        // Registered here and removed through finishActivity in onDestroy.
        PlateInsideActivityUtil.getInstance().addActivity(this);
        initImmersionBar()
        initData()
        SpUtils.set(AppConstants.currentTabKey,true)
    }


    fun initImmersionBar() {
        ImmersionBar.with(this).run {
            statusBarDarkFont(true) //状态栏字体是深色，不写默认为亮色
            navigationBarColor(R.color.white) //底部导航栏颜色
            init()
        }
    }
    override fun onPause() {
        super.onPause()

        SpUtils.set("isFirst",true)
    }
    protected fun getBundleExtras(extras: Bundle) {
        // Missing keys fall back to an empty string and type 0, so extras without "url" also reach
        // the fallback address after the fetch.
        mUrl = extras.getString("url", "")
        mInitTitle = extras.getString("title", "")
        mType = extras.getInt("type", 0)

    }

    protected fun initViewsAndEvents() {

        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtils.setPaddingSmart(this, rlTop)
        StatusBarUtils.darkMode(this, true)
        // If mInitTitle is null, the TextView shows empty text until the page title arrives.
        findViewById<TextView>(R.id.tv_title).text = mInitTitle

        // The WebView is configured before any branch below calls loadUrl, so the settings and
        // clients apply to the first load.
        initWebView()
        // For example, type 0 with url "privacy_agreement" always fetches first, while type 1 with
        // a cached privacy URL loads it at once without contacting the server.
        if(mType==0)
        {
            getAgreementList()
        }else
        {
            when (mUrl) {
                "user_agreement" -> {
                    // Opening the user or privacy agreement records the flag and, for matching
                    // channels or once agreed, reports the click. Without a cached URL the report
                    // is left to loadWebView after the fetch, so an open reports it once.
                    PlateMmkvUtils.set("isAgreement",true)
                    if((ChannelUtils.isEndsWithLm(this) || AppSettings.isAgree()) && !TextUtils.isEmpty(SpUtils.getString("user_agreement")))
                        AdConfigHelper.uploadClickPriAgree()
                    if (!TextUtils.isEmpty(SpUtils.getString("user_agreement"))) findViewById<WebView>(R.id.webView)?.loadUrl(
                        SpUtils.getString("user_agreement")
                    ) else {
                        getAgreementList()
                    }
                }
                "detailed_list_agreement" -> {

                    // The two list pages skip the flag and the report; they only choose between
                    // the cache and a fetch.
                    if (!TextUtils.isEmpty(SpUtils.getString("detailed_list_agreement"))) findViewById<WebView>(
                        R.id.webView
                    )?.loadUrl(SpUtils.getString("detailed_list_agreement"))
                    else {
                        getAgreementList()
                    }
                }
                "privacy_agreement" -> {
                    PlateMmkvUtils.set("isAgreement",true)
                    if((ChannelUtils.isEndsWithLm(this) || AppSettings.isAgree()) && !TextUtils.isEmpty(SpUtils.getString("privacy_agreement")))
                        AdConfigHelper.uploadClickPriAgree()
                    if (!TextUtils.isEmpty(SpUtils.getString("privacy_agreement"))) findViewById<WebView>(R.id.webView)?.loadUrl(
                        SpUtils.getString("privacy_agreement")
                    )
                    else {
                        getAgreementList()
                    }
                }
                "sdk_list_agreement" -> {

                    if (!TextUtils.isEmpty(SpUtils.getString("sdk_list_agreement"))) findViewById<WebView>(R.id.webView)?.loadUrl(
                        SpUtils.getString("sdk_list_agreement")
                    )
                    else {
                        getAgreementList()
                    }
                }

            }
        }

        initLisenter()
    }

    /**从服务端获取各协议地址并缓存，之后加载页面*/
    private fun getAgreementList() {

        // The activity's scope cancels the request when the page is destroyed, so loadWebView never
        // runs against a destroyed WebView.
        lifecycleScope.launch {

            try {
                // A new ApiClient for NEW_URL is built on each call.
                val res = ApiClient(NEW_URL).service.getAgreementConfig()
                // A code other than 200, null data or a thrown error leaves the cache untouched,
                // so loadWebView uses whatever was stored earlier, or the fallback address.
                if (res.code == 200) {
                    res.data?.let {
                        // Each protocolType maps to the key used as the "url" extra: 1 is privacy,
                        // 2 is user, 7 is the SDK list and 8 is the detailed list. Other types and
                        // null entries are skipped, and a repeated type keeps the later URL. For
                        // example, [{type 2, A}, {type 5, B}] stores A under user_agreement and
                        // ignores B.
                        for (agreement in it)
                        {
                            if(agreement?.protocolType==1)
                            {
                                SpUtils.set("privacy_agreement",agreement.protocolUrl)
                            }
                            if(agreement?.protocolType==2)
                            {
                                SpUtils.set("user_agreement",agreement.protocolUrl)
                            }
                            if(agreement?.protocolType==7)
                            {
                                SpUtils.set("sdk_list_agreement",agreement.protocolUrl)
                            }
                            if(agreement?.protocolType==8)
                            {
                                SpUtils.set("detailed_list_agreement",agreement.protocolUrl)
                            }
                        }
                    }

                }

            } catch (e: Exception) {

            }
            // Sits outside the try, so a load is attempted even after a failed request.
            loadWebView()
        }
    }

    private fun loadWebView() {

        // Follows the cached branches in initViewsAndEvents, but reports the user or privacy click
        // without checking the cache. It loads the fixed fallback address when a key is still
        // empty or mUrl matches none of the keys.
        when (mUrl) {
            "user_agreement" -> {
                PlateMmkvUtils.set("isAgreement",true)
                if(ChannelUtils.isEndsWithLm(this) || AppSettings.isAgree())
                    AdConfigHelper.uploadClickPriAgree()

                if (!TextUtils.isEmpty(SpUtils.getString("user_agreement")))
                {
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        SpUtils.getString("user_agreement")
                    )
                }
                else {
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        "https://error/"
                    )
                }
            }
            "detailed_list_agreement" -> {

                if (!TextUtils.isEmpty(SpUtils.getString("detailed_list_agreement")))
                {
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        SpUtils.getString("detailed_list_agreement")
                    )
                }

                else {
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        "https://error/"
                    )
                }
            }
            "privacy_agreement" -> {
                PlateMmkvUtils.set("isAgreement",true)
                if(ChannelUtils.isEndsWithLm(this) || AppSettings.isAgree())
                    AdConfigHelper.uploadClickPriAgree()
                if (!TextUtils.isEmpty(SpUtils.getString("privacy_agreement")))
                {
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        SpUtils.getString("privacy_agreement")
                    )
                }
                else
                {
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        "https://error/"
                    )
                }
            }
            "sdk_list_agreement" -> {
                if (!TextUtils.isEmpty(SpUtils.getString("sdk_list_agreement")))
                {
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        SpUtils.getString("sdk_list_agreement")
                    )
                }
                else {
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        "https://error/"
                    )
                }
            }
            else -> {
                findViewById<WebView>(R.id.webView)?.loadUrl(
                    "https://error/"
                )

            }
        }
    }

    private fun initWebView() {

        val settings: WebSettings = findViewById<WebView>(R.id.webView).settings
        settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).webViewClient = webClien
        findViewById<WebView>(R.id.webView).webChromeClient = webChomrClient
        // With LOAD_NO_CACHE set, every open refetches the agreement, so
        // edits on the server show up at once.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE

        // Zoom with on-screen controls, a wide viewport and single-column layout let wide pages
        // fit the screen. defaultFontSize applies only where the page sets no size of its own.
        settings.setSupportZoom(true)
        settings.useWideViewPort = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.displayZoomControls = true
        settings.defaultFontSize = 12

    }

    override fun onResume() {
        super.onResume()
        // resumeTimers acts on all WebViews in the process, not only this one.
        findViewById<WebView>(R.id.webView).resumeTimers()
        findViewById<WebView>(R.id.webView).onResume()

    }


    fun setLayoutId(): Int {
        return R.layout.activity_webview
    }

    fun initData() {

        val bundle = intent.extras
        if (bundle != null) {
            getBundleExtras(bundle)
        }
        initViewsAndEvents()

    }


    fun initLisenter() {
        // The header arrow closes the page, the same as the hardware back key in onKeyDown.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(View.OnClickListener { finish() })
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back always closes the page rather than stepping back through the WebView history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }



    override fun onDestroy() {
        super.onDestroy()
        // Runs on every close; the cookie removal goes through the shared CookieManager, so it
        // clears cookies app-wide. Exceptions are swallowed so the close always completes.
        try {
            findViewById<WebView>(R.id.webView).clearCache(true)
            findViewById<WebView>(R.id.webView).clearFormData()
            findViewById<WebView>(R.id.webView).clearHistory()
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
            findViewById<WebView>(R.id.webView)!!.removeAllViews()
            // destroy comes last, after removeAllViews, because a destroyed WebView can no longer
            // be used.
            findViewById<WebView>(R.id.webView)!!.destroy()
            PlateInsideActivityUtil.getInstance().finishActivity(this);
        } catch (e: Exception) {
        }
    }
}
