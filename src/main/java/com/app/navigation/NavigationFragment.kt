/*
 * Runs a route-planning page where the user sets a start and an end point, picks drive, ride, walk
 * or bus mode, compares up to three plans on a map, and opens either the SDK navigation page or a
 * bus detail screen. Each point is held as latitude, longitude, label and POI id fields, and a
 * coordinate of 0.0 means that point is unset; planning, swapping and navigation all check for
 * this first. Drive, ride and walk plans come back through the AMapNavi listener into
 * handleRouteCalculationResult, while bus plans come back through RouteSearch into
 * onBusRouteSearched; both fill the per-mode result lists, the plan tabs and the map. Text typed
 * in the search box goes to Inputtips, an empty box shows the stored history, and picking an entry
 * runs PoiSelectedAction. initView needs the layout to exist, and it builds the SDK objects and
 * the list adapter before anything is drawn or listed.
 */
package com.app.navigation

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Poi
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.AmapPageType
import com.amap.api.navi.enums.TravelStrategy
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviPath
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.navi.model.NaviPoi
import com.amap.api.services.busline.BusStationItem
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiSearch
import com.amap.api.services.route.BusPath
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteBusLineItem
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.app.helper.hideSoftInput
import com.app.helper.loadFull
import com.app.helper.loadInter
import com.app.helper.loadNative
import com.app.helper.showSoftInput
import com.norterio.store.SearchAddressStore
import com.widget.view.BusOpenView
import com.lxzj.bus.sxgj.navigation.R
import com.common.util.ClickUtils
import com.common.util.ToastUtils
import com.zenvinex.adapter.SearchHistoryAdapter
import com.app.base.BaseFragment

/**
 * Acts as the navigation listener, the geocode listener and the route-search listener, so one
 * instance receives every async answer from the SDK objects it creates. onDestroy detaches it from
 * the navigation instance and from the route search.
 */
class NavigationFragment : BaseFragment(), AMapNaviListener,
    GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener {
    /**
     * Obtained from AMapNavi.getInstance and obtained again on each planning run. Drive, ride and
     * walk calculations and their results go through it.
     */
    private var amapNavi: AMapNavi? = null
    /**
     * Used only for bus plans. Its listener is this fragment until onDestroy sets it to null.
     */
    private var routeSearch: RouteSearch? = null
    /**
     * Set up in initAMapAPIs and used once in initView, for a reverse lookup of a start point
     * passed in the arguments.
     */
    private var geocodeSearch: GeocodeSearch? = null

    /**
     * Read from the MapView in initAMapAPIs. It is internal, so other classes in the module can
     * draw on it. Each redraw method clears it first, except the per-path helper drawRouteOnMap,
     * so only the latest pins and lines stay on the map.
     */
    internal var aMap: AMap? = null
    private var mapView: MapView? = null
    /**
     * Created only when no start coordinates were passed in, and destroyed in onDestroy.
     */
    private var locationClient: AMapLocationClient? = null
    /**
     * Replaced by a new instance on every keystroke. Only the newest instance is held, but an
     * earlier request can still answer.
     */
    private var inputTips: Inputtips? = null
    private var poiSearch: PoiSearch? = null
    /**
     * Shows either the history or the input tips in the same list. Each call to setList replaces
     * the contents.
     */
    private var navigationSearchAdapter: SearchHistoryAdapter? = null
    /**
     * Sends the city with every input-tips query and ranks tips and history, putting items whose
     * snippet contains it first. It is overwritten by the city argument and by a successful
     * location fix.
     */
    private var currentCity = "北京"

    /**
     * Holds up to three drive plans from the latest calculation, and is internal so other classes
     * in the module can read it. clearRouteResults sets this list and the other three to null
     * together, so after a plan only the list for the planned mode is filled.
     */
    internal var driveRouteResults: List<AMapNaviPath>? = null
    private var rideRouteResults: List<AMapNaviPath>? = null
    private var walkRouteResults: List<AMapNaviPath>? = null
    private var busRouteResults: List<BusPath>? = null
    /**
     * Index of the selected plan tab, from 0 to 2. It is reset to 0 by clearRouteResults and by
     * each drive result, and startNavigation reads it to pick the bus path.
     */
    internal var currentRouteIndex = 0

    /**
     * A value of exactly 0.0 here means unset. Planning, navigation, swapping, bounds fitting and
     * restoring all compare these four coordinates with 0.0 before using them.
     */
    var mStartLat: Double = 0.0
    var mStartLon: Double = 0.0
    var mEndLat: Double = 0.0
    var mEndLon: Double = 0.0
    var mStartAddress: String = ""
    /**
     * POI ids passed into NaviPoi for planning. exchangeStartAndEnd swaps them together with the
     * coordinates.
     */
    var mEndPoi: String = ""
    var mStarPoi: String = ""
    var mEndAddress: String = ""
    /**
     * A value outside 1 to 4 matches no branch of any when on this field, so nothing is planned or
     * drawn for it.
     */
    var navigationType: Int = 1 // 1: 驾车, 2: 骑行, 3: 步行,4:公交
    /**
     * Holds either "start" or "end". Tapping a field sets it, and after a pick it decides which
     * point changes and whether planning runs here.
     */
    var currentEditingPoint = "end"
    /**
     * The hex literal does not fit in an Int, so Kotlin types it as a Long. toInt keeps its low 32
     * bits, which gives the ARGB int that the polyline color takes.
     */
    private val ROUTE_COLOR = 0xFF2196F3.toInt()
    /**
     * Set from the biking radio group to 0, 1 or 2. An unknown id falls back to 0.
     */
    var rideType = 0
    /**
     * Bus planning compares this with mStartCity. When the two differ, the bus query also gets the
     * destination city.
     */
    var mEndCity = ""
    var mStartCity = ""
    /**
     * Chooses the layout in initView. 1 and 3 show a stored address row, and 0 and 2 show a titled
     * top bar. -1 or any other value changes nothing.
     */
    var adressType = -1


    override fun setLayoutResId(): Int = R.layout.fragment_navigation

    /**
     * Returns the ad container from the layout. Because it uses requireView, it works only once
     * the view exists.
     */
    override fun getAdGroupView(): ViewGroup {
        return requireView().findViewById<FrameLayout>(R.id.navigation_fl_ad)
    }

    /**
     * The order of steps matters. The arguments and the mode and address UI come first. Then the
     * SDK objects and the map are built, and initUI wires the list and the listeners, so the
     * history list and the start marker below have an adapter and a map to use.
     */
    override fun initView() {
        loadNative(
            requireActivity(),
            getAdGroupView()
        )
        // 获取传递的参数
        mStartLat = arguments?.getDouble("startLat", 0.0) ?: 0.0
        mStartLon = arguments?.getDouble("startLon", 0.0) ?: 0.0
        // A missing start name falls back to a fixed label, which initView later shows in the
        // start field.
        mStartAddress = arguments?.getString("startName") ?: "我的位置"

        mEndLat = arguments?.getDouble("endLat", 0.0) ?: 0.0
        mEndLon = arguments?.getDouble("endLon", 0.0) ?: 0.0
        mEndAddress = arguments?.getString("endName") ?: ""

        currentCity = arguments?.getString("city") ?: "北京"
        navigationType = arguments?.getInt("navigationType", 1)!!

        adressType = arguments?.getInt("adressType", -1)!!
        when (adressType) {
            1, 3 -> {
                requireView().findViewById<RelativeLayout>(R.id.navigation_ry_adress).visibility = View.VISIBLE
                val adressData =
                    SearchAddressStore.getPoiItemAdress(if (adressType == 1) "is_gohome_adress" else "is_gogs_adress")
                requireView().findViewById<TextView>(R.id.navigation_tv_adree_title).text =
                    adressData?.title
                requireView().findViewById<TextView>(R.id.navigation_tv_adree_detail).text =
                    adressData?.snippet?.let { if (it.isEmpty()) adressData?.title else it }
            }

            // Cases 0 and 2 turn the page into an address-setting screen. The top bar shows with
            // its back arrow hidden, the content gets a different background, and the search box
            // loses its top margin.
            0 -> {
                //搜家
                requireView().findViewById<RelativeLayout>(R.id.navigation_rl_top).visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.navigation_iv_search_back).visibility =
                    View.INVISIBLE
                requireView().findViewById<TextView>(R.id.navigation_tv_title)
                    .setText("设置家庭地址")
                requireView().findViewById<LinearLayout>(R.id.navigation_ly_content)
                    .setBackgroundResource(R.mipmap.bg_search_start_end)
                val params =
                    requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search).layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = 0
                requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search).layoutParams =
                    params
            }

            // Makes the same changes as case 0, with a different title.
            2 -> {
                //搜公司
                requireView().findViewById<RelativeLayout>(R.id.navigation_rl_top).visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.navigation_iv_search_back).visibility =
                    View.INVISIBLE
                requireView().findViewById<TextView>(R.id.navigation_tv_title)
                    .setText("设置公司地址")
                requireView().findViewById<LinearLayout>(R.id.navigation_ly_content)
                    .setBackgroundResource(R.mipmap.bg_search_start_end)
                val params =
                    requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search).layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = 0
                requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search).layoutParams =
                    params
            }
        }


// 根据类型设置初始选中的按钮
        when (navigationType) {
            // The listener on the mode group is attached later in initUI, so checking these radios
            // here sets the starting mode without starting a plan.
            1 -> { // 驾车
                requireView().findViewById<RadioButton>(R.id.navigation_icon_bus).isChecked = false
                requireView().findViewById<RadioButton>(R.id.navigation_type_car).isChecked = true
                requireView().findViewById<RadioButton>(R.id.navigation_type_cycle).isChecked = false
                requireView().findViewById<RadioButton>(R.id.navigation_type_walk).isChecked = false
            }

            2 -> { // 骑行
                requireView().findViewById<RadioButton>(R.id.navigation_icon_bus).isChecked = false
                requireView().findViewById<RadioButton>(R.id.navigation_type_car).isChecked = false
                requireView().findViewById<RadioButton>(R.id.navigation_type_cycle).isChecked = true
                requireView().findViewById<RadioButton>(R.id.navigation_type_walk).isChecked = false
                // The biking options show for the cycle mode, as NavigationTypeCheckedAction shows them.
                requireView().findViewById<FrameLayout>(R.id.navigation_fl_biking_type).visibility = View.VISIBLE
            }

            3 -> { // 步行
                requireView().findViewById<RadioButton>(R.id.navigation_icon_bus).isChecked = false
                requireView().findViewById<RadioButton>(R.id.navigation_type_car).isChecked = false
                requireView().findViewById<RadioButton>(R.id.navigation_type_cycle).isChecked = false
                requireView().findViewById<RadioButton>(R.id.navigation_type_walk).isChecked = true
            }

            4 -> { // 公交
                requireView().findViewById<RadioButton>(R.id.navigation_icon_bus).isChecked = true
                requireView().findViewById<RadioButton>(R.id.navigation_type_car).isChecked = false
                requireView().findViewById<RadioButton>(R.id.navigation_type_cycle).isChecked = false
                requireView().findViewById<RadioButton>(R.id.navigation_type_walk).isChecked = false
            }
        }
        // A missing argument falls back to the same default string that is used for the city.
        mStarPoi = arguments?.getString("mStarPoi") ?: "北京"
        // The start city begins equal to the page city. Bus planning compares it with mEndCity.
        mStartCity = currentCity
        // This must run before the marker and reverse-lookup code below, because it sets aMap and
        // geocodeSearch.
        initAMapAPIs()
        // initUI creates the adapter, so showSearchHistory below has a list to fill. initUI also
        // applies any searchText argument, which runs the text watcher right away.
        initUI()
        if (mStartAddress.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.navigation_et_navigation_start).text =
                mStartAddress
        }
        showSearchHistory()
        // 如果有起点坐标，标记起点
        if (mStartLat != 0.0 && mStartLon != 0.0 && aMap != null) {
            aMap?.clear()
            aMap?.addMarker(
                MarkerOptions()
                    .position(LatLng(mStartLat, mStartLon))
                    .title("起点")
                    .snippet(mStartAddress)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
            )
            aMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(mStartLat, mStartLon),
                    15f
                )
            )
            // 反向地理编码获取当前城市
            val query = RegeocodeQuery(
                LatLonPoint(mStartLat, mStartLon),
                200f,
                GeocodeSearch.AMAP
            )
            geocodeSearch?.getFromLocationAsyn(query)
        } else {
            // Runs only when no usable start coordinates came in the arguments.
            startLocationToGetCity()
        }
    }

    /**
     * Builds every SDK helper this page uses and a new MapView in the map container, replacing any
     * view already there.
     */
    private fun initAMapAPIs() {
        try {
            // The privacy consent calls come before any SDK object below is created. An exception
            // from them is printed and setup continues.
            AMapLocationClient.updatePrivacyShow(requireContext(), true, true)
            AMapLocationClient.updatePrivacyAgree(requireContext(), true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        amapNavi = AMapNavi.getInstance(requireContext())
        // Registers this fragment for calculation callbacks. startRoutePlan removes it and adds it
        // again on each run.
        amapNavi?.addAMapNaviListener(this)
        routeSearch = RouteSearch(requireContext())
        routeSearch?.setRouteSearchListener(this)

        poiSearch = PoiSearch(requireContext(), PoiSearch.Query("", "", currentCity))
        geocodeSearch = GeocodeSearch(requireContext())
        geocodeSearch?.setOnGeocodeSearchListener(this)

        // The MapView is created in code, so its lifecycle is forwarded by hand in onResume,
        // onPause, onDestroy and onSaveInstanceState. onCreate runs before map is read.
        mapView = MapView(requireContext())
        requireView().findViewById<FrameLayout>(R.id.navigation_fl_map).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.navigation_fl_map).addView(mapView)
        mapView?.onCreate(null)
        aMap = mapView?.map
        aMap?.uiSettings?.isZoomControlsEnabled = true

        // Sets a fixed starting camera at zoom 10. initView moves it when a start point was passed
        // in.
        val initialPosition = LatLng(39.9042, 116.4074)
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(initialPosition, 10f))
    }

    /**
     * Wires the result list, the search box, the mode and biking groups, the plan tabs, the swap
     * button and the stored address row. It is called once from initView.
     */
    private fun initUI() {
        // 搜索结果列表
        requireView().findViewById<RecyclerView>(R.id.navigation_hkbzhmb_boobpu).layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        navigationSearchAdapter = SearchHistoryAdapter()
        requireView().findViewById<RecyclerView>(R.id.navigation_hkbzhmb_boobpu).adapter = navigationSearchAdapter
        requireView().findViewById<ImageView>(R.id.navigation_iv_search_start_end_back).setOnClickListener {
            requireActivity().finish()
        }
        // Picking an item saves it to history, sets whichever field is being edited (and the home or
        // company address when adressType asks for it), returns to the start and end view, and
        // starts route planning.
        navigationSearchAdapter?.setOnItemClickListener { item ->
            loadInter(
                requireActivity()
            ) {
                PoiSelectedAction(this, item).invoke()
                // PoiSelectedAction plans after an end pick; a start pick is planned here.
                if (currentEditingPoint == "start") {
                    clearRouteResults()
                    startRoutePlan()
                }
            }
        }

        // 搜索框文本变化监听
        requireView().findViewById<EditText>(R.id.navigation_et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Any non-empty text requests tips, and clearing the box returns to the history list.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!s.isNullOrEmpty()) {
                    doInputTips(s.toString())
                } else {
                    showSearchHistory()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 搜索框焦点变化
        requireView().findViewById<EditText>(R.id.navigation_et_search).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && requireView().findViewById<EditText>(R.id.navigation_et_search).text.isNullOrEmpty()) {
                showSearchHistory()
            }
        }

        // Setting this text fires the watcher above, so a searchText argument starts an input-tips
        // request at once.
        val initialText = arguments?.getString("searchText") ?: ""
        if (initialText.isNotEmpty()) {
            requireView().findViewById<EditText>(R.id.navigation_et_search).setText(initialText)
            requireView().findViewById<EditText>(R.id.navigation_et_search).setSelection(initialText.length)
        }
        // The back arrow in the search bar closes the search panel and replans if the panel is
        // open; otherwise it finishes the activity.
        requireView().findViewById<ImageView>(R.id.navigation_iv_search_back).setOnClickListener {
            backAction()
        }
        requireView().findViewById<ImageView>(R.id.navigation_iv_back).setOnClickListener {
            requireActivity().finish()
        }

        // Changing the mode recalculates only when both points are already set; otherwise it just
        // stores the new type. The biking options show only for the cycle mode.
        requireView().findViewById<RadioGroup>(R.id.navigation_group_type).setOnCheckedChangeListener { _, checkedId ->
            loadInter(
                requireActivity()
            ) {
                NavigationTypeCheckedAction(this, checkedId).invoke()
            }
        }

        requireView().findViewById<RadioGroup>(R.id.navigation_biking_type).setOnCheckedChangeListener { _, checkedId ->
            loadInter(
                requireActivity()
            ) {
                rideType = when (checkedId) {
                    R.id.navigation_fast -> 0
                    R.id.navigation_common -> 1
                    R.id.navigation_no_motor_vehicle -> 2
                    else -> 0
                }
// 只有在已有地址的情况下才重新计算路线
                if (mStartLat != 0.0 && mStartLon != 0.0 &&
                    mEndLat != 0.0 && mEndLon != 0.0
                ) {
                    clearRouteResults()
                    startRoutePlan()
                }
            }
        }

        // Navigation starts inside the callback passed to loadFull.
        requireView().findViewById<BusOpenView>(R.id.navigation_btn_start).setOnClickListener {
            loadFull(
                requireActivity()
            ) { startNavigation() }
        }
        setupRouteTabListeners()
        setupStartEndInputListeners()

        val navigation_et_navigation_tab =
            requireView().findViewById<ImageView>(R.id.navigation_et_navigation_tab)
        // The swap goes through ClickUtils.doubleClick and then loadInter before
        // exchangeStartAndEnd runs.
        ClickUtils.doubleClick(navigation_et_navigation_tab, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(
                    requireActivity()
                ) { exchangeStartAndEnd() }
            }
        })
        val navigation_ry_adress =
            requireView().findViewById<RelativeLayout>(R.id.navigation_ry_adress)
        // A tap on the stored address row hands this fragment to ChooseEndAddressAction.
        ClickUtils.doubleClick(navigation_ry_adress, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(
                    requireActivity()
                ) { ChooseEndAddressAction(this@NavigationFragment).invoke() }
            }
        })
    }

    /**
     * Each keystroke builds a new Inputtips request. A reply is shown only while the page's search
     * text is still its keyword, so a late reply for older text does not overwrite the list.
     */
    private fun doInputTips(keyword: String) {
        // The query sends currentCity along with the keyword.
        val inputTipsQuery = InputtipsQuery(keyword, currentCity)
        inputTips = Inputtips(requireContext(), inputTipsQuery)
        inputTips?.setInputtipsListener { tipList, rCode ->
            // 1000 表示请求成功
            if (rCode == AMapException.CODE_AMAP_SUCCESS && tipList != null &&
                view?.findViewById<EditText>(R.id.navigation_et_search)?.text?.toString() == keyword
            ) {
                handleInputTipsResult(tipList)
            }
        }
        inputTips?.requestInputtipsAsyn()
    }

    /**
     * Tips without a point are dropped, because a PoiItem needs coordinates, and the district
     * becomes the snippet used for ranking. sortedBy is stable. With currentCity A, tips [X in B,
     * Y in A, Z in A] come out as [Y, Z, X].
     */
    private fun handleInputTipsResult(tipList: List<Tip>) {
        val poiList = tipList.filter { it.point != null }.map { tip ->
            PoiItem(tip.poiID ?: "", tip.point, tip.name, tip.district)
        }.sortedBy {
            when {
                it.snippet.contains(currentCity) -> 0
                else -> 1
            }
        }
        navigationSearchAdapter?.setList(poiList)
        // The list panel is shown even when the filtered list is empty.
        requireView().findViewById<LinearLayout>(R.id.navigation_search_history).visibility = View.VISIBLE
    }

    /**
     * Ranks the stored history the same way as the tips. Entries whose snippet contains
     * currentCity come first, and the rest keep their stored order.
     */
    private fun showSearchHistory() {
        val history = SearchAddressStore.getPoiItemHistoryList()
            .sortedBy {
                when {
                    it.snippet.contains(currentCity) -> 0
                    else -> 1
                }
            }
        navigationSearchAdapter?.setList(history)
        requireView().findViewById<LinearLayout>(R.id.navigation_search_history).visibility = View.VISIBLE
    }

    /**
     * Checks both points, resets navigation and the map, then starts an async calculation for the
     * current mode. For modes 1 to 3 the results arrive in onCalculateRouteSuccess or
     * onCalculateRouteFailure. For mode 4 they arrive in onBusRouteSearched.
     */
    fun startRoutePlan() {
        if (mStartLat == 0.0 || mStartLon == 0.0) {
            ToastUtils.showShort("起点未设置")
            return
        }

        if (mEndLat == 0.0 || mEndLon == 0.0) {
            ToastUtils.showShort("请先选择终点")
            return
        }
        // Removing the listener before adding it again keeps this fragment registered once on the
        // instance that getInstance returns. stopNavi ends any guidance that was running.
        amapNavi?.removeAMapNaviListener(this)
        amapNavi?.stopNavi()
        // 重新初始化AMapNavi实例
        amapNavi = AMapNavi.getInstance(requireContext())
        amapNavi?.addAMapNaviListener(this)
        Log.d("UUDRW", "重新初始化AMapNavi实例")
        // Old routes and pins are wiped before the new request, so the map stays empty until a
        // result draws.
        aMap?.clear()

        // 清除之前的路线结果
        clearRouteResults()

        val startPoint = NaviPoi(mStartAddress, LatLng(mStartLat, mStartLon), mStarPoi)
        val endPoint = NaviPoi(mEndAddress, LatLng(mEndLat, mEndLon), mEndPoi)

        when (navigationType) {
            1 -> { // 驾车行程
                Log.d("UUDRW", "开始驾车路线计算")
                // Drive planning uses no waypoints and the strategy value 10 as given.
                amapNavi?.calculateDriveRoute(startPoint, endPoint, null, 10)
            }

            2 -> { // 骑行行程
                Log.d("UUDRW", "开始骑行路线计算，骑行类型: $rideType")
                // Ride and walk each ask for a single route, which matches their results keeping
                // only one path.
                amapNavi?.calculateRideRoute(startPoint, endPoint, TravelStrategy.SINGLE)
            }

            3 -> { // 步行行程
                Log.d("UUDRW", "开始步行路线计算")
                amapNavi?.calculateWalkRoute(startPoint, endPoint, TravelStrategy.SINGLE)
            }
            4 -> {
                // Bus planning goes through RouteSearch, not AMapNavi, and uses the start city.
                // The answer comes to onBusRouteSearched.
                val fromAndTo = RouteSearch.FromAndTo(LatLonPoint(mStartLat, mStartLon), LatLonPoint(mEndLat, mEndLon))
                val query = RouteSearch.BusRouteQuery(fromAndTo, RouteSearch.BUS_LEASE_WALK, mStartCity, 0)
                Log.d("UUDRW", "开始公交路线计算")
                // The destination city is set only when it differs from the start city.
                if (mStartCity != mEndCity) {
                    Log.d("UUDRW", "跨城 currentCity: ${mStartCity} mEndCity:$mEndCity")

                    query.cityd = mEndCity // 目的地城市
                }
                routeSearch?.calculateBusRouteAsyn(query)
            }
        }
    }

    /**
     * The guards run in order: fragment attached, start set, end set, some plan held. Each failing
     * guard shows a toast and returns.
     */
    fun startNavigation() {
        if (!isAdded || isDetached || activity == null) {
            ToastUtils.showShort("页面状态异常，请重试")
            return
        }
        if (mStartLat == 0.0 || mStartLon == 0.0) {
            ToastUtils.showShort("起点未设置")
            return
        }

        if (mEndLat == 0.0 || mEndLon == 0.0) {
            ToastUtils.showShort("终点未设置")
            return
        }

        // 检查是否有计算好的路线
        val hasRoutes = !driveRouteResults.isNullOrEmpty() ||
                !rideRouteResults.isNullOrEmpty() ||
                !walkRouteResults.isNullOrEmpty() ||
                !busRouteResults.isNullOrEmpty()
        // A list from any mode counts here. After a plan, only that mode's list is non-null,
        // because startRoutePlan clears all four lists first.
        if (!hasRoutes) {
            ToastUtils.showShort("请先计算路线")
            return
        }

        Log.d("UUDRW", "开始导航 - 类型: $navigationType")
        try {
            val startPoi = Poi(mStartAddress, LatLng(mStartLat, mStartLon), "")
            val endPoi = Poi(mEndAddress, LatLng(mEndLat, mEndLon), "")
            val naviType: AmapNaviType
            when (navigationType) {
                1 -> { // 驾车导航
                    naviType = AmapNaviType.DRIVER
                    // Setting this flag makes the next onResume run loadFull once, when the user
                    // comes back from the navigation page.
                    isstartNavigation = true
                    Log.d("UUDRW", "启动驾车导航")
                    // Passes only the start and the end, with no waypoints, and opens on the NAVI
                    // page type.
                    var params = AmapNaviParams(startPoi, null, endPoi, naviType, AmapPageType.NAVI)
                    AmapNaviPage.getInstance().showRouteActivity(requireActivity(), params, null)
                }

                2 -> { // 骑行导航
                    naviType = AmapNaviType.RIDE
                    isstartNavigation = true
                    Log.d("UUDRW", "启动骑行导航，类型: $rideType")
                    var params = AmapNaviParams(startPoi, null, endPoi, naviType, AmapPageType.NAVI)
                    AmapNaviPage.getInstance().showRouteActivity(requireActivity(), params, null)
                }

                3 -> { // 步行导航
                    naviType = AmapNaviType.WALK
                    isstartNavigation = true
                    Log.d("UUDRW", "启动步行导航")
                    var params = AmapNaviParams(startPoi, null, endPoi, naviType, AmapPageType.NAVI)
                    AmapNaviPage.getInstance().showRouteActivity(requireActivity(), params, null)
                }

                4 -> { // 公交导航
                    // Opens the bus path for the selected tab. If that index has no path, nothing
                    // happens.
                    val busPath = busRouteResults?.getOrNull(currentRouteIndex)
                    busPath?.let {
                        val intent =
                            Intent(requireContext(), BusRouteDetailActivity::class.java).apply {
                                putExtra("myRouteDetail", it as Parcelable)
                            }
                        startActivity(intent)
                    }
                }

                else -> {
                    ToastUtils.showShort("请选择导航类型")
                }
            }
        } catch (e: Exception) {
            // Any exception while building the params or starting the page becomes a toast that
            // includes its message.
            ToastUtils.showShort("启动导航失败: ${e.message}")
        }
    }

    // 路线计算回调
    override fun onCalculateRouteSuccess(aMapCalcRouteResult: AMapCalcRouteResult?) {
        if (aMapCalcRouteResult != null) {
            handleRouteCalculationResult(aMapCalcRouteResult)
        } else {
            ToastUtils.showShort("路线计算失败")
        }
    }

    override fun onCalculateRouteFailure(errorCode: Int) {
        // Codes 1 to 6 get fixed messages. Any other code, for example 19, shows the generic
        // message with the number appended.
        val errorMsg = when (errorCode) {
            1 -> "起终点相同"
            2 -> "起终点距离过近"
            3 -> "起终点距离过远"
            4 -> "起终点不在支持区域内"
            5 -> "网络连接异常"
            6 -> "请求过于频繁"
            else -> "路线计算失败，错误码: $errorCode"
        }
        ToastUtils.showShort(errorMsg)
        // Hiding the plan panel keeps old tabs from showing after a failed calculation.
        requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan).visibility = View.GONE
    }

    /**
     * Reads the paths from amapNavi.naviPaths, not from the result argument. Drive keeps the first
     * three values of that map, and ride and walk keep one. Mode 4 has no branch here, because bus
     * plans come from RouteSearch.
     */
    private fun handleRouteCalculationResult(result: AMapCalcRouteResult) {
        Log.d("UUDRW", "路线计算成功，导航类型: $navigationType")
        val pathMap = amapNavi?.naviPaths
        if (pathMap != null && pathMap.isNotEmpty()) {
            val paths = pathMap.values.toList()
            when (navigationType) {
                1 -> {
                    // For example, five returned paths give three tabs and three lines on the map,
                    // with the first line drawn wider.
                    driveRouteResults = paths.take(3)
                    currentRouteIndex = 0
                    drawAllDriveRoutes(driveRouteResults!!)
                    showDriveRoutes(driveRouteResults!!)
                }

                2 -> {
                    rideRouteResults = paths.take(1)
                    // Indexing [0] cannot fail here, because the path map was checked to be
                    // non-empty.
                    drawRideRouteOnMap(rideRouteResults!![0])
                    showRideRouteInfo(rideRouteResults!![0])
                    showRideOptions()
                }

                3 -> {
                    walkRouteResults = paths.take(1)
                    drawWalkRouteOnMap(walkRouteResults!![0])
                    showWalkRouteInfo(walkRouteResults!![0])
                    showWalkRoute()
                }
            }
        } else {
            // An empty or null path map is treated as no route found.
            ToastUtils.showShort("未找到合适的路线")
            requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan).visibility = View.GONE
        }
    }

    /**
     * Redraws the start and end pins and every drive path, then fits both points in view. The path
     * at currentRouteIndex is drawn wider, so set that index before calling this.
     */
    fun drawAllDriveRoutes(paths: List<AMapNaviPath>) {
        aMap?.clear()
        // 添加起点终点标记
        aMap?.addMarker(
            MarkerOptions().position(LatLng(mStartLat, mStartLon)).title("起点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark_start))
        )
        aMap?.addMarker(
            MarkerOptions().position(LatLng(mEndLat, mEndLon)).title("终点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark_end))
        )
        paths.forEachIndexed { index, path ->
            drawRouteOnMap(path, ROUTE_COLOR, index == currentRouteIndex)
        }

        adjustMapBounds()
    }

    /**
     * Converts the path's NaviLatLng list to map points and adds one geodesic polyline. A path
     * with no coordinates draws nothing. The selected path is 15 wide and the others are 8.
     */
    private fun drawRouteOnMap(path: AMapNaviPath, color: Int = ROUTE_COLOR, isSelected: Boolean = false) {
        val points = mutableListOf<LatLng>()
        path.coordList?.forEach { point: NaviLatLng ->
            points.add(LatLng(point.latitude, point.longitude))
        }

        if (points.isNotEmpty()) {
            val width = if (isSelected) 15f else 8f
            aMap?.addPolyline(
                PolylineOptions()
                    .addAll(points)
                    .color(color)
                    .width(width)
                    .setDottedLine(false)
                    .geodesic(true)
            )
        }
    }

    private fun drawRideRouteOnMap(path: AMapNaviPath) {
        aMap?.clear()
        // 添加起点终点标记
        aMap?.addMarker(
            MarkerOptions().position(LatLng(mStartLat, mStartLon)).title("起点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark_start))
        )
        aMap?.addMarker(
            MarkerOptions().position(LatLng(mEndLat, mEndLon)).title("终点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark_end))
        )

        val points = mutableListOf<LatLng>()
        path.coordList?.forEach { point: NaviLatLng ->
            points.add(LatLng(point.latitude, point.longitude))
        }

        if (points.isNotEmpty()) {
            aMap?.addPolyline(
                PolylineOptions()
                    .addAll(points)
                    .color(ROUTE_COLOR)
                    .width(12f)
                    .setDottedLine(false)
                    .geodesic(true)
            )
            adjustMapBounds()
        }
    }

    private fun drawWalkRouteOnMap(path: AMapNaviPath) {
        aMap?.clear()
        // 添加起点终点标记
        aMap?.addMarker(
            MarkerOptions().position(LatLng(mStartLat, mStartLon)).title("起点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark_start))
        )
        aMap?.addMarker(
            MarkerOptions().position(LatLng(mEndLat, mEndLon)).title("终点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark_end))
        )
        val points = mutableListOf<LatLng>()
        path.coordList?.forEach { point: NaviLatLng ->
            points.add(LatLng(point.latitude, point.longitude))
        }

        if (points.isNotEmpty()) {
            aMap?.addPolyline(
                PolylineOptions()
                    .addAll(points)
                    .color(ROUTE_COLOR)
                    .width(12f)
                    .setDottedLine(false)
                    .geodesic(true)
            )
            adjustMapBounds()
        }
    }

    /**
     * Every tab is hidden first, then one tab is shown per path, up to three. Plan 1 is marked as
     * selected; the tab listeners move the selection.
     */
    private fun showDriveRoutes(paths: List<AMapNaviPath>) {
        requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.navigation_plan1).visibility = View.GONE
        requireView().findViewById<View>(R.id.navigation_plan2).visibility = View.GONE
        requireView().findViewById<View>(R.id.navigation_plan3).visibility = View.GONE
        // Entries past index 2 map to no tab. Drive lists are capped at three, and ride and walk
        // pass one path.
        paths.forEachIndexed { index, path ->
            val time = formatTime(path.allTime)
            val distance = formatDistance(path.allLength)
            val type = path.labels
            val planView = when (index) {
                0 -> {
                    requireView().findViewById<View>(R.id.navigation_plan1).visibility = View.VISIBLE
                    // The selection is reset whenever index 0 is drawn, so each redraw with at
                    // least one path leaves plan 1 highlighted.
                    requireView().findViewById<View>(R.id.navigation_plan1).isSelected = true
                    requireView().findViewById<View>(R.id.navigation_plan2).isSelected = false
                    requireView().findViewById<View>(R.id.navigation_plan3).isSelected = false
                    requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan).findViewById<View>(R.id.navigation_plan1)
                }

                1 -> {
                    requireView().findViewById<View>(R.id.navigation_plan2).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan).findViewById<View>(R.id.navigation_plan2)
                }

                2 -> {
                    requireView().findViewById<View>(R.id.navigation_plan3).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan).findViewById<View>(R.id.navigation_plan3)
                }

                else -> null
            }

            // The three texts are looked up inside the tab itself. A view missing from a tab is
            // skipped by the safe calls.
            planView?.let {
                it.findViewById<TextView>(R.id.navigation_tv_time)?.text = time
                it.findViewById<TextView>(R.id.navigation_tv_space)?.text = distance
                it.findViewById<TextView>(R.id.navigation_tv_type)?.text = type

            }
        }
    }

    /**
     * Ride reuses the drive tab layout with a one-item list, so only plan 1 shows, and it is
     * selected.
     */
    private fun showRideRouteInfo(path: AMapNaviPath) {
        val paths = listOf(path)
        showDriveRoutes(paths)
    }

    private fun showRideOptions() {
        requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)?.visibility = View.VISIBLE
    }

    /**
     * Walk uses the same one-item tab display as ride.
     */
    private fun showWalkRouteInfo(path: AMapNaviPath) {
        val paths = listOf(path)
        showDriveRoutes(paths)
    }

    private fun showWalkRoute() {
        requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)?.visibility = View.VISIBLE
    }

    /**
     * Each tab redraws only when its index exists in the current mode's results, and the tapped
     * tab is highlighted.
     */
    private fun setupRouteTabListeners() {
        // The tabs are looked up inside the plan panel. A missing tab leaves its click listener
        // unset.
        val plan1 = requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)
            .findViewById<View>(R.id.navigation_plan1)
        val plan2 = requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)
            .findViewById<View>(R.id.navigation_plan2)
        val plan3 = requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)
            .findViewById<View>(R.id.navigation_plan3)
        plan1?.setOnClickListener {
            loadInter(
                requireActivity()
            ) {
                // In bus mode, the tab redraws the bus path at its index if one exists. The tab
                // Action then runs in every mode.
                if (navigationType == 4) {
                    busRouteResults?.getOrNull(0)?.let { busPath ->
                        currentRouteIndex = 0
                        drawBusRouteOnMap(busPath)
                    }
                }
                // The Action sets the index, redraws the drive routes and moves the tab highlight.
                SelectRouteTab1Action(this).invoke()
            }
        }
        plan2?.setOnClickListener {
            loadInter(
                requireActivity()
            ) {
                if (navigationType == 4) {
                    busRouteResults?.getOrNull(1)?.let { busPath ->
                        currentRouteIndex = 1
                        drawBusRouteOnMap(busPath)
                    }
                }
                // The Action sets the index, redraws the drive routes and moves the tab highlight.
                SelectRouteTab2Action(this).invoke()
            }
        }
        plan3?.setOnClickListener {
            loadInter(
                requireActivity()
            ) {
                if (navigationType == 4) {
                    busRouteResults?.getOrNull(2)?.let { busPath ->
                        currentRouteIndex = 2
                        drawBusRouteOnMap(busPath)
                    }
                }
                // The Action sets the index, redraws the drive routes and moves the tab highlight.
                SelectRouteTab3Action(this).invoke()
            }
        }
    }

    /**
     * Opens the search panel for the start field or the end field, prefilled with that field's
     * address.
     */
    private fun setupStartEndInputListeners() {
        requireView().findViewById<TextView>(R.id.navigation_et_navigation_start).setOnClickListener {
            currentEditingPoint = "start"
            showSearchInterface()
            // Setting the text fires the watcher, so a non-empty address requests tips at once and
            // an empty one shows the history.
            requireView().findViewById<EditText>(R.id.navigation_et_search).setText(mStartAddress)
            requireView().findViewById<EditText>(R.id.navigation_et_search)
                .setSelection(mStartAddress.length)
            requireView().findViewById<TextView>(R.id.navigation_mgtvhp_nprv_artl)
                .setText("相关地址")
        }
        requireView().findViewById<TextView>(R.id.navigation_et_navigation_end).setOnClickListener {
            currentEditingPoint = "end"
            showSearchInterface()
            requireView().findViewById<EditText>(R.id.navigation_et_search).setText(mEndAddress)
            requireView().findViewById<EditText>(R.id.navigation_et_search)
                .setSelection(mEndAddress.length)
            requireView().findViewById<TextView>(R.id.navigation_mgtvhp_nprv_artl)
                .setText("相关地址")
        }
    }

    /**
     * Shows the search panel and the history, hides the start-end panel and the plan tabs, and
     * raises the keyboard.
     */
    private fun showSearchInterface() {
        requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search_start_end).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.navigation_search_history).visibility = View.VISIBLE
        val et_search = requireView().findViewById<EditText>(R.id.navigation_et_search)
        et_search.showSoftInput()
        requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search_start_end).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan).visibility = View.GONE
        showSearchHistory()
    }

    /**
     * Returns to the start-end panel, hiding the search panel, the top bar, the history list and
     * the keyboard.
     */
    fun hideSearchInterface() {
        requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.navigation_rl_top).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search_start_end).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.navigation_search_history).visibility = View.GONE
        val et_search = requireView().findViewById<EditText>(R.id.navigation_et_search)
        et_search.hideSoftInput()
    }

    /**
     * Clears the map and pins the start with the default azure marker. The red end pin is added
     * only if the end is set. The route-drawing methods use image pins instead.
     */
    fun updateStartMarker() {
        aMap?.clear()
        aMap?.addMarker(
            MarkerOptions()
                .position(LatLng(mStartLat, mStartLon))
                .title("起点")
                .snippet(mStartAddress)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
        )
        if (mEndLat != 0.0 && mEndLon != 0.0) {
            aMap?.addMarker(
                MarkerOptions()
                    .position(LatLng(mEndLat, mEndLon))
                    .title("终点")
                    .snippet(mEndAddress)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
            )
        }
        adjustMapBounds()
    }

    /**
     * Mirrors updateStartMarker: the end pin is always added, and the start pin only when the
     * start is set.
     */
    fun updateEndMarker() {
        aMap?.clear()
        if (mStartLat != 0.0 && mStartLon != 0.0) {
            aMap?.addMarker(
                MarkerOptions()
                    .position(LatLng(mStartLat, mStartLon))
                    .title("起点")
                    .snippet(mStartAddress)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
            )
        }
        aMap?.addMarker(
            MarkerOptions()
                .position(LatLng(mEndLat, mEndLon))
                .title("终点")
                .snippet(mEndAddress)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
        )
        adjustMapBounds()
    }

    /**
     * Fits the camera to both points with 100 pixels of padding. If either point is unset, the
     * camera stays where it is.
     */
    private fun adjustMapBounds() {
        if (mStartLat != 0.0 && mStartLon != 0.0 &&
            mEndLat != 0.0 && mEndLon != 0.0
        ) {
            val bounds = LatLngBounds.Builder()
                .include(LatLng(mStartLat, mStartLon))
                .include(LatLng(mEndLat, mEndLon))
                .build()
            aMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
        }
    }

    /**
     * Resets every mode's results, sets the tab index to 0 and hides the plan panel.
     * startNavigation and restoreRouteSelectionUI then see no plan until the next result arrives.
     */
    fun clearRouteResults() {
        driveRouteResults = null
        busRouteResults = null
        rideRouteResults = null
        walkRouteResults = null
        currentRouteIndex = 0
        requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan).visibility = View.GONE
    }

    /**
     * A successful single location fix overwrites currentCity and the start city together with
     * the start point. A failure leaves the city that was passed in (or the default), and any
     * exception is ignored.
     */
    private fun startLocationToGetCity() {
        try {
            locationClient = AMapLocationClient(requireContext())
            val option = AMapLocationClientOption().apply {
                setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                // Asks for a single high-accuracy fix that includes address data.
                setOnceLocation(true)
                setNeedAddress(true)
            }
            locationClient?.setLocationOption(option)
            locationClient?.setLocationListener { location ->
                if (location?.errorCode == 0) {
                    currentCity = location.city
                    mStartCity = location.city
                    mStartLat = location.latitude
                    mStartLon = location.longitude
                    mStartAddress = location.address
                    mStarPoi = location.poiName
                }
            }
            locationClient?.startLocation()
        } catch (e: Exception) {
            // 忽略定位错误
        }
    }

    // 生命周期方法
    override fun onResume() {
        // Forwards the resume to the map, then shows the held plans or replans. Because of this,
        // the first resume after initView plans at once when both points came in the arguments.
        super.onResume()
        mapView?.onResume()
        // 重新显示之前计算的路线结果
        restoreRouteSelectionUI()
        // The flag is set by startNavigation for drive, ride and walk and cleared inside the
        // loadFull callback, so this runs once per navigation launch.
        if (isstartNavigation) {
            loadFull(requireActivity()) {
                isstartNavigation = false
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        // 暂停导航而不是停止，保持状态
        amapNavi?.pauseNavi()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the map, the location client and navigation. The listener is removed before
        // stopNavi.
        mapView?.onDestroy()
        locationClient?.onDestroy()
        amapNavi?.removeAMapNaviListener(this)
        amapNavi?.stopNavi()
        // A bus route answer still pending no longer reaches the page.
        routeSearch?.setRouteSearchListener(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the MapView write its own state into the bundle.
        mapView?.onSaveInstanceState(outState)
    }

    /**
     * For the current mode, shows the plan panel if results are held. Otherwise it replans when
     * both points are set. With no results and a point missing, nothing changes.
     */
    private fun restoreRouteSelectionUI() {
        val hasAddresses = mStartLat != 0.0 && mStartLon != 0.0 &&
                mEndLat != 0.0 && mEndLon != 0.0
        when (navigationType) {
            1 -> { // 驾车
                if (!driveRouteResults.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)?.visibility = View.VISIBLE
                } else if (hasAddresses) {
                    startRoutePlan()
                }
            }

            2 -> { // 骑行
                if (!rideRouteResults.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)?.visibility = View.VISIBLE
                } else if (hasAddresses) {
                    startRoutePlan()
                }
            }

            3 -> { // 步行
                if (!walkRouteResults.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)?.visibility = View.VISIBLE
                } else if (hasAddresses) {
                    startRoutePlan()
                }
            }

            4 -> { // 公交
                if (!busRouteResults.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan)?.visibility = View.VISIBLE
                } else if (hasAddresses) {
                    startRoutePlan()
                }
            }
        }
    }

    /**
     * Integer division drops partial units. For example, 45 gives 45 seconds, 150 gives 2 minutes,
     * and 3725 gives 1 hour 2 minutes.
     */
    private fun formatTime(seconds: Int): String {
        return when {
            // 小于1分钟，显示秒
            seconds < 60 -> "${seconds}秒"
            // 小于1小时，显示分钟
            seconds < 3600 -> "${seconds / 60}分钟"
            // 大于等于1小时，显示小时和分钟
            else -> "${seconds / 3600}小时${(seconds % 3600) / 60}分钟"
        }
    }

    /**
     * Below 1000, the value shows as whole meters; otherwise as kilometers with one decimal. So
     * 850 gives 850 meters and 12345 gives 12.3 km. String.format uses the default locale, so the
     * decimal mark follows the device.
     */
    private fun formatDistance(meters: Int): String {
        return if (meters < 1000) {
            "${meters}米"
        } else {
            // 大于等于1000米，转换为公里并保留一位小数
            val km = meters / 1000.0
            String.format("%.1f", km) + "公里"
        }
    }

    /**
     * Both points must be set. Swaps the coordinates, labels and POI ids, refreshes the two text
     * fields and the pins, clears the results, then replans.
     */
    fun exchangeStartAndEnd() {
        // 检查当前是否有设置起点和终点
        if (mStartLat == 0.0 || mStartLon == 0.0) {
            ToastUtils.showShort("起点未设置")
            return
        }

        if (mEndLat == 0.0 || mEndLon == 0.0) {
            ToastUtils.showShort("终点未设置")
            return
        }

        // 交换起点和终点的坐标
        val tempLat = mStartLat
        val tempLon = mStartLon
        val tempAddress = mStartAddress
        val tempStarPoi = mStarPoi

        mStartLat = mEndLat
        mStartLon = mEndLon
        mStartAddress = mEndAddress
        mStarPoi = mEndPoi

        mEndLat = tempLat
        mEndLon = tempLon
        mEndAddress = tempAddress
        mEndPoi = tempStarPoi

        // 更新UI显示
        requireView().findViewById<TextView>(R.id.navigation_et_navigation_start).text =
            mStartAddress
        requireView().findViewById<TextView>(R.id.navigation_et_navigation_end).text = mEndAddress

        // 更新地图标记
        updateStartMarker()
        updateEndMarker()

        // 清除之前的路线结果
        clearRouteResults()

        // 重新计算路线
        if (navigationType != -1) {
            startRoutePlan()
        }
    }

    /**
     * True from launching the SDK navigation page until the loadFull callback on the next
     * onResume.
     */
    private var isstartNavigation = false

    // 搜索结果回调
    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {}

    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {}

    /**
     * Walk, ride and drive plans come through AMapNavi here, so these RouteSearch callbacks have
     * nothing to do.
     */
    override fun onWalkRouteSearched(result: WalkRouteResult?, rCode: Int) {}

    override fun onRideRouteSearched(result: RideRouteResult?, rCode: Int) {}

    override fun onDriveRouteSearched(result: DriveRouteResult?, rCode: Int) {}

    /**
     * This is the mode 4 answer. A success code with at least one path shows the tabs and draws
     * the first path. Any other outcome shows a failure toast and leaves the plan panel hidden, as
     * startRoutePlan left it.
     */
    override fun onBusRouteSearched(
        busRouteResult: BusRouteResult?,
        errorCode: Int
    ) {
        // 1000 表示请求成功
        if (errorCode == AMapException.CODE_AMAP_SUCCESS && busRouteResult != null) {
            val paths = busRouteResult.paths
            if (paths.isNotEmpty()) {
                showBusRoutes(paths)
                return
            }
        }
        ToastUtils.showShort("公交路线计算失败")
    }

    /**
     * Selects tab 1, then stores every path, shows tabs for the first three and draws the first
     * path. paths[0] is safe here because the caller checked the list is non-empty.
     */
    private fun showBusRoutes(paths: List<BusPath>) {
        requireView().findViewById<View>(R.id.navigation_plan1).isSelected = true
        requireView().findViewById<View>(R.id.navigation_plan2).isSelected = false
        requireView().findViewById<View>(R.id.navigation_plan3).isSelected = false
        busRouteResults = paths
        showBusRouteTab(paths)
        drawBusRouteOnMap(paths[0]) // 绘制第一条路线
    }

    private fun showBusRouteTab(paths: List<BusPath>?) {
        requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.navigation_plan1).visibility = View.GONE
        requireView().findViewById<View>(R.id.navigation_plan2).visibility = View.GONE
        requireView().findViewById<View>(R.id.navigation_plan3).visibility = View.GONE
        paths?.take(3)?.forEachIndexed { index, path ->
            val time = formatTime(path.duration.toInt())
            val distance = formatDistance(path.distance.toInt())
            val type = "${path.cost} 元"
            val planView = when (index) {
                0 -> {
                    requireView().findViewById<View>(R.id.navigation_plan1).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan).findViewById<View>(R.id.navigation_plan1)
                }

                1 -> {
                    requireView().findViewById<View>(R.id.navigation_plan2).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan).findViewById<View>(R.id.navigation_plan2)
                }

                2 -> {
                    requireView().findViewById<View>(R.id.navigation_plan3).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.navigation_layout_plan).findViewById<View>(R.id.navigation_plan3)
                }

                else -> null
            }
            planView?.let {
                it.findViewById<TextView>(R.id.navigation_tv_time)?.text = time
                it.findViewById<TextView>(R.id.navigation_tv_space)?.text = distance
                it.findViewById<TextView>(R.id.navigation_tv_type)?.text = type
            }
        }
    }

    /**
     * 在地图上绘制公交路线
     */
    private fun drawBusRouteOnMap(busPath: BusPath?) {
        // A null path still clears the map, draws the two pins and fits the bounds.
        aMap?.clear()
        // 添加起点终点标记
        aMap?.addMarker(
            MarkerOptions().position(LatLng(mStartLat, mStartLon)).title("起点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark_start))
        )
        aMap?.addMarker(
            MarkerOptions().position(LatLng(mEndLat, mEndLon)).title("终点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark_end))
        )
        // 绘制公交路线
        val points = mutableListOf<LatLng>()
        // Each step's walking part becomes its own dashed gray line. The bus-line points from
        // every step are collected into one list for later.
        busPath?.steps?.forEach { busStep ->
            busStep.walk?.let { walkStep ->
                val walkPoints = walkStep.polyline.map { LatLng(it.latitude, it.longitude) }
                if (walkPoints.isNotEmpty()) {
                    aMap?.addPolyline(
                        PolylineOptions()
                            .addAll(walkPoints)
                            .color(Color.GRAY)
                            .width(8f)
                            .setDottedLine(true)
                    )
                }
            }
            // 绘制公交路线（蓝色实线）
            busStep.busLines.forEach { busLine: RouteBusLineItem ->
                busLine.polyline.forEach { point ->
                    points.add(LatLng(point.latitude, point.longitude))
                }
                // 添加公交站点标记
                busLine.passStations.forEach { station: BusStationItem ->
                    val point = station.latLonPoint
                    // Each passing station of each bus line gets an azure marker titled with the
                    // station name.
                    aMap?.addMarker(
                        MarkerOptions()
                            .position(LatLng(point.latitude, point.longitude))
                            .icon(BitmapDescriptorFactory.defaultMarker((BitmapDescriptorFactory.HUE_AZURE)))
                            .title(station.busStationName)
                    )
                }
            }
        }
        // 绘制完整的公交路线（蓝色实线，更宽）
        if (points.isNotEmpty()) {
            // All the collected bus points are drawn as one solid blue line, 12 wide.
            aMap?.addPolyline(
                PolylineOptions()
                    .addAll(points)
                    .width(12f)
                    .color(Color.BLUE)
                    .setDottedLine(false)
            )
        }
        adjustMapBounds()
    }

    /**
     * Back from the search panel returns to the start-end panel and replans, which shows a toast
     * if a point is missing. Back from the start-end panel finishes the activity.
     */
    private fun backAction() {
        //返回看是否需要关闭键盘地址搜索界面
        if (requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search).visibility == View.VISIBLE) {
            hideSearchInterface()
            //关闭地址搜索界面,搜索界面和键盘
            requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search).visibility = View.GONE
            requireView().findViewById<View>(R.id.navigation_v_bg).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.navigation_search_history).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.navigation_layout_search_start_end).visibility = View.VISIBLE
            startRoutePlan()
        } else {
            //退出界面
            requireActivity().finish()
        }

    }

    /**
     * The navigation listener callbacks from here on are empty. The page reacts only to the
     * success callback and the errorCode failure callback above.
     */
    override fun OnUpdateTrafficFacility(info: AMapNaviTrafficFacilityInfo?) {}

    override fun OnUpdateTrafficFacility(infos: Array<AMapNaviTrafficFacilityInfo>?) {}

    override fun hideCross() {}

    override fun hideLaneInfo() {}

    override fun hideModeCross() {}

    /**
     * Nothing is loaded here, because initView does all the setup.
     */
    override fun initData() {}

    override fun notifyParallelRoad(parallelRoadType: Int) {}

    override fun onArriveDestination() {}

    override fun onArrivedWayPoint(wayPointIndex: Int) {}

    /**
     * This overload does nothing. The toast and the hiding of the panel are in the errorCode
     * overload.
     */
    override fun onCalculateRouteFailure(result: AMapCalcRouteResult?) {}

    override fun onCalculateRouteSuccess(routeIds: IntArray?) {}

    override fun onEndEmulatorNavi() {}

    override fun onGetNavigationText(type: Int, text: String?) {}

    override fun onGetNavigationText(text: String?) {}

    override fun onGpsOpenStatus(enabled: Boolean) {}

    override fun onGpsSignalWeak(isWeak: Boolean) {}

    override fun onInitNaviFailure() {}

    override fun onInitNaviSuccess() {}

    override fun onLocationChange(location: AMapNaviLocation?) {}

    override fun onNaviInfoUpdate(naviInfo: NaviInfo?) {}

    override fun onNaviRouteNotify(notifyData: AMapNaviRouteNotifyData?) {}

    override fun onPlayRing(type: Int) {}

    override fun onReCalculateRouteForTrafficJam() {}

    override fun onReCalculateRouteForYaw() {}

    override fun onServiceAreaUpdate(infos: Array<AMapServiceAreaInfo>?) {}

    override fun onStartNavi(naviType: Int) {}

    override fun onTrafficStatusUpdate() {}

    override fun showCross(cross: AMapNaviCross?) {}

    override fun showLaneInfo(laneInfo: AMapLaneInfo?) {}

    override fun showLaneInfo(laneInfos: Array<AMapLaneInfo>?, laneBackgroundInfo: ByteArray?, laneRecommendedInfo: ByteArray?) {}

    override fun showModeCross(modelCross: AMapModelCross?) {}

    override fun updateAimlessModeCongestionInfo(congestionInfo: AimLessModeCongestionInfo?) {}

    override fun updateAimlessModeStatistics(stat: AimLessModeStat?) {}

    override fun updateCameraInfo(cameraInfos: Array<AMapNaviCameraInfo>?) {}

    override fun updateIntervalCameraInfo(startCamera: AMapNaviCameraInfo?, endCamera: AMapNaviCameraInfo?, status: Int) {}
}
