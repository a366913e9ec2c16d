/*
 * Shows the steps of one bus route passed in through the launching intent. The layout id goes to
 * BaseActivity, then initView sets the title, the back button and the status-bar padding, reads
 * the BusPath extra and binds its steps to the list through BusRouteStepAdapter; initData does
 * nothing.
 */
package com.app.navigation

import android.os.Bundle
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.amap.api.services.route.BusPath
import com.lxzj.bus.sxgj.navigation.R
import com.common.util.StatusBarUtils
import com.zenvinex.adapter.BusRouteStepAdapter
import com.app.base.BaseActivity

class BusRouteDetailActivity : BaseActivity() {
    private var adapter: BusRouteStepAdapter? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_navigation_bus_route
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.navigation_tv_title).text = "路线详情"
        findViewById<ImageView>(R.id.navigation_iv_back).setOnClickListener { finish() }
        StatusBarUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.navigation_rl_top))

        // If the "myRouteDetail" extra is absent, the list gets no adapter and stays empty.
        val busPath = intent.getParcelableExtra<BusPath>("myRouteDetail")
        if (busPath != null) {
            adapter = BusRouteStepAdapter(this, busPath.steps)
            findViewById<ListView>(R.id.navigation_main_listview).adapter = adapter
        }
    }

    override fun initData() {}
}
