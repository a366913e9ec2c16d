/*
 * Runs the start flow from SplashActivity through the AgreementDialog consent to DefaultExtension,
 * whose BottomTabBar swaps tab fragments in one FragmentManager. Because AppSettings persists
 * across tests, device() clears consent before each one, so every case is a first start unless it
 * saves consent itself. openedMain() waits for the splash to start the main screen, checks the
 * splash is finishing and builds the main activity from that intent; shownPage() then finds the
 * single visible non-dialog fragment. The cases cover agreeing, refusing, replacing the tab list
 * and recreation.
 */
package com.synelio.zfpkbfrj

import android.app.Activity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.aldetec.settings.SettingFragment
import com.app.StartDevice
import com.app.dialog2.AgreementDialog
import com.app.helper.AppConstants
import com.app.helper.AppSettings
import com.app.navigation.MapFragment
import com.app.vr.VrListFragment
import com.example.base.DefaultExtension
import com.lxzj.bus.sxgj.base.R
import com.model.tab.TabBean
import com.welnoren.search.BusHomeFragment
import com.widget.tab.BottomTabBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun device() {
        StartDevice.prepare(RuntimeEnvironment.getApplication())
        // the app's stores are singletons that outlive one test in this JVM: every test is a first start
        AppSettings.saveAgreement(false)
    }

    @After
    fun stop() {
        stopKoin()
    }

    /**
     * Only a dialog still on screen counts, so a consent dialog dismissed earlier reads as none.
     */
    private fun consent(): AgreementDialog? =
        (ShadowDialog.getLatestDialog() as? AgreementDialog)?.takeIf { it.isShowing }

    private fun launch(): Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun openedMain(splash: Activity): DefaultExtension {
        // idleUntil runs the looper until the condition holds and returns false on timeout, which
        // fails the assertion.
        assertTrue(StartDevice.idleUntil { shadowOf(splash).peekNextStartedActivity() != null })
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(DefaultExtension::class.java.name, intent.component!!.className)
        assertTrue(splash.isFinishing)
        return Robolectric.buildActivity(DefaultExtension::class.java, intent).setup().get()
    }

    private fun shownPage(main: DefaultExtension): Fragment =
        main.supportFragmentManager.fragments.single { it.isVisible && it !is DialogFragment }

    @Test
    fun firstStartAsksConsentThenMainTabsAndSecondStartGoesStraightToMain() {
        val splash = launch()
        consent()!!.findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(AppSettings.isAgree())
        val main = openedMain(splash)

        val bar = main.findViewById<BottomTabBar>(R.id.bottom_tab_bar)
        assertEquals(4, bar.childCount)
        val pages: List<Class<out Fragment>> = listOf(BusHomeFragment::class.java, MapFragment::class.java, VrListFragment::class.java, SettingFragment::class.java)
        val shown = pages.indices.map { i ->
            bar.getChildAt(i).performClick()
            // The condition never holds, so the looper simply runs for the full 300 timeout and
            // any posted tab switch completes.
            StartDevice.idleUntil(300) { false }
            shownPage(main).also { assertEquals(pages[i], it.javaClass) }
        }
        bar.getChildAt(0).performClick()
        StartDevice.idleUntil(300) { false }
        // Returning to the first tab shows the same instance, and each of the four tab classes
        // exists once, so switching reuses fragments instead of adding new ones.
        assertSame(shown[0], shownPage(main))
        assertEquals(4, main.supportFragmentManager.fragments.count { f -> pages.any { it == f.javaClass } })

        val again = launch()
        // The consent saved on the first run suppresses the dialog on the second launch.
        assertNull(consent())
        openedMain(again)
    }

    @Test
    fun notNowLeavesTheApp() {
        val splash = launch()
        consent()!!.findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(AppSettings.isAgree())
        StartDevice.idleUntil(300) { false }
        assertNull(shadowOf(splash).peekNextStartedActivity())
    }

    @Test
    fun theTabBarGivenANewListShowsItsFirstPage() {
        AppSettings.saveAgreement(true)
        val main = openedMain(launch())
        val bar = main.findViewById<BottomTabBar>(R.id.bottom_tab_bar)
        bar.getChildAt(2).performClick()
        StartDevice.idleUntil(300) { false }
        // Builds a TabBean from a class and a page key, reusing the same two drawables for every
        // tab.
        val tab = { cls: Class<*>, key: String -> TabBean(cls.name, key, cls.simpleName, R.drawable.start_tab_bus_select, R.drawable.start_tab_bus_normal, 0, 0) }
        // the same page keys now name other pages
        bar.init(listOf(tab(SettingFragment::class.java, AppConstants.TAB_PAGE_KEY_1), tab(VrListFragment::class.java, AppConstants.TAB_PAGE_KEY_2)),
            main.supportFragmentManager, R.id.fl_tab_content)
        StartDevice.idleUntil(300) { false }
        // After init with two entries, the bar holds two children and the first entry's page is
        // shown.
        assertEquals(2, bar.childCount)
        assertTrue(shownPage(main) is SettingFragment)
        bar.getChildAt(1).performClick()
        StartDevice.idleUntil(300) { false }
        assertTrue(shownPage(main) is VrListFragment)
    }

    @Test
    fun recreatedMainScreenKeepsOneFragmentPerTab() {
        AppSettings.saveAgreement(true)
        val splash = launch()
        assertNull(consent())
        assertTrue(StartDevice.idleUntil { shadowOf(splash).peekNextStartedActivity() != null })
        val controller = Robolectric.buildActivity(DefaultExtension::class.java, shadowOf(splash).nextStartedActivity).setup()
        controller.get().findViewById<BottomTabBar>(R.id.bottom_tab_bar).getChildAt(2).performClick()
        StartDevice.idleUntil(300) { false }
        // recreate() rebuilds the activity from saved state; the count shows restored tab
        // fragments are reused rather than duplicated, and the first tab is shown again.
        controller.recreate()
        val main = controller.get()
        StartDevice.idleUntil(300) { false }
        assertEquals(2, main.supportFragmentManager.fragments.count { it is BusHomeFragment || it is VrListFragment })
        assertTrue(shownPage(main) is BusHomeFragment)
    }
}
