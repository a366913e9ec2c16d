/*
 * Searches bus lines by name for one city code through the AMap BusLineSearch service and lists
 * the matches. Typing is debounced through a main-thread Handler before performSearch runs. An
 * empty query shows the list kept by BusCollectManager, or an empty state if that list is empty.
 * Any other text goes to searchLine, whose asynchronous reply arrives in onBusLineSearched.
 * busLineQuery is shared between those two steps so that only the newest query's reply is shown.
 * searchBusList backs the adapter in both modes, and tapping an item saves it through
 * BusCollectManager before opening BusLineDetailActivity.
 */
package com.welnoren.search

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.amap.api.services.busline.BusLineItem
import com.amap.api.services.busline.BusLineQuery
import com.amap.api.services.busline.BusLineResult
import com.amap.api.services.busline.BusLineSearch
import com.amap.api.services.core.AMapException
import com.app.helper.loadInter
import com.app.helper.loadNative
import com.app.adapter2.BusSearchAdapter
import com.app.base.BaseActivity
import com.belvotia.provider.BusLineBean
import com.welnoren.data.BusCollectManager
import com.ui.dialog.ConfirmDialog
import com.common.util.ClickUtils
import com.common.util.StatusBarUtils
import com.common.util.ToastUtils
import com.lxzj.bus.sxgj.bus.R

class BusLineSearchActivity : BaseActivity(), BusLineSearch.OnBusLineSearchListener {

    override fun setLayoutId(): Int = R.layout.bus_serch_layout

    override fun initView(savedInstanceState: Bundle?) {
        loadNative(this, findViewById<FrameLayout>(R.id.bus_fy_search))
    }

    override fun initData() {
        val statusBar = findViewById<LinearLayout>(R.id.bus_ll_info)
        StatusBarUtils.setPaddingSmart(this, statusBar)
        StatusBarUtils.darkMode(this)
        // A missing extra keeps the "010" default.
        cityCode = intent.getStringExtra("cityCode") ?: cityCode
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.bus_rc_search_info).layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.bus_rc_search_info).adapter = searchBusAdapter
        // The tapped bean is saved and the detail screen is started inside the loadInter callback,
        // so navigation happens only when that callback runs; the bean's busLineId and cityCode
        // are passed on.
        searchBusAdapter.itemClick = { bean ->
            loadInter(this) {
                BusCollectManager.insertBusSerch(bean)
                val intent = Intent(this, BusLineDetailActivity::class.java)
                intent.putExtra("busLineId", bean.busLineId)
                intent.putExtra("cityCode", bean.cityCode)
                startActivity(intent)
            }
        }
        ClickUtils.doubleClick(findViewById(R.id.bus_tv_cancle), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })
        ClickUtils.doubleClick(findViewById(R.id.bus_tv_clear), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                val confirmDialog = ConfirmDialog(this@BusLineSearchActivity)
                confirmDialog.setOnSelectButtonListener(object : ConfirmDialog.OnSelectListener {
                    override fun sure() {
                        loadInter(this@BusLineSearchActivity) {
                            BusCollectManager.cleanBusSerchList()
                            // Re-running with an empty query after clearing redraws the screen
                            // from the now-cleared list.
                            performSearch("")
                        }
                    }
                })
                confirmDialog.show()
            }
        })
        val search = findViewById<android.widget.EditText>(R.id.bus_et_search)
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Each edit cancels the pending search and schedules a new one, so only text left
            // unchanged for delayMillis is searched; typing "1" and then "12" within 500 ms sends
            // a single search for "12".
            override fun afterTextChanged(s: Editable?) {
                // 移除之前的回调
                handler.removeCallbacksAndMessages(null)
                // 延迟执行搜索
                handler.postDelayed({
                    performSearch(s.toString())
                }, delayMillis)

            }
        })
        // First draw: shows the saved list, or the empty state if there is none.
        performSearch("")
    }
    // 处理搜索操作
    fun performSearch(query: String) {
        println("搜索的内容是："+query)
        // An empty query never reaches the network; it only switches between the saved list and
        // the empty state, and the clear button is shown only when there is something to clear.
        if(query.isEmpty()){
            if(BusCollectManager.getBusSerchList().size>0){
                findViewById<android.widget.LinearLayout>(R.id.bus_ll_empty).visibility= View.GONE
                findViewById<android.widget.LinearLayout>(R.id.bus_ll_list_info).visibility= View.VISIBLE
                findViewById<android.widget.TextView>(R.id.bus_tv_clear).visibility= View.VISIBLE
                searchBusList = BusCollectManager.getBusSerchList()
                searchBusAdapter.setNewInstance(searchBusList)
                searchBusAdapter.notifyDataSetChanged()
            }else{
                findViewById<android.widget.LinearLayout>(R.id.bus_ll_empty).visibility= View.VISIBLE
                findViewById<android.widget.LinearLayout>(R.id.bus_ll_list_info).visibility= View.GONE
                findViewById<android.widget.TextView>(R.id.bus_tv_state).text="暂无搜索记录"
                findViewById<android.widget.TextView>(R.id.bus_tv_clear).visibility= View.GONE
            }

        }else{
            searchLine(query)
        }

    }
    fun searchLine(search: String) {
        // Each new search starts at page currentPage, which is 0 here and never changed elsewhere
        // in this class, with at most 10 lines per reply.
        currentPage = 0
        busLineQuery = BusLineQuery(search, BusLineQuery.SearchType.BY_LINE_NAME, cityCode)
        busLineQuery?.pageSize = 10
        busLineQuery?.pageNumber = currentPage
        try {
            // A fresh BusLineSearch is built for every query. An AMapException is only printed,
            // which leaves the current list and panels as they were.
            busLineSearch = BusLineSearch(this, busLineQuery)
            busLineSearch?.setOnBusLineSearchListener(this)
            busLineSearch?.searchBusLineAsyn()
        } catch (e: AMapException) {
            e.printStackTrace()
        }
    }


    override fun onBusLineSearched(result: BusLineResult?, rCode: Int) {
        System.out.println("搜索 到达搜索成功这里")
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            System.out.println("搜索 到达搜索成功这里--------------1")
            if (result != null && result.query != null) {
                // A reply whose query differs from the latest busLineQuery is dropped, so a slow
                // reply to earlier text cannot overwrite newer results.
                if (result.query == busLineQuery) { // 是否是同一条
                    System.out.println("搜索 到达搜索成功这里--------------2")
                    // searchLine always uses BY_LINE_NAME; the BY_LINE_ID case is also accepted
                    // here, but nothing in this class issues it.
                    if (result.query.category == BusLineQuery.SearchType.BY_LINE_NAME || result.query.category == BusLineQuery.SearchType.BY_LINE_ID) {
                        System.out.println("搜索 到达搜索成功这里--------------3")
                        if (result.pageCount > 0 && result.busLines != null
                            && result.busLines.size > 0) {
                            System.out.println("搜索 到达搜索成功这里--------------4")
                            lineItems = result.busLines
                            val items = lineItems
                            if (items != null) {
                                System.out.println("搜索 到达搜索成功这里-------------"+items.size)
                                // The previous contents are cleared before refilling, so results
                                // never mix with the saved list or with an earlier search.
                                searchBusList.clear()
                                for (item in items){
                                    val originatingStation = item.originatingStation
                                    val terminalStation = item.terminalStation
                                    // 只保留起点站和终点站都有名称的线路
                                    if(!originatingStation.isNullOrEmpty()&&!terminalStation.isNullOrEmpty()){
                                        // The bean takes the activity's cityCode rather than a
                                        // value from the item, so the detail screen queries the
                                        // same city that was searched.
                                        searchBusList.add(BusLineBean(item.busLineName,item.busLineId,item.originatingStation,item.terminalStation,cityCode))
                                    }
                                }
                                searchBusAdapter.setNewInstance(searchBusList)
                                searchBusAdapter.notifyDataSetChanged()
                                // The clear button applies only to the saved list, so it is hidden
                                // while search results are shown.
                                findViewById<android.widget.TextView>(R.id.bus_tv_clear).visibility= View.GONE
                                findViewById<android.widget.LinearLayout>(R.id.bus_ll_empty).visibility= View.GONE
                                findViewById<android.widget.LinearLayout>(R.id.bus_ll_list_info).visibility= View.VISIBLE
                            }
                        }else{
                            // A reply with no pages or no lines empties the adapter and shows the
                            // no-results message in place of the list.
                            searchBusList.clear()
                            searchBusAdapter.setNewInstance(searchBusList)
                            searchBusAdapter.notifyDataSetChanged()
                            findViewById<android.widget.LinearLayout>(R.id.bus_ll_empty).visibility= View.VISIBLE
                            findViewById<android.widget.TextView>(R.id.bus_tv_state).text="暂无相关结果,或关键词有误"
                            findViewById<android.widget.LinearLayout>(R.id.bus_ll_list_info).visibility= View.GONE
                        }
                    }
                }
            }
        } else {
            // On a failure code, the code is shown in a toast and the list from before stays on
            // screen.
            ToastUtils.showShort("线路查找失败，错误码为:" + rCode)
        }
    }
    /**
     * Used for every query and copied into each result bean; the launching intent can replace it.
     */
    private var cityCode:String = "010"
    private var currentPage = 0// 当前页码
    private var lineItems: List<BusLineItem>? = null// 路线列表
    /**
     * Kept so that onBusLineSearched can check which query a reply belongs to.
     */
    private var busLineQuery:BusLineQuery?=null
    private var busLineSearch: BusLineSearch? = null
    private var searchBusAdapter = BusSearchAdapter()// 适配器
    private var searchBusList:MutableList<BusLineBean> = mutableListOf()// 列表数据源
    /**
     * Bound to the main looper, so the delayed search and the view updates it triggers run on the
     * UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val delayMillis: Long = 500 // 延迟时间，单位：毫秒
}
