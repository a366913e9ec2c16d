/*
 * Runs a city picker: an alphabetical city list with a letter side bar, a header holding the
 * current-location label and a hot-city pager, and a search box that filters cities by name.
 * Tapping a list or search result writes the city to CityStore.currenCity, posts a CityChangeEvent
 * and closes the screen. Tapping the location label checks location permission, then
 * requestLocation shows a status dialog, sets isRequLocation and starts LocationHelper. The
 * registered observer handles the result: on success it updates CityRepository and finishes, and
 * on failure it reports network or GPS state and may send the user to GPS settings.
 * onActivityResult retries the request once GPS is on, and the observer is removed in
 * onBackPressed and onDestroy.
 */
package com.welnoren.search

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.app.helper.PermissionCodes
import com.app.helper.checkPermisssion
import com.app.helper.hideSoftInput
import com.app.helper.permisssionLocation
import com.app.adapter2.ChooseAreaAdapter
import com.app.adapter2.SearchHighlightAdapter
import com.app.base.BaseVmActivity
import com.app.base.FragmentListPagerAdapter
import com.ui.dialog.LocationStatusDialog
import com.ui.dialog.LocationPermissionDialog
import com.data.bean.CityChangeEvent
import com.data.bean.LocationEvent
import com.welnoren.data.CityRepository
import com.welnoren.data.CityStore
import com.welnoren.location.LocationHelper
import com.belvotia.provider.CityBean
import com.cityui.select.CitySelectViewModel
import com.welnoren.widget.LetterSideBar
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.common.util.AppLog
import com.common.util.ClickUtils
import com.common.util.GsonUtils
import com.common.util.StatusBarUtils
import com.common.util.ToastUtils
import com.common.util.isInternetAvailable
import com.example.base.DefaultExtension
import com.lxzj.bus.sxgj.bus.R
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import java.util.Observable
import java.util.Observer
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel

class CitySelectActivity : BaseVmActivity<CitySelectViewModel>() {
    companion object {
        /**
         * Extra key under which show passes the entry type; initView reads it back with
         * TYPE_FROM_HOME as the default.
         */
        private const val KEY_TYPE = "keyType"
        const val TYPE_FROM_SPLASH = 0
        const val TYPE_FROM_HOME = 1
        //0 从splash进入 1 从首页进入
        fun show(context: Context, type:Int) {
            // The intent carries no flags, so a non-activity context would need
            // FLAG_ACTIVITY_NEW_TASK added by the caller.
            var intent = Intent(context, CitySelectActivity::class.java)
            intent.putExtra(KEY_TYPE,type)
            context.startActivity(intent)
        }
    }

    private var clickTime = 0L
    private var headerView: View? = null
    private lateinit var viewpagerAdapter: FragmentListPagerAdapter
    /**
     * Gate for the observer: updates from LocationHelper are ignored until requestLocation sets
     * this to true.
     */
    private var isRequLocation: Boolean = false
    /**
     * Created lazily and reused, so repeated location requests re-show the same dialog instance.
     */
    private var locationDialog: LocationStatusDialog? = null
    private var isShowPermissionDialog = false
    /**
     * Set from the intent in initView; showLocationSuccessDialog compares it against 3 to choose
     * between finishing and restarting DefaultExtension.
     */
    private var fromType = TYPE_FROM_HOME

    private fun onPermissionSuccess() {
        requestLocation()
    }

    /**
     * The dialog is shown and the flag set before location starts, so a result arriving quickly
     * still passes the observer's gate and finds a dialog to update.
     */
    private fun requestLocation() {
        showLocationDialog()
        isRequLocation = true
        LocationHelper.getInstance().startLocation()
    }

    private fun onPermissionFail() {
        ToastUtils.showLong("您已取消自动定位，请手动选择城市")
    }


    /**
     * Lazily built on first use in initView; its item clicks and highlight text are wired there.
     */
    private val searchAddressAdapter by lazy { SearchHighlightAdapter(R.layout.item_bus_search_address) }

    fun setNewAddressList(address: MutableList<CityBean>) {
        searchAddressAdapter.setNewInstance(address)
    }

    private fun showLocationPermissionDialog() {
        isShowPermissionDialog = true
        // The trailing lambda runs onPermissionSuccess, which goes straight into requestLocation.
        checkPermisssion(permisssionLocation,PermissionCodes.CODE_LOCATION_BUS){
            onPermissionSuccess()
        }
    }

    fun showLocationDialog() {
        if (locationDialog == null) {
            locationDialog = LocationStatusDialog()
        }
        locationDialog?.show(supportFragmentManager, "")
    }

    fun showLocationSuccessDialog(address: String, hasLocationCityEntity: Boolean) {
        locationDialog?.setState(LocationStatusDialog.TYPE_SUCCESS, address)
        // The LocationEvent is posted 100 ms later on the main looper; onDestroy removes any
        // callback still pending on mHandler.
        mHandler.postDelayed({
            EventBus.getDefault()
                .post(LocationEvent(1, "city_select"))
        }, 100)
        if (fromType==3){
            finish()
        }else{
            // NEW_TASK together with CLEAR_TOP brings DefaultExtension to the front with the
            // activities above it cleared, and this screen then finishes.
            var intent = Intent(this, DefaultExtension::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
    }

    /**
     * Receives every notification from the LocationHelper singleton, so the isRequLocation check
     * below keeps notifications that were not asked for by this screen from acting on it.
     */
    private val observer = object : Observer {
        override fun update(o: Observable?, arg: Any?) {
            if (!isRequLocation) {
                return
            }
            val cityBean =
                (o as LocationHelper).city
            // State 1 counts as success; every other state goes through updateLocationFailed.
            if (cityBean.state == 1) {
                // Repeated success notifications within the double-click window are dropped, so
                // the repository update and event happen once.
                if (ClickUtils.isFastDoubleClick()) {
                    return
                }
                val tvLocationFailed: TextView? = headerView?.findViewById(R.id.bus_tvLocationFailed)
                tvLocationFailed?.text = cityBean.city
                // The located city is saved before CityChangeEvent(1) is posted, so listeners that
                // read CityRepository see the new value.
                CityRepository.updateLocation(cityBean)
                EventBus.getDefault().post(CityChangeEvent(1))
                finish()
            } else {
                //定位失败
                updateLocationFailed()
            }
        }
    }

    /**
     * Checks network first and GPS second, and writes the reason into the header label. With the
     * network up and GPS off, it also opens the GPS prompt.
     */
    fun updateLocationFailed() {
        AppLog.e("test 0000")
        if (isInternetAvailable()) {
            if (isGps()) {
                val tvLocationFailed: TextView? = headerView?.findViewById(R.id.bus_tvLocationFailed)
                tvLocationFailed?.text = "定位失败"
            } else {
                val tvLocationFailed: TextView? = headerView?.findViewById(R.id.bus_tvLocationFailed)
                tvLocationFailed?.text = "GPS未打开"
                ToastUtils.showLong("请打开系统定位开关")
                toSystemGPS()
            }
        } else {
            val tvLocationFailed: TextView? = headerView?.findViewById(R.id.bus_tvLocationFailed)
            tvLocationFailed?.text = "无网络连接"
            ToastUtils.showLong("请连接网络")
        }
        // The dialog switches to the failed state in every branch above.
        locationDialog?.setState(LocationStatusDialog.TYPE_FAILED)
    }

    /**
     * On confirm, opens system location settings with request code 999, which onActivityResult
     * handles. On cancel, only a toast is shown.
     */
    private fun toSystemGPS() {
        val dialog = LocationPermissionDialog()
        dialog.onLocationDialogClickListener = object :
            LocationPermissionDialog.OnLocationDialogClickListener {
            override fun onLocationDialogConfirm() {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, 999)
            }

            override fun onLocationDialogCancel() {
                ToastUtils.showLong("请手动选择城市")
            }
        }
        dialog.show(supportFragmentManager, "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After returning from the settings screen, location restarts only if GPS is now enabled.
        // Otherwise nothing happens.
        if (requestCode == 999) {
            if (isGps()) {
                requestLocation()
            }
        }
    }

    /**
     * Looks only at the GPS provider; network-based location being enabled does not count here.
     */
    private fun isGps(): Boolean {
        val locationManager =
            this.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * Bound to the main looper so delayed posts run on the UI thread; cleared in onDestroy.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Hides the keyboard from the focused view, or from a throwaway view when nothing has focus,
     * on every exit path.
     */
    override fun finish() {
        (currentFocus ?: View(this)).hideSoftInput()
        super.finish()
    }

    /**
     * Unregisters from the long-lived singleton so it no longer holds this activity through the
     * observer.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        LocationHelper.getInstance().deleteObserver(observer)
    }

    override fun initVM(): CitySelectViewModel = getViewModel()

    override fun setLayoutId(): Int {
        return R.layout.activity_bus_address_select
    }

    /**
     * Builds the list only when CityRepository has cities. With an empty or null list, headerView
     * stays null, and every headerView lookup below does nothing.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setPaddingSmart(this, bus_toolbar)
        fromType = intent.getIntExtra(KEY_TYPE, TYPE_FROM_HOME)

        val citys = CityRepository.getCitys()
        if (!citys.isNullOrEmpty()) {
            mAdapter = ChooseAreaAdapter(citys)
            mAdapter?.setNewInstance(citys)
            mAdapter?.initLetter()
            headerView = LayoutInflater.from(this).inflate(R.layout.item_choose_city_header, null)
            // The header takes adapter position 0, ahead of the city rows.
            mAdapter?.addHeaderView(headerView!!)
            mLayoutManager = LinearLayoutManager(this)
            mLayoutManager?.orientation = RecyclerView.VERTICAL
            bus_rv_choose_area.layoutManager = mLayoutManager
            bus_rv_choose_area.adapter = mAdapter
            bus_sb_choose_area.setOverlay(bus_tv_selected_letter)
            bus_sb_choose_area.setOnLetterChangedListener(object : LetterSideBar.OnLetterChangedListener {
                //滑动布局
                override fun onLetterChanged(letter: String) {
                    val position = mAdapter?.getLetterPosition(letter)
                    // Letter positions are shifted past the header row, so index 5 scrolls to
                    // adapter row 6. Index 0 scrolls to row 0 so the header stays visible. A
                    // negative or null position leaves the list where it is.
                    if (position != null && position >= 0) {
                        /**
                         * layoutManager的一个滚动到指定位置的方法。
                         */
                        if(position == 0){
                            mLayoutManager?.scrollToPositionWithOffset(position, 0)
                        }else{
                            mLayoutManager?.scrollToPositionWithOffset(position+1, 0)
                        }
                    }

                }
            })
            // City rows post CityChangeEvent(2); search results post 3 and location success posts
            // 1.
            mAdapter?.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
                val cityBean = adapter.data[position] as CityBean
                println("选择的城市" + GsonUtils.objectToString(cityBean))
                // The non-null assertion throws if the chosen bean has no city name.
                CityStore.currenCity = cityBean.city!!
                EventBus.getDefault().post(CityChangeEvent(2))
                finish()
            })
        }
        val selectCitees = CityRepository.selectCitys
        // A selected city flagged isLocation wins for the header label; otherwise the label shows
        // CityStore.currenCity.
        val location = selectCitees?.firstOrNull { it.isLocation }
        if (location != null) {
            val tvLocationFailed: TextView? = headerView?.findViewById(R.id.bus_tvLocationFailed)
            tvLocationFailed?.text = location.city
        } else {
            val tvLocationFailed: TextView? = headerView?.findViewById(R.id.bus_tvLocationFailed)
            tvLocationFailed?.text = CityStore.currenCity
        }

        // The observer is removed from the LocationHelper singleton in onDestroy.
        LocationHelper.getInstance().setObserver(observer);
        //初始化
        val list = ArrayList<Fragment>()
        // The pager holds one page, and it gets the same fromType this activity received.
        val hotCityFragment = HotCityFragment()
        hotCityFragment.fromType = fromType
        list.add(hotCityFragment)
        viewpagerAdapter = FragmentListPagerAdapter(this, supportFragmentManager, list)
        headerView?.findViewById<ViewPager2>(R.id.bus_vpSelectAddress)?.adapter = viewpagerAdapter

        // Cancel goes through onBackPressed, so the observer is removed before finishing.
        ClickUtils.doubleClick(bus_tvCancel, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        // The location label doubles as the retry button. It asks for permission only when one of
        // the three location permissions is missing.
        headerView?.findViewById<TextView>(R.id.bus_tvLocationFailed)?.let {
            ClickUtils.doubleClick(it, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    //判断是否有定位权限，没有就先申请权限
                    if (checkPermission()) {
                        requestLocation()
                    } else {
                        showLocationPermissionDialog()
                    }
                }
            })
        }

        bus_rvSearchAddress.layoutManager = LinearLayoutManager(this@CitySelectActivity)
        bus_rvSearchAddress.adapter = searchAddressAdapter
        // The empty view appears when a search returns no cities.
        searchAddressAdapter.setEmptyView(R.layout.layout_bus_search_empty_view)
        searchAddressAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val cityBean = adapter.data[position] as CityBean
            println("选择的城市" + GsonUtils.objectToString(cityBean))
            CityStore.currenCity = cityBean.city!!
            EventBus.getDefault().post(CityChangeEvent(3))
            finish()
        })

        bus_etAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the text hides the results list.
                if (TextUtils.isEmpty(text.toString())) {
                    bus_rvSearchAddress.visibility = View.GONE
                } else {
                    // An exact match of one of these generic words only shows a toast and returns,
                    // so the results list keeps whatever it showed before.
                    if (text.toString() == "中国"
                        || text.toString() == "省"
                        || text.toString() == "市"
                        || text.toString() == "区"
                        || text.toString() == "县"
                        ) {
                        ToastUtils.showLong("请输入具体城市名称")
                        return
                    }
                    // The search text is set before the new list is applied, so the rows are
                    // highlighted against the current query.
                    searchAddressAdapter.setSearchText(text.toString())
                    bus_rvSearchAddress.visibility = View.VISIBLE
                    //从城市获取符合条件的城市
                    val citesByName = CityRepository.getCitesByName(text.toString())
                    setNewAddressList(citesByName)

                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    //region request location permission
    protected fun requestPermission(vararg permissions: String?) {
        var rxPermissions = RxPermissions(this)
        // Always requests the same three location permissions as one combined result, whatever
        // arguments are passed.
        rxPermissions.requestEachCombined(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        )
            .subscribe(Consumer<Permission> { permission ->
                when {
                    // All granted starts location. A denial that can still be explained shows a
                    // toast. A denial with "don't ask again" opens this app's settings page.
                    permission!!.granted -> {
                        onPermissionSuccess()
                    }
                    permission.shouldShowRequestPermissionRationale -> {
                        onPermissionFail()
                    }
                    else -> {
                        toSetting()
                    }
                }
            })
    }

    private fun toSetting() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * True only if all three location permissions are granted.
     */
    private fun checkPermission(): Boolean {
        return hasPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        )
    }


    // true when the permission is denied
    private fun isPermissionDenied(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED
    }

    /**
     * Returns false at the first denied permission. With no arguments, it returns true.
     */
    protected fun hasPermissions(vararg permissions: String): Boolean {
        for (permission in permissions) {
            if (isPermissionDenied(permission)) {
                return false
            }
        }
        return true
    }
    //endregion

    override fun startObserve() {
    }

    override fun initData() {
    }

    /**
     * Removes the observer before finishing, so a late location result can no longer trigger
     * finish or post events.
     */
    override fun onBackPressed() {
        LocationHelper.getInstance().deleteObserver(observer)
        finish()
    }

    private var mAdapter: ChooseAreaAdapter? = null
    private var mLayoutManager: LinearLayoutManager? = null
    private var isClick = false
    private val bus_toolbar: View get() = findViewById(R.id.bus_toolbar)
    private val bus_rv_choose_area: RecyclerView get() = findViewById(R.id.bus_rv_choose_area)
    private val bus_sb_choose_area: LetterSideBar get() = findViewById(R.id.bus_sb_choose_area)
    private val bus_tv_selected_letter: TextView get() = findViewById(R.id.bus_tv_selected_letter)
    private val bus_tvCancel: TextView get() = findViewById(R.id.bus_tvCancel)
    private val bus_rvSearchAddress: RecyclerView get() = findViewById(R.id.bus_rvSearchAddress)
    private val bus_etAddress: EditText get() = findViewById(R.id.bus_etAddress)
}
