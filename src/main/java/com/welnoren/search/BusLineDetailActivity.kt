/*
 * Shows one bus line looked up by id through AMap's asynchronous BusLineSearch. initData starts
 * the query, and onBusLineSearched fills in the name, the ends and the stops and builds
 * busLineBean. The star button uses that bean to add the line to, or remove it from,
 * BusCollectManager's favourites. Each toggle redraws the icon, sets RESULT_OK and posts a
 * WallMessageEvent.
 */
package com.welnoren.search

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.busline.BusLineQuery
import com.amap.api.services.busline.BusLineResult
import com.amap.api.services.busline.BusLineSearch
import com.amap.api.services.core.AMapException
import com.app.adapter2.BusDetailAdapter
import com.app.base.BaseActivity
import com.belvotia.provider.BusLineBean
import com.common.util.ClickUtils
import com.common.util.StatusBarUtils
import com.common.util.ToastUtils
import com.data.bean.WallMessageEvent
import com.lxzj.bus.sxgj.bus.R
import com.welnoren.data.BusCollectManager
import com.welnoren.data.CityRepository
import com.welnoren.data.CityStore
import org.greenrobot.eventbus.EventBus

/**
 * 线路详情: started with "busLineId" and "cityCode" (a city code or name); shows the line's ends and
 * ordered stops and stars or unstars it.
 */
class BusLineDetailActivity : BaseActivity(), BusLineSearch.OnBusLineSearchListener {

    private val busDetailAdapter = BusDetailAdapter()
    /**
     * Null until a search returns at least one line; until then the star click and showCollect do
     * nothing.
     */
    private var busLineBean: BusLineBean? = null

    override fun setLayoutId(): Int = R.layout.bus_line_detail_layout

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setPaddingSmart(this, findViewById<View>(R.id.bus_rl_detail_top))
        findViewById<RecyclerView>(R.id.bus_rc_detail).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.bus_rc_detail).adapter = busDetailAdapter
        ClickUtils.doubleClick(findViewById<ImageView>(R.id.bus_iv_detail_back), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })
        findViewById<AppCompatImageView>(R.id.bus_im_detail_collect).setOnClickListener {
            val bean = busLineBean ?: return@setOnClickListener
            // The starred state is read from storage on every click, so the toggle follows what is
            // saved rather than what the icon shows.
            if (BusCollectManager.judgeBusIsCollect(bean.cityCode ?: "", bean.busLineId ?: "")) {
                BusCollectManager.deleteBusCollect(bean)
                ToastUtils.showShort("已取消收藏")
            } else {
                BusCollectManager.setBusCollect(bean)
                ToastUtils.showShort("已收藏")
            }
            showCollect()
            // The result is set on both starring and unstarring, so a caller waiting for a result
            // learns that favourites may have changed.
            setResult(Activity.RESULT_OK)
            EventBus.getDefault().post(WallMessageEvent())
        }
    }

    override fun initData() {
        // Missing extras are passed as empty strings rather than null.
        val query = BusLineQuery(intent.getStringExtra("busLineId") ?: "", BusLineQuery.SearchType.BY_LINE_ID,
            intent.getStringExtra("cityCode") ?: "")
        try {
            val busLineSearch = BusLineSearch(this, query)
            busLineSearch.setOnBusLineSearchListener(this)
            busLineSearch.searchBusLineAsyn()
        } catch (e: AMapException) {
            e.printStackTrace()
        }
    }

    override fun onBusLineSearched(result: BusLineResult?, rCode: Int) {
        // On a failing code only a toast with the code appears; the list and the star stay as they
        // were.
        if (rCode != AMapException.CODE_AMAP_SUCCESS) {
            ToastUtils.showShort("线路查找失败，错误码为:" + rCode)
            return
        }
        val item = result?.busLines?.firstOrNull()
        if (item == null) {
            findViewById<RecyclerView>(R.id.bus_rc_detail).visibility = View.GONE
            findViewById<TextView>(R.id.bus_tv_detail_state).visibility = View.VISIBLE
            findViewById<TextView>(R.id.bus_tv_detail_state).text = "对不起，没有搜索到相关数据！"
            return
        }
        // The city name groups the line in the favourites list.
        val cityName = CityRepository.getCitys()?.firstOrNull { it.citycode == item.cityCode }?.city ?: CityStore.currenCity
        // The city name comes from the city-list entry whose citycode matches the result. If none
        // matches, the current city is used, which is 西安市 when no city has been stored yet.
        busLineBean = BusLineBean(item.busLineName, item.busLineId, item.originatingStation, item.terminalStation,
            item.cityCode, cityName)
        // Only the text before the first "(" is shown, so "6路(火车站--北客站)" displays as "6路".
        findViewById<TextView>(R.id.bus_tv_detail_name).text = item.busLineName?.split("(")?.get(0)
        findViewById<TextView>(R.id.bus_tv_detail_ends).text = item.originatingStation + " → " + item.terminalStation
        val stops = item.busStations.map { it.busStationName }.toMutableList()
        // setRandomIndex gets the stop count and is skipped for a line with no stops, so it is
        // never called with zero.
        if (stops.isNotEmpty()) {
            busDetailAdapter.setRandomIndex(stops.size)
        }
        busDetailAdapter.setNewInstance(stops)
        // The icon is first set here, because it can show the saved state only once busLineBean
        // exists.
        showCollect()
    }

    private fun showCollect() {
        val bean = busLineBean ?: return
        val isCollect = BusCollectManager.judgeBusIsCollect(bean.cityCode ?: "", bean.busLineId ?: "")
        findViewById<AppCompatImageView>(R.id.bus_im_detail_collect)
            .setImageResource(if (isCollect) R.mipmap.list_collect else R.mipmap.list_uncollect)
    }
}
