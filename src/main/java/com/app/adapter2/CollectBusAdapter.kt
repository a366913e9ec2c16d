/*
 * Binds saved entries of two kinds. An entry without a busLineId is a city row and shows only its
 * city name. Any other entry is a bus-line row showing the line name, start and terminal stations,
 * and an uncollect icon. Tapping the line info calls itemClick and tapping the icon calls
 * deleteCollect. Both callbacks are optional, and city rows get no listeners here.
 */
package com.app.adapter2

import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.belvotia.provider.BusLineBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxzj.bus.sxgj.bus.R

class CollectBusAdapter : BaseQuickAdapter<BusLineBean, BaseViewHolder>(R.layout.collect_bus_item){

    var itemClick: ((BusLineBean) -> Unit)? = null

    var deleteCollect: ((BusLineBean) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: BusLineBean) {
        val vCityName = holder.getView<AppCompatTextView>(R.id.bus_tv_city_name)
        val vBusInfo = holder.getView<RelativeLayout>(R.id.bus_ll_bus_info)

        // A null or empty busLineId selects the city-row layout.
        if (item.busLineId.isNullOrEmpty()) {
            vCityName.visibility = View.VISIBLE
            vBusInfo.visibility = View.GONE

            vCityName.text = item.cityName
        } else {
            vCityName.visibility = View.GONE
            vBusInfo.visibility = View.VISIBLE

            try {
                holder.setText(R.id.bus_tv_name, item.busLineName?.split("(")?.get(0))
            } catch (e: Exception) {
                holder.setText(R.id.bus_tv_name, item.busLineName)
            }

            holder.setText(R.id.bus_tv_start, item.originatingStation)
            holder.setText(R.id.bus_tv_end, item.terminalStation)
            holder.setText(R.id.bus_tv_end, item.terminalStation)

            val ivUnCollect = holder.getView<AppCompatImageView>(R.id.bus_im_un_collect)

            // Listeners are set on every bind and capture the item bound at that time, so a
            // recycled row reports its current item.
            vBusInfo.setOnClickListener {
                itemClick?.invoke(item)
            }

            ivUnCollect.setOnClickListener {
                deleteCollect?.invoke(item)
            }
        }
    }
}
