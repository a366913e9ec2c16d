/*
 * Sets up process-wide state when the app starts. onCreate stores the application context and
 * initialises MMKV and the shared context holder in every process, and gives each process not
 * named after the package its own WebView data directory suffix. It then stops unless
 * getProcessName equals PROCESSNAME. Only that process goes on to initialise ARouter, run the
 * startup component, start Koin and store the channel, and, once AppSettings reports agreement, to
 * configure analytics and register for activity callbacks. From then on, resumed activities whose
 * class names match fixed substrings are handed to PlateInsideActivityUtil, and passed to it again
 * when destroyed.
 */
package com.app.main

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.multidex.MultiDex
import com.sdk.manager.SdkManager
import com.alibaba.android.arouter.launcher.ARouter
import com.androidx.utils.PlateContextUtils
import com.androidx.utils.PlateInsideActivityUtil
import com.androidx.utils.PlateMmkvUtils
import com.app.helper.AppConstants
import com.app.helper.AppSettings
import com.appdi.modules.appModule
import com.common.util.AppLog
import com.common.util.ChannelUtils
import com.common.util.ReflectUtils
import com.common.util.SpUtils
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.properties.Delegates
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class MainApplication:Application(), LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Compared exactly against the current process name in onCreate; a process with any other name
     * stops right after the shared setup.
     */
    val PROCESSNAME = "com.lxzj.bus.sxgj"


    companion object {
        /**
         * Delegates.notNull makes any read before onCreate assigns it throw IllegalStateException.
         */
        var CONTEXT: Context by Delegates.notNull()
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that everything run later in onCreate can already read CONTEXT.
        CONTEXT = applicationContext
        MMKV.initialize(this)
        PlateContextUtils.setContext(this)
        //百度代码
        ChannelUtils.isBaidu(this)
        //代码结束

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P a WebView data directory cannot be shared between processes, so each
            // process whose name differs from the package gets a suffix of its own.
            val processName = getProcessName(this)
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName!!)
            }
        }

        // 只在主进程中继续初始化
        if (!TextUtils.equals(PROCESSNAME, getProcessName(this))) {
            // Everything above runs in every process of the app, and everything below only in the
            // PROCESSNAME process; a null name also returns here, because TextUtils.equals treats
            // null as unequal.
            return
        }


        initArouter()

        // appModule is filled by AppInitializer (androidx.startup). Where the startup provider has
        // run it, this returns at once; where no provider ran before onCreate, it runs it now.
        androidx.startup.AppInitializer.getInstance(this)
            .initializeComponent(com.quabeno.startup.AppInitializer::class.java)

        // Must stay after the initializeComponent call so that appModule is already filled when it
        // is passed to modules.
        startKoin {
            androidLogger(Level.DEBUG)

            androidContext(this@MainApplication)

            modules(appModule)
        }



        // 初始化配置
        initConfig()

        // Until the user has agreed, no lifecycle callbacks are registered, so the activity
        // tracking below stays inactive.
        if (AppSettings.isAgree()) {
            initSDK()
        }

    }

    /**
     * 初始化配置
     */
    private fun initConfig() {

        // Stores the channel under the key "cpt_chl" on every main-process start, so the value
        // always follows the current build's channel.
        SpUtils.set("cpt_chl", ChannelUtils.getChannel(this))
    }

    fun initWork() {


        //百度代码
        if (!ChannelUtils.isBaidu(this)) {
            // Calls the static getContext(Context) method by reflection, which is why the receiver
            // is null; on the Baidu channel it is skipped.
            ReflectUtils.invokeMethod(
                null,
                "com.androidx.media.ContentProvider",
                "getContext",
                arrayOf(Context::class.java),
                arrayOf(this)
            )
        }
    }

    /**
     * 初始化SDK
     */
    fun initSDK() {

        // preInit and init receive the same key and channel; the final empty string in init fills
        // the push-secret argument.
        UMConfigure.preInit(this, AppConstants.UM_KEY, ChannelUtils.getChannel(this))

        UMConfigure.init(
            this,
            AppConstants.UM_KEY,
            ChannelUtils.getChannel(this),
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)

        // The activity callbacks begin only from here, so activities resumed before initSDK runs
        // are never added.
        registerActivityLifecycleCallbacks(this)
    }

    /**
     * 打开保活
     */
    fun openKeepAlive() {
        if(!ChannelUtils.isBaidu(this)){
            try {

                val isAutoConfig = PlateMmkvUtils.getBoolean("isAutoConfig", false)

            }catch (e:Throwable){
                throw e
            }

        }

    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext, before onCreate, so that classes in secondary dex files can
        // be loaded on devices without native multidex.
        MultiDex.install(base)
    }

    /**
     * Returns null when /proc/self/cmdline cannot be read; the WebView branch never reaches the
     * file path, because it only runs on P and later.
     */
    private fun getProcessName(context: Context): String? {
        // Android P and later give the name directly; older devices read /proc/self/cmdline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        try {
            val file = File("/proc/self/cmdline")
            // /proc/self/cmdline holds NUL-separated arguments; trimming every char <= ' ' strips
            // the trailing NULs so the name compares equal to the package or PROCESSNAME. An empty
            // file makes readLine() return null and the NPE lands in the catch, giving null. The
            // reader is closed on both paths.
            val processName = BufferedReader(FileReader(file)).use { bufferedReader ->
                bufferedReader.readLine().trim { it <= ' ' }
            }
            return processName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }



    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    // 在应用程序已被置于前台
    // 且可见并且可以接收用户交互时
    private fun onAppForegrounded() {


    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    // 在应用程序不可见时
    private fun onAppBackgrounded() {
    }

    override fun onActivityDestroyed(activity: Activity) {

        if (isAdInfoActivity(activity)){
            PlateInsideActivityUtil.getInstance().finishActivity(activity)
        }

    }

    override fun onActivityResumed(activity: Activity) {
        // Logs every resumed activity under the tag NameAAA, whether or not it matches.
        Log.d("NameAAA", activity.javaClass.name)
        if (isAdInfoActivity(activity)){
            PlateInsideActivityUtil.getInstance().addActivity(activity)
        }
    }

    /**
     * Substring match on the fully qualified class name, so a name containing "com.kwad.sdk"
     * anywhere (for example "x.com.kwad.sdk.Y") matches.
     */
    private fun isAdInfoActivity( activity:Activity): Boolean {
        return activity.javaClass.name.contains("com.qq.e")
                || activity.javaClass.name.contains("com.bytedance.sdk")
                || activity.javaClass.name.contains("com.kwad.sdk")
                || activity.javaClass.name.contains("com.baidu.mobads")
                || activity.javaClass.name.contains("com.sigmob.sdk")
                || activity.javaClass.name.contains("com.anythink.expressad.reward.player")
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }


    /**
     * Android calls onTerminate only in emulated processes, never on production devices, so this
     * cleanup does not run there.
     */
    override fun onTerminate() {
        super.onTerminate()
        if (!ChannelUtils.isBaidu(this@MainApplication)) {
            SdkManager.unregister(this)
        }

        ARouter.getInstance().destroy()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityPaused(activity: Activity) {

    }


    /**
     * 初始化ARouter
     */
    private fun initArouter(){
        // Runs before the startup component and Koin, so routing is ready before either starts.
        ARouter.init(this)
        AppLog.e("ARouter init")
    }

    private fun setDstActivityStk(dst: Activity){
    }

    private val handlerNotify: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
        }
    }


    fun showNewNotify()
    {
    }




}
