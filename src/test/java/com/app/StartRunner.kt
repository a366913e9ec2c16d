/*
 * Drives the app from its launcher through the consent dialog into the main screen under
 * Robolectric with native graphics, so views draw into real bitmaps. start prepares the device,
 * builds the splash activity, accepts the consent dialog when one is up, then builds the main
 * activity from the intent the splash started and taps each bottom tab in turn. show prints a
 * screen's texts and writes its PNG, so it needs a laid-out view.
 */
package com.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.app.dialog2.AgreementDialog
import com.example.base.DefaultExtension
import com.lxzj.bus.sxgj.base.R
import com.synelio.zfpkbfrj.SplashActivity
import com.widget.tab.BottomTabBar
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app under Robolectric (not a test; run it with
 * `mvn -B test -Dtest=StartRunner -Dsurefire.failIfNoSpecifiedTests=false`): the launcher, the
 * consent dialog (agreed to), then the main screen on each of its tabs. Prints each screen's
 * visible texts and saves it as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRunner {

    @Test
    fun start() {
        StartDevice.prepare(RuntimeEnvironment.getApplication())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        StartDevice.idleUntil(500) { false }
        val consent = ShadowDialog.getLatestDialog()
        // The consent step is optional: if the latest dialog is of another type or already closed,
        // the run goes straight on to wait for the next activity.
        if (consent is AgreementDialog && consent.isShowing) {
            show("1-consent", consent.window!!.decorView)
            consent.findViewById<View>(R.id.tv_agree).performClick()
        }
        StartDevice.idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        // The main screen is built from the very intent the splash started, so it receives the
        // same extras as a real launch.
        val main = Robolectric.buildActivity(DefaultExtension::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val bar = main.findViewById<BottomTabBar>(R.id.bottom_tab_bar)
        for (i in 0 until bar.childCount) {
            bar.getChildAt(i).performClick()
            StartDevice.idleUntil(2000) { false }
            // Names start at 2 because 1 is the consent screen, so tab index 0 is saved as
            // 2-main-tab1.
            show("${i + 2}-main-tab${i + 1}", main.window.decorView)
        }
    }

    private fun show(name: String, view: View) {
        println("== $name ==")
        StartDevice.visibleTexts(view).forEach { println("  $it") }
        // The bitmap takes the view's current size; a view with zero width or height makes
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  -> ${file.path}")
    }
}
