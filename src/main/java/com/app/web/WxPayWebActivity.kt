/*
 * Hosts a web payment page in a WebView and hands the pay step off to an external app. initData
 * reads the url and title extras, then initViewsAndEvents sets up the WebView and loads the start
 * URL. The WebViewClient sends gateway URLs back with a Referer header and remembers their
 * redirect_url, and onResume loads that redirect_url once after the user comes back. On the start
 * URL's origin, onPageFinished writes the saved token into localStorage once and reloads. The page
 * can close the activity through the goMain bridge method.
 */
package com.app.web

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.lxzj.bus.sxgj.base.R
import com.common.util.SpUtils
import com.common.util.SpHelper
import com.common.util.StatusBarUtils
import com.common.util.ToastUtils
import com.app.base.BaseActivity
import android.view.View
import android.widget.TextView

class WxPayWebActivity : BaseActivity() {
    private var mUrl: String? = null
    private var mInitTitle: String? = null
    private var redirect_url: String? = null
    /**
     * These getters call findViewById on every access and cache nothing, so they only work after
     * the layout is set.
     */
    private val tv_title: TextView get() = findViewById(R.id.tv_title)
    private val rl_top: View get() = findViewById(R.id.rl_top)
    private val webView: WebView get() = findViewById(R.id.webView)

    val webChomrClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (title != null) {
                tv_title.setText(title)
            }
        }
    }

    /**
     * Missing keys fall back to the empty string, which initViewsAndEvents treats as "no URL" and
     * skips the load.
     */
    protected fun getBundleExtras(extras: Bundle) {
        mUrl = extras.getString("url","")
        mInitTitle = extras.getString("title", "")
    }

    protected fun initViewsAndEvents() {
        StatusBarUtils.setPaddingSmart(this, rl_top)
        StatusBarUtils.darkMode(this, true)
        tv_title.text = mInitTitle
        // Clients and settings are applied before loadUrl, so the first page already uses the
        // interceptors and the token injection.
        initWebView()
        if (!TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(mUrl!!)
        }

        initLisenter()
    }

    private fun initWebView() {
        val webSettings: WebSettings = webView.getSettings()
        webSettings.setJavaScriptEnabled(true) //如果访问的页面中有Javascript，则webview
        //必须设置支持Javascript
        webSettings.setDomStorageEnabled(true) //设置适应Html 5
        webView.setWebViewClient(webClien)
        webView.setWebChromeClient(webChomrClient)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webSettings.setSupportZoom(true) //支持缩放
        webSettings.setUseWideViewPort(true)
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        //缩放操作
        webSettings.setDisplayZoomControls(true)
        webSettings.setDefaultFontSize(12)
        // Remote debugging of the page (and the token it holds) only in a debuggable build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        // Exposes this activity to page script under the name "android"; only methods annotated
        // @JavascriptInterface, here goMain, are callable from script.
        webView.addJavascriptInterface(this, "android")
    }

    val webClien: WebViewClient = object : WebViewClient() {
        // Returns true on every path, so the WebView never navigates by itself and each load goes
        // through the branches below.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            try {
                if (url.startsWith("https://wx.tenpay.com/cgi-bin")) {
                    val data: Uri = Uri.parse(url)
                    // Stored so that onResume can load the merchant's return page once the pay app
                    // hands control back.
                    redirect_url = data.getQueryParameter("redirect_url")
                    val headers = HashMap<String, String>()
                    headers["Referer"] = "https://pay.example/web/"
                    webView.loadUrl(url, headers)
                    return true
                }
                if (url.startsWith("weixin://wap/pay?")) {
                    val payIntent = Intent()
                    payIntent.action = Intent.ACTION_VIEW
                    payIntent.data = Uri.parse(url)
                    // If no app handles the scheme, startActivity throws
                    // ActivityNotFoundException; the catch then shows a toast and steps the
                    // WebView back.
                    startActivity(payIntent)
                    return true
                }
                // Any other URL is loaded in this same WebView and not handed to an outside
                // browser.
                webView.loadUrl(url)
            } catch (e: Exception) {
                ToastUtils.showShort("检测到您还未安装微信")
                webView.goBack()
            }
            return true
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // Cancelling aborts the load for every certificate error, so the page stays unloaded
            // and is never shown over a bad connection.
            handler!!.cancel()
        }

        // Writes the saved token into the localStorage of a page on the start URL's origin, then reloads so the page can read it
        override fun onPageFinished(view: WebView?, url: String?) {
            // Pages on other origins, such as the gateway, never receive the token.
            if (!isStartOrigin(url)) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The reload fires onPageFinished again; isLoad is already true by then, so the
                // token is written and reloaded once, not in a loop.
                if (!isLoad) {
                    webView.evaluateJavascript(
                        "window.localStorage.setItem('token','" + SpHelper.getInstance()
                            .getString("token") + "');", null
                    )
                    webView.reload()
                    isLoad = true
                }

            } else if (!isLoad) {
                // Older releases lack evaluateJavascript, so the same script runs as a javascript:
                // URL.
                webView.loadUrl(
                    "javascript:(function(){window.localStorage.setItem('token','" + SpHelper.getInstance()
                        .getString("token") + "')})()"
                )
                webView.reload()
                isLoad = true
            }
        }
    }
    /**
     * Shared by both injection branches; it is never reset, so each activity instance reloads at
     * most once.
     */
    var isLoad: Boolean = false

    /**
     * Compares scheme and host ignoring case, and compares port exactly. Uri.getPort gives -1 when
     * no port is written, so a start URL without a port does not match a page that states :443.
     */
    private fun isStartOrigin(url: String?): Boolean {
        if (url == null || TextUtils.isEmpty(mUrl)) {
            return false
        }
        val start = Uri.parse(mUrl)
        val page = Uri.parse(url)
        val startScheme = start.scheme ?: return false
        val startHost = start.host ?: return false
        return startScheme.equals(page.scheme, ignoreCase = true) &&
            startHost.equals(page.host, ignoreCase = true) &&
            start.port == page.port
    }

    override fun onResume() {
        super.onResume()
        webView.resumeTimers()
        webView.onResume()
        // Resets redirect_url right after loading it, so only the first resume after a gateway
        // visit navigates.
        if (!TextUtils.isEmpty(redirect_url)) {
            webView.loadUrl(redirect_url!!)
            // Loaded once, on the return from the pay page; later resumes keep the current page.
            redirect_url = null
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_webview
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onPause() {
        super.onPause()
        // Set on every pause, including the one caused by switching to the pay app.
        SpUtils.set("isFirst", true)
    }

    override fun initData() {
        intent.extras?.let { getBundleExtras(it) }

        initViewsAndEvents()
    }

    fun initLisenter() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun finish() {
        super.finish()
        // Drops the static callback so the companion object does not keep it after this screen
        // closes.
        webLoadCallBack = null
    }    companion object {
        @JvmStatic
        private
        var webLoadCallBack: WebHelper.WebLoadCallBack? = null

        @JvmStatic
        fun setWebLoadCallBack(callBack: WebHelper.WebLoadCallBack?) {
            webLoadCallBack = callBack
        }
    }
    /**
     * Back closes the screen and does not step through WebView history, then still passes the key
     * to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * Scans the installed package list in order and returns true at the first package name that
     * matches, false if none does.
     */
    fun isWeixinAvilible(context: Context): Boolean {
        val packageManager: PackageManager = context.getPackageManager() // 获取packagemanager
        val pinfo: List<PackageInfo> = packageManager.getInstalledPackages(0) // 获取所有已安装程序的包信息
        for (i in pinfo.indices) {
            val pn = pinfo[i].packageName
            if (pn == "com.tencent.mm") {
                return true
            }
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears cache, form data, history and every cookie, not only this page's, before
        // destroying the view; any exception here is swallowed.
        try {
            webView.clearCache(true)
            webView.clearFormData()
            webView.clearHistory()
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
            webView.removeAllViews()
            webView.destroy()
        } catch (e: Exception) {
        }
    }

    /**
     * Meant to be called by page script as android.goMain(); it reports RESULT_OK with an empty
     * Intent to the caller and closes.
     */
    @JavascriptInterface
    fun goMain() {
        setResult(RESULT_OK, Intent())
        finish()
    }
}
