/*
 * Shows a home page of bus stations for the current city, with that city's weather, and links to
 * line search, city selection, saved lines and line details. initView runs init once to wire the
 * views. initData, a CityChangeEvent or a successful location fix then calls getData. getData
 * starts an asynchronous station search, whose results arrive in onBusStationSearched, and asks
 * the view model for weather, which startObserve renders. One loadingDialog field is shared: each
 * search or location request replaces it, and results, failures and onPause dismiss it. Screens
 * opened for a result come back through onActivityResult codes 999, 1000 and 1001.
 */
package com.welnoren.search

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.busline.BusStationQuery
import com.amap.api.services.busline.BusStationResult
import com.amap.api.services.busline.BusStationSearch
import com.amap.api.services.core.AMapException
import com.app.helper.PermissionCodes
import com.app.helper.checkPermisssion
import com.app.helper.getPermisssionLocation
import com.app.helper.loadFull
import com.app.helper.loadInter
import com.belvotia.provider.BusLineBean
import com.belvotia.provider.BusStation
import com.belvotia.provider.MojiWeatherData
import com.belvotia.provider.WeatherResult
import com.common.util.ClickUtils
import com.common.util.DateUtils
import com.common.util.StatusBarUtils
import com.common.util.ToastUtils
import com.common.util.isInternetAvailable
import com.app.web.WebHelper
import com.widget.view.BusNoDataView
import com.widget.view.BusOpenView
import com.lxzj.bus.sxgj.bus.R
import com.app.adapter2.BusStationAdapter
import com.welnoren.data.BusCollectManager
import com.welnoren.data.CityRepository
import com.welnoren.data.CityStore
import com.welnoren.location.LocationHelper
import com.data.manager.WeatherIconMapper
import com.app.base.BaseVmFragment
import com.data.bean.CityChangeEvent
import com.data.bean.LocationEvent
import com.ui.dialog.LoadingDialog
import com.ui.dialog.LocationPermissionDialog
import com.cityui.select.CitySelectViewModel

import java.util.Observable
import java.util.Observer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.jetbrains.anko.support.v4.startActivity

/**
 * The fragment is its own station-search listener, so searchLine passes `this` and results come
 * back to onBusStationSearched.
 */
class BusHomeFragment : BaseVmFragment<CitySelectViewModel>(),DialogInterface.OnDismissListener,
    BusStationSearch.OnBusStationSearchListener {
    private var isClickOrDialog = false
    /**
     * Set by the first init call so later initView calls skip the wiring; a second EventBus
     * registration of the same subscriber would throw.
     */
    private var isInit = false
    /**
     * Shared by searchLine, requestLocation and the weather observer, so whichever result arrives
     * first may close a dialog another request opened.
     */
    private var loadingDialog: LoadingDialog? = null
    private var mojiData: MojiWeatherData? = null
    var number = 0
    private var homeBusStationAdapter= BusStationAdapter()
    /**
     * Kept across searches: each non-null result clears and refills this list, and it is then
     * handed to the adapter.
     */
    private var homeBusStateList = mutableListOf<BusStation>()
    /**
     * Used as the keyword of every station query, together with CityStore.currenCity as the city.
     */
    private var searchName = "公交"
    /**
     * 定位监听
     */

    private val observer = object : Observer {
        // One-shot location callback. A state of exactly 1 counts as success; null or any other
        // value closes the dialog and shows a toast. Success stores the city, posts a
        // LocationEvent on the main looper 100 ms later, and reloads if online. In both cases the
        // observer detaches itself, so requestLocation must attach it again before the next fix.
        override fun update(o: Observable?, arg: Any?) {
            val city = (o as LocationHelper).city
            if (city.state==null || city.state != 1){
                if (loadingDialog?.isShowing==true){
                    loadingDialog?.dismiss()
                }
                ToastUtils.showLong("定位失败，请稍后再试！")
            }else {
                CityRepository.updateLocation(city)
                Handler(Looper.getMainLooper()).postDelayed({
                    EventBus.getDefault()
                        .post(LocationEvent(-1, "city_location"))
                },100)
                if (isInternetAvailable()){
                    getData()
                }
            }
            LocationHelper.getInstance().deleteObserver(this) //定位结束后移除观察者
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.bus_home_fragment
    }

    override fun initView() {
        init()
    }

    private fun init() {
        if (isInit){
            return
        }
        isInit = true
        // Pads the top bar by the status bar height so content is not drawn under it.
        StatusBarUtils.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.bus_rl_calendar_top))
        EventBus.getDefault().register(this)
        requireView().findViewById<AppCompatTextView>(R.id.bus_tv_time).text = DateUtils.getCurrentFormattedDate()
        requireView().findViewById<RecyclerView>(R.id.bus_rc_bus).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.bus_rc_bus).adapter = homeBusStationAdapter
        homeBusStationAdapter.setEmptyView(R.layout.layout_bus_hot_empty_view)
        // Item taps open line details with request code 1001; returning from that screen makes
        // onActivityResult rerun searchLine to refresh the list.
        homeBusStationAdapter.busStationItemClick = {
            loadInter(requireActivity()){
                startActivityForResult(Intent(requireActivity(),BusLineDetailActivity::class.java).apply {
                    putExtra("busLineId",it.busLineId)
                    putExtra("cityCode",it.cityCode)
                },1001)
            }
        }
        // A type of 1 removes the line from the saved lines; any other value saves it. The full
        // refresh then redraws every row's saved state.
        homeBusStationAdapter.busStationCollectTodo = { bean,type ->
            loadFull(requireActivity()) {
                if (type == 1) {
                    BusCollectManager.deleteBusCollect(bean)
                    ToastUtils.showShort("已取消收藏")
                } else {
                    BusCollectManager.setBusCollect(bean)
                    ToastUtils.showShort("已收藏")
                }
                homeBusStationAdapter.notifyDataSetChanged()
            }
        }
        requireView().findViewById<TextView>(R.id.bus_ll_calender_beian).text = "浙ICP备2024061319号-49A"
        // OR-ing keeps the text's existing paint flags and adds the underline.
        requireView().findViewById<TextView>(R.id.bus_ll_calender_beian).paint.flags =
            requireView().findViewById<TextView>(R.id.bus_ll_calender_beian).paint.flags or Paint.UNDERLINE_TEXT_FLAG
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.bus_ll_calender_beian), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()){
                    WebHelper.showWeb(requireContext(),"https://beian.miit.gov.cn/#/Integrated/recordQuery","ICP/IP地址/域名信息备案管理系统")
                }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<AppCompatImageView>(R.id.bus_tv_search), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadFull(requireActivity()){
                    startActivity(Intent(requireActivity(),BusLineSearchActivity::class.java).apply {
                        putExtra("cityCode",CityStore.currenCity)
                    })
                }
            }
        })

        ClickUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.bus_ll_top_location), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()){
                    CitySelectActivity.show(requireContext(),1)
                }
            }
        })

        // If network, GPS and permissions all pass, it locates directly. When online, GPS on means
        // only permissions are missing, so they are requested and a grant leads to locating. GPS
        // off opens the system-settings prompt instead. When offline, only a toast is shown.
        ClickUtils.doubleClick(requireView().findViewById<BusOpenView>(R.id.bus_tv_open), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                if (checkLoca()){
                    requestLocation()
                }else{
                    if (isInternetAvailable()){
                        if (isGps()) {
                            toSettingDialog()
                        }else{
                            toSystemGPS()
                        }
                    }else{
                        ToastUtils.showLong("请连接网络")
                    }
                }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.bus_collect), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()){
                    startActivity<BusLineFragmentActivity>()
                }
            }
        })
    }

    private fun toSettingDialog() {
        requireActivity().checkPermisssion(
            getPermisssionLocation(), PermissionCodes.CODE_LOCATION_BUS) {
            requestLocation()
        }
    }

    /**
     * 跳转系统定位
     */
    private fun toSystemGPS() {
        // Confirm opens the system location settings with request 999, and onActivityResult
        // re-checks everything on return. Cancel leaves the page as it is.
        val locatoinDialog = LocationPermissionDialog()
        locatoinDialog.onLocationDialogClickListener = object :
            LocationPermissionDialog.OnLocationDialogClickListener {
            override fun onLocationDialogConfirm() {
                //进入设置界面
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, 999)
            }

            override fun onLocationDialogCancel() {
            }
        }
        locatoinDialog.show(requireActivity().supportFragmentManager, "")
    }

    private fun checkLoca(): Boolean {
        // Short-circuits in this order: network, then the GPS provider, then permissions, so
        // permission checks run only when the first two pass.
        return (isInternetAvailable()) && (isGps()) && checkPermission()
    }

    private fun checkPermission(): Boolean {
        // All three permissions must be granted; a missing one makes checkLoca false.
        val permissions = arrayOf<String>(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        )
        return hasPermissions(*permissions)
    }

    /**
     * Returns true only when every listed permission is granted: the loop stops at the first one
     * that isPermissionDenied reports as denied and returns false. An empty list returns true.
     */
    protected fun hasPermissions(vararg permissions: String): Boolean {
        var hasAllPermissions = false
        val size = permissions.size
        var index = 0
        while (true) {
            if (index >= size) {
                hasAllPermissions = true
                break
            }
            if (isPermissionDenied(permissions[index])) {
                hasAllPermissions = false
                break
            }
            ++index
        }
        return hasAllPermissions
    }

    // 返回 true 表示该权限未授予
    private fun isPermissionDenied(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(),
            permission
        ) == PackageManager.PERMISSION_DENIED
    }
    /**
     * With no network nothing loads here. Data then waits for a city change or a location fix.
     */
    override fun initData() {
        if (isInternetAvailable()){
            getData()
        }
    }

    override fun getAdGroupView(): ViewGroup? {
        return requireView().findViewById<FrameLayout>(R.id.bus_fl_container)
    }


    /**
     * Closes any loading dialog when the page leaves the foreground, so it is not left showing
     * over another screen.
     */
    override fun onPause() {
        super.onPause()
        if (loadingDialog?.isShowing==true){
            loadingDialog?.dismiss()
        }
    }

    /**
     * Replaces any open dialog with a new one, so only one is shown. The observer is attached
     * before startLocation, so the fix cannot arrive before there is a listener.
     */
    private fun requestLocation() {
        if (loadingDialog?.isShowing==true){
            loadingDialog?.dismiss()
        }
        loadingDialog = LoadingDialog(requireActivity())
        loadingDialog?.show()
        LocationHelper.getInstance().setObserver(observer)
        LocationHelper.getInstance().startLocation()
    }


    /**
     * Only the GPS provider counts; network-based location being on does not make this true.
     */
    private fun isGps(): Boolean {
        val lm = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }


    /**
     * 获取数据
     */
    private fun getData(){
        // The station search starts first and opens the loading dialog. The location banner is
        // then shown whenever any checkLoca condition fails, and the weather request goes out with
        // the current city code as a form-encoded parameter.
        searchLine()
        if (checkLoca()){
            requireView().findViewById<RelativeLayout>(R.id.bus_ll_location).visibility = View.GONE
        }else{
            requireView().findViewById<RelativeLayout>(R.id.bus_ll_location).visibility = View.VISIBLE
        }

        val headers: MutableMap<String, Any> = mutableMapOf()
        headers["Content-Type"] = "application/x-www-form-urlencoded"
        val params: MutableMap<String, Any> = mutableMapOf()
        params["city"] = CityStore.currenCity
        mViewModel.getWeatherInfo(headers,params)
    }


    override fun initVM(): CitySelectViewModel {
       return getViewModel<CitySelectViewModel>()
    }

    override fun startObserve() {
        // Null values are ignored. An Exception shows a toast. A WeatherResult is used only for
        // the provider tag tested below and only with mojiData present. For example, a temp of 23
        // is shown as "23°". Any exception thrown while filling the views, such as a missing or
        // non-numeric icon, falls to the catch, which closes the dialog and shows a toast.
        mViewModel.weather.observe(this) {
            try {
                loadingDialog?.dismiss()
                if (it == null){
                    return@observe
                }
                if (it is Exception){
                    ToastUtils.showLong("服务异常，请稍后重试")
                }else if (it is WeatherResult) {
                    if (it.weatherProvider == "moji") {
                        if (it.mojiData == null){
                            return@observe
                        }
                        mojiData = it.mojiData
                        requireView().findViewById<TextView>(R.id.bus_tv_calendar_weather_tem).text = "${it.mojiData?.condition?.temp}°"
                        requireView().findViewById<TextView>(R.id.bus_tv_calendar_weather_text).text = it.mojiData?.condition?.condition.toString()
                        requireView().findViewById<ImageView>(R.id.bus_iv_calendar_weather_icon).setImageResource(
                            WeatherIconMapper.getMojiWeatherIcon(it.mojiData?.condition?.icon!!.toInt())
                        )
                        requireView().findViewById<TextView>(R.id.bus_tv_calendar_location).text = it.mojiData?.city?.name.toString()

                    }
                }
            }catch (e:Exception){
                loadingDialog?.dismiss()
                ToastUtils.showLong("服务异常，请稍后重试")
            }
        }
    }



    /**
     * Delivered on the main thread, where getData's view updates have to run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CityChangeEvent) {
        if (isInternetAvailable()){
            getData()
        }
    }



    override fun darkMode(): Boolean {
        return false
    }

    /**
     * The unregister pairs with the register done in init.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // A location still pending when the page goes no longer reaches it.
        LocationHelper.getInstance().deleteObserver(observer)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        isClickOrDialog = false
    }

    /**
     * resultCode is ignored. Codes 999 and 1000 locate only if every checkLoca condition now
     * holds, and 1001 refreshes the station list after the detail screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            999->{
                if (checkLoca()){
                    requestLocation()
                }
            }
            1000->{
                if (checkLoca()){
                    requestLocation()
                }
            }
            1001->{
                searchLine()
            }
        }
    }

    /**
     * 搜索线路
     */
    fun searchLine(){
        if (loadingDialog?.isShowing==true){
            loadingDialog?.dismiss()
        }
        loadingDialog = LoadingDialog(requireActivity())
        loadingDialog?.show()
        val query = BusStationQuery(this.searchName, CityStore.currenCity)
        // Asks for the first page only, with at most 10 stations; page numbers start at 0 here.
        query.pageSize = 10
        query.pageNumber = 0
        var busStationSearch: BusStationSearch? = null
        try {
            busStationSearch = BusStationSearch(requireActivity(), query)
            busStationSearch.setOnBusStationSearchListener(this)
            // 异步查询公交站信息
            busStationSearch.searchBusStationAsyn()
        } catch (e: AMapException) {
            e.printStackTrace()
            // A search that cannot start ends like one with no result: no-data view, dialog closed.
            onBusStationSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER)
        }
    }

    /**
     * The list view is made visible first and switched to the no-data view only if nothing
     * survives filtering. The dialog is closed on every result, null included.
     */
    override fun onBusStationSearched(result: BusStationResult?, rCode: Int) {
        requireView().findViewById<BusNoDataView>(R.id.bus_ll_bus_no_data).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.bus_rc_bus).visibility = View.VISIBLE
        number = 0
        if (loadingDialog?.isShowing==true){
            loadingDialog?.dismiss()
        }
        if (result!= null){
            val stationItems = result.busStations
            if (homeBusStateList.size>0){
                homeBusStateList.clear()
            }
            for (stationItem in stationItems) {
                // Stations whose name starts with this prefix are skipped entirely.
                if (stationItem.busStationName.startsWith("招呼站")){
                    continue
                }
                val cityCode = stationItem.cityCode
                val busStation = BusStation()
                val busLines = mutableListOf<BusLineBean>()
                // The name shown drops this marker wherever it appears in the station name.
                busStation.busStationName = stationItem.busStationName.replace("(公交站)","")
                busStation.busStationId = stationItem.busStationId
                for ( line in stationItem.busLineItems){
                    // Lines without an originating or terminal station are dropped. A station
                    // keeps only the remaining lines, and a station with none left is omitted:
                    // with 3 lines of which 2 lack a terminal, the station stays with 1 line; if
                    // all 3 lack one, it disappears.
                    if (line.originatingStation.isNullOrEmpty()||line.terminalStation.isNullOrEmpty()){
                        continue
                    }
                    // Each line carries both the station's own cityCode and the currently selected
                    // city code.
                    busLines.add(BusLineBean(line.busLineName,line.busLineId,line.originatingStation,
                        line.terminalStation, cityCode,CityStore.currenCity))
                }
                busStation.busLines = busLines
                if (busLines.size>0){
                    homeBusStateList.add(busStation)
                }
            }

            // A non-null result can still leave nothing after filtering; then the no-data view
            // replaces the list, and the adapter still receives the empty list.
            if (homeBusStateList.isNullOrEmpty()){
                requireView().findViewById<BusNoDataView>(R.id.bus_ll_bus_no_data).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.bus_rc_bus).visibility = View.GONE
            }
            // The adapter gets the same list object that this fragment clears and refills on the
            // next result.
            homeBusStationAdapter.setNewInstance(homeBusStateList)
            homeBusStationAdapter.notifyDataSetChanged()
        }else{
            // Reached for a null result, including when searchLine could not start the search.
            // Earlier entries stay in the adapter but are hidden behind the no-data view.
            ToastUtils.showShort("对不起，没有搜索到相关数据！")
            requireView().findViewById<BusNoDataView>(R.id.bus_ll_bus_no_data).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.bus_rc_bus).visibility = View.GONE
        }
    }
}
