/*
 * Shows the user's saved bus lines grouped by city in a RecyclerView, or an empty-state panel when
 * none are saved. initData flattens the per-city lists from BusCollectManager into one list,
 * putting a name-only BusLineBean before each city's lines. It runs again after a delete and
 * whenever a WallMessageEvent arrives while the fragment is registered. Tapping a line opens
 * BusLineDetailActivity with its id and city code inside the loadInter callback, and deletes run
 * inside the loadFull callback. The EventBus registration made in initView is paired with the
 * unregister in onDestroyView.
 */
package com.welnoren.search

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.helper.loadFull
import com.app.helper.loadInter
import com.belvotia.provider.BusLineBean
import com.common.util.StatusBarUtils
import com.common.util.ToastUtils
import com.lxzj.bus.sxgj.bus.R
import com.app.adapter2.CollectBusAdapter
import com.welnoren.data.BusCollectManager
import com.app.base.BaseFragment
import com.data.bean.WallMessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BusCollectFragment : BaseFragment() {

    /**
     * Created once per fragment instance and attached to the RecyclerView in initView.
     */
    private val collectAdapter = CollectBusAdapter()
    /**
     * Reused on every reload: initData clears and refills this same list and then hands it to the
     * adapter.
     */
    private var collectBusList = mutableListOf<BusLineBean>()
    override fun setLayoutResId(): Int = R.layout.bus_collect_layout
    override fun getAdGroupView(): ViewGroup = requireView().findViewById<FrameLayout>(R.id.bus_fy_coolect)
    override fun initView() {
        StatusBarUtils.setPaddingSmart(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.bus_rl_top)
        )
        // Registered here and unregistered in onDestroyView, so WallMessageEvent reloads the list
        // while the fragment's view exists.
        EventBus.getDefault().register(this)
        requireView().findViewById<RecyclerView>(R.id.bus_re_collect).layoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.bus_re_collect).adapter = collectAdapter
        collectAdapter.let {
            it.itemClick = { bean ->
                loadInter(requireActivity()) {
                    val intent = Intent(requireActivity(), BusLineDetailActivity::class.java)
                    intent.putExtra("busLineId", bean.busLineId)
                    intent.putExtra("cityCode", bean.cityCode)
                    startActivity(intent)
                    // Runs after startActivity, inside the same loadInter callback, with the
                    // tapped bean.
                    BusCollectManager.setBusCollect(bean)
                }
            }
            it.deleteCollect = { bean ->
                loadFull(requireActivity()) {
                    BusCollectManager.deleteBusCollect(bean)
                    ToastUtils.showShort("取消收藏成功")
                    // Rebuilding drops the deleted line, and also the city header if that city has
                    // no lines left; if nothing remains, the empty panel is shown.
                    initData()
                }
            }
        }
    }

    override fun initData() {
        collectBusList.clear()
        for (collectCity in BusCollectManager.collectBusList()) {
            // Cities with no lines get no header, so a city with 2 lines and one with 0 produce 3
            // rows: one header and 2 lines.
            if (collectCity.busList.size > 0) {
                // header row carrying only the city name
                collectBusList.add(BusLineBean(cityName = collectCity.cityName))
                for (line in collectCity.busList) {
                    collectBusList.add(line)
                }
            }
        }
        // In the empty case the adapter is not refreshed; the RecyclerView is hidden instead.
        if (collectBusList.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.bus_ll_empty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.bus_re_collect).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.bus_ll_empty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.bus_re_collect).visibility = View.VISIBLE
            collectAdapter.setNewInstance(collectBusList)
            collectAdapter.notifyDataSetChanged()
        }
    }

    /**
     * MAIN delivery lets initData touch views, and the view exists whenever this runs because
     * registration only lasts from initView to onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wallMsg: WallMessageEvent) {
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

}
