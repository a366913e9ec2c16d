/*
 * Hosts an AMap map screen with navigation shortcuts, home and work address rows, two measuring
 * tools, a traffic toggle and a locate button. onViewCreated feeds the MapView its lifecycle, then
 * a post on the MapView sets up the map and starts a one-shot location fix when permission and GPS
 * allow. onResume refreshes the saved address rows and retries locating while no fix exists. The
 * location callback fills myLocation, addrStr, mStarPoi and mCity, and goNavigation and the route
 * button read them to build the NavigationActivity intent. type and points are shared by the tool
 * buttons, the map click listener and draw(), which rebuilds every overlay from points on each
 * change.
 */
package com.app.navigation

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.PoiItem
import com.norterio.store.SearchAddressStore
import com.app.dialog.LocationPermissionDialog
import com.widget.view.BusNoDataView
import com.lxzj.bus.sxgj.navigation.R
import com.app.helper.PermissionCodes
import com.app.helper.checkPermisssion
import com.app.helper.isGranted
import com.app.helper.loadInter
import com.app.helper.permisssionLocation
import com.common.util.ClickUtils
import com.common.util.ToastUtils
import com.app.base.BaseFragment

class MapFragment : BaseFragment() {

     /**
      * Null until initMap runs in the posted block, and every use is null-safe, so taps before
      * then change nothing on the map. onResume also treats a non-null value as a sign that map
      * setup has finished.
      */
     var aMap: AMap? = null
        /**
         * Replaced on every startLocation call after the old client is destroyed. It is released
         * again in onDestroy.
         */
        private var locationClient: AMapLocationClient? = null
        /**
         * Set only by a successful fix (errorCode 0). Together with addrStr, a non-null value is
         * what lets goNavigation and the route button open NavigationActivity instead of falling
         * back to locating.
         */
        internal var myLocation: LatLng? = null

        /**
         * Reverse-geocoded address from the last fix. It is the start name extra and the
         * locate-button marker title, and it must be non-null for navigation to start.
         */
        internal var   addrStr:String?=null
    /**
     * Passed to NavigationActivity under the key "mStarPoi" without a null check.
     */
    internal var mStarPoi:String?=null

     /**
      * Passed to NavigationActivity under the key "city" without a null check.
      */
     internal var mCity:String?=null

    /**
     * Only modes 1 and 2 make the map click listener collect points. Mode 3 records that the
     * traffic layer is on, so the traffic button can switch it off again.
     */
    private var type = 0 // 0：关闭 1:测量面积 2：测长度  3：路况
    /**
     * Holds at most two taps, because the click listener stops adding at size 2. It is emptied on
     * every mode change, on delete and on close.
     */
    private val points: ArrayList<LatLng> = ArrayList()



    override fun setLayoutResId(): Int {
        return R.layout.fragment_map
    }


    /**
     * The privacy flags are set first, and MapView.onCreate must receive the saved state before
     * initMapAfterViewCreated touches the map.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Consent flags are set before any AMapLocationClient is built in startLocation. A
            // failure here is only printed and setup continues.
            AMapLocationClient.updatePrivacyShow(requireContext(), true, true)
            AMapLocationClient.updatePrivacyAgree(requireContext(), true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        requireView().findViewById<MapView>(R.id.navigation_mp_amap_map)?.onCreate(savedInstanceState)
        initMapAfterViewCreated()
    }

     /**
      * Relies on the fragment view already existing, because every button lookup goes through
      * requireView.
      */
     override fun initView() {
        initButtons()
    }
    override fun initData() {

    }


    /**
     * Returning null offers the base class no ad container on this screen.
     */
    override fun getAdGroupView(): ViewGroup? {
       return null
    }


     private fun initMapAfterViewCreated() {
        // The post defers map setup until the MapView has been processed by its message queue.
        // initMap runs before checkLocationPermission, so the location callback finds aMap already
        // set when it draws.
        requireView().findViewById<MapView>(R.id.navigation_mp_amap_map).post {
            initMap()
            checkLocationPermission()
        }
    }


    /**
     * All of setup sits in one try, so an exception is printed and may leave aMap null or partly
     * configured.
     */
    private fun initMap() {
        try {
            aMap = requireView().findViewById<MapView>(R.id.navigation_mp_amap_map)?.map

            aMap?.uiSettings?.apply {
                isZoomControlsEnabled = true
                isMyLocationButtonEnabled = false
                isCompassEnabled = true
                isScaleControlsEnabled = true
                isRotateGesturesEnabled = true
                isTiltGesturesEnabled = true
            }
            aMap?.mapType = AMap.MAP_TYPE_NORMAL


            // A tap counts only in measuring modes and while fewer than two points exist, so a
            // third tap is ignored until delete, close or a mode switch. Each accepted tap calls
            // draw, which redraws from scratch.
            aMap?.setOnMapClickListener(AMap.OnMapClickListener { latLng ->
                if ((type == 1 || type == 2) && points.size < 2) {
                    points.add(latLng)
                    draw()
                }

            })


            // 设置默认位置 - 北京
            val defaultLatLng = LatLng(39.9042, 116.4074)
            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLng, 10f))

            // 显示我的位置
            try {
                // Enabling the my-location layer can throw SecurityException without location
                // permission. That exception is swallowed so the rest of initMap still runs.
                aMap?.isMyLocationEnabled = true
            } catch (e: SecurityException) {
                // 忽略
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initButtons() {
        // The search box starts navigation type 1, the same as the first shortcut below.
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.navigation_tv_map_search), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                goNavigation(1)
            }
        })
        //进城导航
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.navigation_tv_jc), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                goNavigation(1)
            }
        })
        //去新导航
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.navigation_tv_qx), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                goNavigation(2)
            }
        })
        //避险导航
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.navigation_tv_bx), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                goNavigation(3)
            }
        })

        //高架导航
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.navigation_tv_gj), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                goNavigation(4)
            }
        })
        //添加回家
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.navigation_tv_home_tjdz), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // The second argument becomes the "adressType" extra. Going by the nearby
                // comments, 0 and 1 pair with adding and editing home, and 2 and 3 with adding and
                // editing the company address; -1 is the default when no address is involved.
                goNavigation(4,0)
            }
        })
        //修改回家地址
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.navigation_tv_home_xgdz), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                goNavigation(4,1)
            }
        })
        //如果家的地址不为空的时候，去
        ClickUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.navigation_fy_go_home), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // The row only reacts when the home address text is visible, which checkAdree sets
                // when a home PoiItem is stored. A tap then opens the same request as editing home
                // (4,1).
                if (  requireView().findViewById<TextView>(R.id.navigation_tv_home_adree).visibility==View.VISIBLE){
                    goNavigation(4,1)
                }
            }
        })
        //添加公司地址
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.navigation_tv_gs_tjdz), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                goNavigation(4,2)
            }
        })
        //修改公司地址
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.navigation_tv_gs_xgdz), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                goNavigation(4,3)
            }
        })
        //如果公司地址不为空的时候，去
        ClickUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.navigation_ry_gs), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Same gate as the home row, keyed on the company address text, and it opens the
                // edit-company request (4,3).
                if (  requireView().findViewById<TextView>(R.id.navigation_tv_gs_adree).visibility==View.VISIBLE){
                    goNavigation(4,3)
                }
            }
        })

        // 测面积
        requireView().findViewById<AppCompatTextView>(R.id.navigation_tv_map_cmj).setOnClickListener {
            // Entering area mode empties points and the map, shows the measure panel, turns
            // traffic off and resets the result to 0.00 m².
            type = 1
            points.clear()
            clearDraw()
            isUsageFunction(true)
            requireView().findViewById<AppCompatTextView>(R.id.navigation_tv_map_cmj).setSelected(true)
            requireView().findViewById<TextView>(R.id.navigation_tv_map_ccd).setSelected(false)
            requireView().findViewById<TextView>(R.id.navigation_tv_map_lk).setSelected(false)
            aMap?.isTrafficEnabled=false
            requireView().findViewById<TextView>(R.id.navigation_tv_map_measure_title).text = "测面积"
            requireView().findViewById<TextView>(R.id.navigation_tv_map_measure_result).text = String.format("%.2f", 0f)
            requireView().findViewById<TextView>(R.id.navigation_tv_map_measure_unit).text = "m²"
            ToastUtils.showShort("测面积开启，请点击2个点绘制矩形")
        }

        // 测长度
        requireView().findViewById<TextView>(R.id.navigation_tv_map_ccd).setOnClickListener {
            // Length mode goes through the same reset as area mode, with its own title and the
            // unit m.
            type = 2
            points.clear()
            clearDraw()
            isUsageFunction(true)
            requireView().findViewById<AppCompatTextView>(R.id.navigation_tv_map_cmj).setSelected(false)
            requireView().findViewById<TextView>(R.id.navigation_tv_map_ccd).setSelected(true)
            requireView().findViewById<TextView>(R.id.navigation_tv_map_lk).setSelected(false)
            aMap?.isTrafficEnabled=false
            requireView().findViewById<TextView>(R.id.navigation_tv_map_measure_title).text = "测长度"
            requireView().findViewById<TextView>(R.id.navigation_tv_map_measure_result).text =
                String.format("%.2f", 0f)

            requireView().findViewById<TextView>(R.id.navigation_tv_map_measure_unit).text = "m"
            ToastUtils.showShort("测长度开启")
        }

        // 路况
        requireView().findViewById<TextView>(R.id.navigation_tv_map_lk).setOnClickListener {
            // The button's own selected state stores whether traffic is on. A second tap returns
            // to mode 0 and clears selection on all three tool buttons.
            if ( requireView().findViewById<TextView>(R.id.navigation_tv_map_lk).isSelected){
                type = 0
                points.clear()
                clearDraw()
                isUsageFunction(false)
                requireView().findViewById<AppCompatTextView>(R.id.navigation_tv_map_cmj).setSelected(false)
                requireView().findViewById<TextView>(R.id.navigation_tv_map_ccd).setSelected(false)
                requireView().findViewById<TextView>(R.id.navigation_tv_map_lk).setSelected(false)
                aMap?.isTrafficEnabled=false
            }else{
                type = 3
                points.clear()
                clearDraw()
                // Traffic mode keeps the normal toolbar and hides the measure panel, unlike the
                // two measuring modes.
                isUsageFunction(false)
                requireView().findViewById<AppCompatTextView>(R.id.navigation_tv_map_cmj).setSelected(false)
                requireView().findViewById<TextView>(R.id.navigation_tv_map_ccd).setSelected(false)
                requireView().findViewById<TextView>(R.id.navigation_tv_map_lk).setSelected(true)
                aMap?.isTrafficEnabled=true
            }

        }

        // 定位
        requireView().findViewById<TextView>(R.id.navigation_tv_map_dw).setOnClickListener {
            // With a fix, the camera recenters at zoom 16 and all overlays are replaced by one
            // azure marker titled addrStr. Because clear removes every overlay, any measurement
            // drawing also disappears, while points and type stay as they are. Without a fix, a
            // new one-shot request is started.
            requireActivity().checkPermisssion(permisssionLocation, PermissionCodes.CODE_LOCATION_NAVIGATION) {
                if (myLocation != null) {
                    aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 16f))

                    // 3. 清除旧的图标
                    aMap?.clear()

                    // 4. 添加带文字的蓝色标记 (Title会显示在气泡上)
                    aMap?.addMarker(
                        MarkerOptions()
                            .position(myLocation)
                            .title(addrStr)
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
                    )
                } else {
                    startLocation()
                }
            }
        }

        // 叉号：仅清空测量（保持当前测量模式），再次点击控件即可重新测
        requireView().findViewById<ImageView>(R.id.navigation_iv_map_measure_delete).setOnClickListener {

            // type is left unchanged, so the next taps start a new measurement in the same mode.
            points.clear()
            clearDraw()
            isUsageFunction(true)


        }

        // 关闭：退出测量模式
        requireView().findViewById<ImageView>(R.id.navigation_iv_map_measure_close).setOnClickListener {
            // Close undoes any of the three modes, including traffic, and restores the normal
            // toolbar.
            type = 0
            points.clear()
            clearDraw()
            isUsageFunction(false)
            requireView().findViewById<AppCompatTextView>(R.id.navigation_tv_map_cmj).setSelected(false)
            requireView().findViewById<TextView>(R.id.navigation_tv_map_ccd).setSelected(false)
            requireView().findViewById<TextView>(R.id.navigation_tv_map_lk).setSelected(false)
            aMap?.isTrafficEnabled=false
        }

        // 路线规划
        requireView().findViewById<TextView>(R.id.navigation_tv_map_lx).setOnClickListener {

            // Follows the same fix check as goNavigation, but without the navigationType and
            // adressType extras and without the loadInter step.
            requireActivity().checkPermisssion(permisssionLocation, PermissionCodes.CODE_LOCATION_NAVIGATION) {
                // Both the position and the address must be present. A fix without an address
                // still takes the else branch.
                if (myLocation != null&&addrStr!=null) {
                    val intent = Intent(requireContext(), NavigationActivity::class.java)
                    intent.putExtra("startLat", myLocation?.latitude ?: 0.0)
                    intent.putExtra("startLon", myLocation?.longitude ?: 0.0)
                    intent.putExtra("startName", addrStr)
                    intent.putExtra("mStarPoi", mStarPoi)
                    intent.putExtra("city", mCity)
                    startActivity(intent)
                } else {
                    //未开启定位，提示打开系统定位
                    if (!isGps()){
                        ToastUtils.showLong("请打开系统定位开关")
                        toSystemGPS()
                    }else{
                        //已开启定位，没有定位到当前城市，重新定位
                        startLocation()
                    }
                }
            }

        }
    }

    /**
     * Removes every overlay on the map, including the blue location marker, so draw() always
     * starts from an empty map.
     */
    private fun clearDraw() {
        aMap?.clear()
    }

    /**
     * 是否启用测量功能 true启用  false禁用
     */
    private fun isUsageFunction(isUsage: Boolean) {
        // When true, the search box, tool bar and locate/route buttons give way to the measure
        // panel. The two side buttons become INVISIBLE and keep their layout space, while the
        // others use GONE and collapse.
        if (isUsage) {
            requireView().findViewById<TextView>(R.id.navigation_tv_map_search).visibility =
                View.GONE
            requireView().findViewById<BusNoDataView>(R.id.navigation_fl_map_tools).visibility =
                View.GONE
            requireView().findViewById<RelativeLayout>(R.id.navigation_rl_map_measure).visibility =
                View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.navigation_fl_map_utils_dw).visibility =
                View.INVISIBLE
            requireView().findViewById<FrameLayout>(R.id.navigation_fl_map_utils_lx).visibility =
                View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.navigation_tv_map_search).visibility =
                View.VISIBLE
            requireView().findViewById<BusNoDataView>(R.id.navigation_fl_map_tools).visibility =
                View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.navigation_rl_map_measure).visibility =
                View.GONE
            requireView().findViewById<FrameLayout>(R.id.navigation_fl_map_utils_dw).visibility =
                View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.navigation_fl_map_utils_lx).visibility =
                View.VISIBLE
        }

    }


        /**
         * Clears the map, draws the shape for the current mode, then puts a red marker on each
         * point. For example, one tap in area mode shows a single marker and no polygon, and the
         * result text stays at 0.00.
         */
        private fun draw() {
            clearDraw()
            if (type == 1) {
                // 测面积：需要 2 点，画矩形
                if (points.size >= 2) {
                    val p1 = points[0]
                    val p2 = points[1]
                    val rectPoints = createRectangleFromTwoPoints(p1, p2)

                    // The polygon gets the closed five-point ring, with a translucent red fill and
                    // a solid red outline.
                    aMap?.addPolygon(
                        PolygonOptions()
                            .addAll(rectPoints)
                            .fillColor(0x33ff0000)
                            .strokeColor(0xffff0000.toInt())
                            .strokeWidth(4f)
                    )

                    // calculateArea returns square metres for the ring, which is shown with two
                    // decimals.
                    val area = AMapUtils.calculateArea(rectPoints)
                    requireView().findViewById<TextView>(R.id.navigation_tv_map_measure_title).text = "测面积"
                    requireView().findViewById<TextView>(R.id.navigation_tv_map_measure_result).text = String.format("%.2f", area)
                    requireView().findViewById<TextView>(R.id.navigation_tv_map_measure_unit).text = "m²"

                }
            } else if (type == 2) {
                // 测长度：>= 2 点时连线并显示总距离
                if (points.size > 1) {
                    // Because the click listener caps points at two, this polyline is always a
                    // single segment.
                    aMap?.addPolyline(
                        PolylineOptions()
                            .addAll(points)
                            .color(0xffff0000.toInt())
                            .width(8f)
                    )
                    // Length in metres from the summed segments, shown with two decimals.
                    val distance = getTotalLineDistance(points)
                    requireView().findViewById<TextView>(R.id.navigation_tv_map_measure_title).text = "测长度"
                    requireView().findViewById<TextView>(R.id.navigation_tv_map_measure_result).text = String.format("%.2f", distance)
                    requireView().findViewById<TextView>(R.id.navigation_tv_map_measure_unit).text = "m"
                }
            }

            // 绘制红色普通大头针
            for (point in points) {
                aMap?.addMarker(
                    MarkerOptions()
                        .position(point)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                )
            }
        }

        /**
         * Builds an axis-aligned box in latitude and longitude, so tap order does not matter. For
         * example, p1=(30.0,120.2) and p2=(30.1,120.0) give (30.0,120.0), (30.0,120.2),
         * (30.1,120.2), (30.1,120.0) and then (30.0,120.0) again to close the ring.
         */
        private fun createRectangleFromTwoPoints(p1: LatLng, p2: LatLng): ArrayList<LatLng> {
            val rectPoints = ArrayList<LatLng>()
            val minLat = Math.min(p1.latitude, p2.latitude)
            val maxLat = Math.max(p1.latitude, p2.latitude)
            val minLng = Math.min(p1.longitude, p2.longitude)
            val maxLng = Math.max(p1.longitude, p2.longitude)

            rectPoints.add(LatLng(minLat, minLng))
            rectPoints.add(LatLng(minLat, maxLng))
            rectPoints.add(LatLng(maxLat, maxLng))
            rectPoints.add(LatLng(maxLat, minLng))
            // 保证闭合
            rectPoints.add(LatLng(minLat, minLng))
            return rectPoints
        }

        /**
         * Adds the straight-line distance of each consecutive pair. For A, B, C it returns
         * |AB|+|BC|, and an empty or single-point list returns 0 because the loop never runs.
         */
        private fun getTotalLineDistance(pts: List<LatLng>): Float {
            var distance = 0f
            for (i in 1 until pts.size) {
                distance += AMapUtils.calculateLineDistance(pts[i - 1], pts[i])
            }
            return distance
        }

        /**
         * @param navigationType 1 进城导航  2 去心导航 3 避险导航4高架导航
         */
    private fun goNavigation(navigationType:Int,adressType:Int=-1) {
        // Control passes through the block given to checkPermisssion, then the block given to
        // loadInter, and only then reaches the fix check. The extras follow the same keys as the
        // route button, plus navigationType and adressType.
        requireActivity().checkPermisssion(permisssionLocation, PermissionCodes.CODE_LOCATION_NAVIGATION) {
            loadInter(requireActivity()) {
                if (myLocation != null&&addrStr!=null) {
                    val intent = Intent(requireActivity(), NavigationActivity::class.java)
                    intent.putExtra("startLat", myLocation?.latitude ?: 0.0)
                    intent.putExtra("startLon", myLocation?.longitude ?: 0.0)
                    intent.putExtra("startName", addrStr)
                    intent.putExtra("mStarPoi", mStarPoi)
                    intent.putExtra("city", mCity)
                    intent.putExtra("navigationType", navigationType)
                    intent.putExtra("adressType", adressType)
                    startActivity(intent)
                } else {
                    //未开启定位，提示打开系统定位
                    if (!isGps()){
                        ToastUtils.showLong("请打开系统定位开关")
                        toSystemGPS()
                    }else{
                        //已开启定位，没有定位到当前城市，重新定位
                        startLocation()
                    }
                }
            }
        }

    }

    /**
     * 检查权限
     */
    private fun checkLocationPermission() {
        // Starts locating only when every permission in permisssionLocation is granted and the GPS
        // provider is on. Otherwise it does nothing and shows no prompt.
        if(isGranted(*permisssionLocation)&&isGps()) {
            startLocation()
        }
    }

    /**
     * Makes a one-shot, high-accuracy request with a reverse-geocoded address, and builds a new
     * client on each call after releasing the previous one. The map and the fields are only
     * updated when errorCode is 0. Failures and exceptions are dropped without feedback.
     */
    fun startLocation() {

        try {
            // The previous client is destroyed before a new one is built, so only the newest
            // request delivers callbacks here.
            locationClient?.onDestroy()
            locationClient = AMapLocationClient(requireActivity())

            val option = AMapLocationClientOption().apply {
                locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                // One-shot mode gives one result per startLocation call, so each retry path must
                // call this method again.
                isOnceLocation = true
                isNeedAddress = true
            }

            locationClient?.setLocationOption(option)

            // 2. 定义监听器
            locationClient?.setLocationListener { location ->


                if (location != null && location.errorCode == 0) {
                    // myLocation is set on the callback thread before the UI block runs. Until
                    // that block assigns addrStr, the navigation checks still see the old address.
                    myLocation = LatLng(location.latitude, location.longitude)
                    // 5. 切换回主线程处理UI
                    requireActivity().runOnUiThread {
                        // 3. 移动相机
                        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 16f))

                        // 4. 清除旧的图标
                        aMap?.clear()
                        // The address fields are updated on the UI thread after the map is
                        // cleared. The marker snippet falls back to fixed text when the address is
                        // null.
                        addrStr=location.address
                        mStarPoi=location.poiName
                        mCity=location.city

                            // 添加带文字的蓝色标记 (Title会显示在气泡上)
                            aMap?.addMarker(
                                MarkerOptions()
                                    .position(myLocation)
                                    .title(location.address)
                                    .snippet(location.address?:"北京市")
                                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
                            )
                        }
                }
            }
            // The request runs asynchronously, and its result arrives in the listener set above.
            locationClient?.startLocation()

        } catch (e: Exception) {
            // 忽略
        }
    }
    /**
     * Only the GPS provider counts here, so a device with only network location enabled is
     * reported as off.
     */
    fun isGps(): Boolean {
        val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // 检查 GPS 提供者是否开启
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // 未开启
            return false
        }
        return true
    }
    /**
     * On confirm, the system location settings screen opens with request code 999. On cancel, the
     * user is only asked by toast to pick a city manually. After returning from settings, onResume
     * retries locating while no fix exists.
     */
    fun toSystemGPS(){
        var mLocationPermissionDialog=LocationPermissionDialog()
        mLocationPermissionDialog.onLocationDialogClickListener = object :
            LocationPermissionDialog.OnLocationDialogClickListener {
            override fun onLocationDialogConfirm() {
                // 跳转到系统定位设置页面
                val intent = Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, 999)
            }

            override fun onLocationDialogCancel() {

                ToastUtils.showLong("请手动选择城市")
            }
        }
        // The dialog is shown through the child fragment manager with an empty tag.
        mLocationPermissionDialog.show(childFragmentManager,"")
    }

    /**
     * Runs on every return to this screen. It resumes the MapView, retries a missing fix and
     * refreshes the address rows, so addresses saved elsewhere show up on return.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(R.id.navigation_mp_amap_map)?.onResume()
        // Back from the location settings (the map is set up by then) without a fix: locate again.
        if (aMap != null && myLocation == null) checkLocationPermission()
        checkAdree()
    }

    /**
     * For each stored key, a missing PoiItem shows only the add button. A stored one shows its
     * title and the edit button, and that visible title also unlocks the row taps in initButtons.
     */
    private fun checkAdree() {
        //查看家的地址赋值
        val gohomeaEntier: PoiItem? =
            SearchAddressStore.getPoiItemAdress("is_gohome_adress")
        if (gohomeaEntier==null){
            requireView().findViewById<TextView>(R.id.navigation_tv_home_tjdz).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.navigation_tv_home_adree).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.navigation_tv_home_xgdz).visibility = View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.navigation_tv_home_tjdz).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.navigation_tv_home_adree).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.navigation_tv_home_xgdz).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.navigation_tv_home_adree).setText(    SearchAddressStore.getPoiItemAdress("is_gohome_adress")?.title)

        }
        //查看公司的地址赋值
        val gsaEntier: PoiItem? =
            SearchAddressStore.getPoiItemAdress("is_gogs_adress")
        // Same three-view switch as for home, keyed on the company address.
        if (gsaEntier==null){
            requireView().findViewById<TextView>(R.id.navigation_tv_gs_tjdz).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.navigation_tv_gs_adree).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.navigation_tv_gs_xgdz).visibility = View.GONE


        }else{
            requireView().findViewById<TextView>(R.id.navigation_tv_gs_tjdz).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.navigation_tv_gs_adree).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.navigation_tv_gs_xgdz).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.navigation_tv_gs_adree).setText(    SearchAddressStore.getPoiItemAdress("is_gogs_adress")?.title)

        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses the MapView together with the fragment, matching the onResume call.
        requireView().findViewById<MapView>(R.id.navigation_mp_amap_map)?.onPause()
    }

    override fun onDestroyView() {
        // The MapView is released with the view, which is gone by the time onDestroy runs.
        requireView().findViewById<MapView>(R.id.navigation_mp_amap_map)?.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The location client outlives the view and is released only here.
        locationClient?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // view? is used instead of requireView, so nothing is saved when the fragment has no view.
        view?.findViewById<MapView>(R.id.navigation_mp_amap_map)?.onSaveInstanceState(outState)
    }
}
