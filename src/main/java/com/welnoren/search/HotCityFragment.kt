/*
 * Shows hot cities in a three-column grid and lets the user pick one. Picking a city stores its
 * name in CityStore.currenCity, posts CityChangeEvent(4) and finishes the hosting activity. The
 * list is read once in initView from CityRepository.getHotCites, and initData does nothing. The
 * nested adapter shortens long names and marks the cell matching the current city as selected.
 */
package com.welnoren.search

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvotia.provider.CityBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.util.DensityUtils
import com.common.util.GsonUtils
import com.common.util.StringUtils
import com.welnoren.widget.SpaceItemDecoration
import com.lxzj.bus.sxgj.bus.R
import com.welnoren.data.CityRepository
import com.welnoren.data.CityStore
import com.app.base.BaseFragment
import com.data.bean.CityChangeEvent
import org.greenrobot.eventbus.EventBus

class HotCityFragment : BaseFragment() {


    private var isClick = false
    private var clickTime: Long = 0

    /**
     * Bound to the main looper; anything posted to it is removed in onDestroy.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Lazy, so the adapter is built on first use in initView.
     */
    private val adapter: HotCityAdapter by lazy { HotCityAdapter(R.layout.item_bus_hot_city) }
    var fromType = 0

    override fun setLayoutResId(): Int {
        return R.layout.fragment_bus_hot_city
    }

    override fun getAdGroupView(): ViewGroup? {
        return null
    }

    override fun initView() {

        requireView().findViewById<RecyclerView>(R.id.bus_recyclerView).layoutManager =
            GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.bus_recyclerView).addItemDecoration(
            SpaceItemDecoration(DensityUtils.dp2px(8f))
        )

        requireView().findViewById<RecyclerView>(R.id.bus_recyclerView).adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->

            val cityBean = adapter.data[position] as CityBean
            System.out.println("选择的城市"+GsonUtils.objectToString(cityBean))
            // The !! throws if the tapped bean has no city name.
            CityStore.currenCity = cityBean.city!!
            // Posted only after currenCity is updated, so subscribers that read CityStore see the
            // new city.
            EventBus.getDefault().post(CityChangeEvent(4))

            requireActivity().finish()

        }
        val hotCites = CityRepository.getHotCites()
        // A null or empty result leaves the grid with no data.
        if (hotCites?.isNotEmpty() == true) {
            adapter.setNewInstance(hotCites)
        }
    }

    override fun initData() {

    }



    override fun onDestroy() {
        super.onDestroy()
        // 需要将handler中的消息以及回调函数移除, 否则fragment销毁后,回调函数还会执行.
        mHandler.removeCallbacksAndMessages(null)
    }

    class HotCityAdapter(layoutId : Int) :  BaseQuickAdapter<CityBean, BaseViewHolder>(layoutId) {

        override fun convert(holder: BaseViewHolder, item: CityBean) {
            if (!StringUtils.isEmpty(item.city)) {
                // Names longer than 5 characters show only their first 2; for example, a
                // 6-character name shows its first 2 characters, while a 5-character name is shown
                // whole.
                if (item.city!!.length > 5) {
                    holder.setText(R.id.bus_textView, item.city!!.substring(0, 2))
                } else {
                    holder.setText(R.id.bus_textView, item.city)
                }
            }
            // Recomputed on every bind, so only the cell whose name equals CityStore.currenCity is
            // shown as selected.
            holder.getView<TextView>(R.id.bus_textView).isSelected = item.city.equals(CityStore.currenCity)
        }
    }
}
