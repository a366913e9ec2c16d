/*
 * Hosts the main screen. BaseActivity inflates activity_main_tab; initView then passes to
 * BottomTabBar.init four tab descriptions, the fragment manager and the id of the content
 * container. Each tab is described by its fragment class name rather than an instance, plus a page
 * key, its label, its selected and normal icons, and two shared label colours. Activity results
 * reaching this screen are forwarded to the tab bar as well.
 */
package com.example.base

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.aldetec.settings.SettingFragment
import com.app.base.BaseActivity
import com.app.helper.AppConstants
import com.app.navigation.MapFragment
import com.app.vr.VrListFragment
import com.lxzj.bus.sxgj.base.R
import com.model.tab.TabBean
import com.welnoren.search.BusHomeFragment
import com.widget.tab.BottomTabBar

/**
 * The main screen: four tabs (bus, map, VR, settings) kept by the bottom tab bar.
 */
open class MainTabActivity : BaseActivity() {

    /**
     * A getter, so findViewById runs on every access; it works only after the content view is set.
     */
    private val bottomTabBar: BottomTabBar get() = findViewById(R.id.bottom_tab_bar)

    override fun setLayoutId(): Int = R.layout.activity_main_tab

    override fun initView(savedInstanceState: Bundle?) {
        // Tabs are passed in the order bus, map, VR, settings, paired with page keys
        // TAB_PAGE_KEY_1 to TAB_PAGE_KEY_4.
        bottomTabBar.init(
            listOf(
                tab(BusHomeFragment::class.java.name, AppConstants.TAB_PAGE_KEY_1, R.string.start_tab_bus, R.drawable.start_tab_bus_select, R.drawable.start_tab_bus_normal),
                tab(MapFragment::class.java.name, AppConstants.TAB_PAGE_KEY_2, R.string.start_tab_map, R.drawable.start_tab_map_select, R.drawable.start_tab_map_normal),
                tab(VrListFragment::class.java.name, AppConstants.TAB_PAGE_KEY_3, R.string.start_tab_vr, R.drawable.start_tab_vr_select, R.drawable.start_tab_vr_normal),
                tab(SettingFragment::class.java.name, AppConstants.TAB_PAGE_KEY_4, R.string.start_tab_setting, R.drawable.start_tab_setting_select, R.drawable.start_tab_setting_normal)
            ), supportFragmentManager, R.id.fl_tab_content
        )
    }

    override fun initData() {
    }

    /**
     * Resolves the label and both colours from resources here, so TabBean receives ready text and
     * colour ints.
     */
    private fun tab(clzName: String, pageKey: String, txt: Int, selectImgRes: Int, normalImgRes: Int) = TabBean(
        clzName, pageKey, getString(txt), selectImgRes, normalImgRes,
        ContextCompat.getColor(this, R.color.start_tab_select), ContextCompat.getColor(this, R.color.start_tab_normal)
    )

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after the activity's own handling, so the tab bar receives every result this
        // activity gets.
        bottomTabBar.onActivityResult(requestCode, resultCode, data)
    }
}
