/*
 * Hosts NavigationFragment and passes the launching intent's route parameters on to it. initView
 * reads each extra with a default, copies it under the same key into a Bundle set as the
 * fragment's arguments, and puts the fragment into the content container; initData does nothing.
 */
package com.app.navigation

import android.os.Bundle

import com.lxzj.bus.sxgj.navigation.R
import com.app.base.BaseActivity

class NavigationActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_navigation
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Missing coordinates default to 0.0, a missing start name to "我的位置", a missing end name,
        // POI or search text to an empty string, and a missing city to "北京".
        val startLatitude = intent.getDoubleExtra("startLat", 0.0)
        val startLongitude = intent.getDoubleExtra("startLon", 0.0)
        val startName = intent.getStringExtra("startName") ?: "我的位置"
        val endLatitude = intent.getDoubleExtra("endLat", 0.0)
        val endLongitude = intent.getDoubleExtra("endLon", 0.0)
        val endName = intent.getStringExtra("endName") ?: ""
        val mStarPoi = intent.getStringExtra("mStarPoi") ?: ""
        val city = intent.getStringExtra("city") ?: "北京"
        // navigationType falls back to 1 and adressType to -1 when the extra is absent.
        val navigationType = intent.getIntExtra("navigationType", 1)
        val adressType = intent.getIntExtra("adressType", -1)
        val searchText = intent.getStringExtra("searchText") ?: ""

        // Pass the intent extras on to the navigation fragment
        val fragment = NavigationFragment()
        val bundle = Bundle()
        bundle.putDouble("startLat", startLatitude)
        bundle.putDouble("startLon", startLongitude)
        bundle.putString("startName", startName)
        bundle.putDouble("endLat", endLatitude)
        bundle.putDouble("endLon", endLongitude)
        bundle.putString("endName", endName)
        bundle.putString("mStarPoi", mStarPoi)
        bundle.putString("city", city)
        bundle.putInt("navigationType", navigationType)
        bundle.putInt("adressType", adressType)
        bundle.putString("searchText", searchText)
        fragment.arguments = bundle

        // replace removes any fragment already in the container before adding this one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.navigation_fragment_navigation_content, fragment)
            .commit()
    }

    override fun initData() {}
}
