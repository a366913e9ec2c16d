/*
 * Binds one row per bus station, each holding a nested non-scrolling list of that station's lines
 * rendered by a fresh BusLineAdapter. Row taps and collect actions from the inner adapter are
 * forwarded unchanged through this adapter's two callbacks, so callers handle lines without
 * touching the inner adapters.
 */
package com.app.adapter2

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvotia.provider.BusLineBean
import com.belvotia.provider.BusStation
import com.lxzj.bus.sxgj.bus.R

class BusStationAdapter() : BaseQuickAdapter<BusStation, BaseViewHolder>(R.layout.home_bus_station_item) {

    var busStationItemClick : ((BusLineBean) -> Unit)? = null

    var busStationCollectTodo : ((BusLineBean, Int) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, item: BusStation) {
        holder.setText(R.id.bus_tv_name, item.busStationName)
        val recyclerView = holder.getView<RecyclerView>(R.id.bus_rc_line)
        val position = getItemPosition(item)
        // A new inner adapter and layout manager are created on every bind, so callbacks always
        // point at the current station's lines.
        val busLineAdapter = BusLineAdapter(item.busLines)
        busLineAdapter.itemClick = {
            busStationItemClick?.invoke(it)
        }

        busLineAdapter.collectTodo = { busLine, type ->
            busStationCollectTodo?.invoke(busLine, type)
        }

        // Lets the inner list size to its content and scroll with the outer list instead of on its
        // own.
        recyclerView.isNestedScrollingEnabled = false; //禁止滚动
        recyclerView.layoutManager = LinearLayoutManager(context);
        recyclerView.adapter = busLineAdapter
        // The constructor list is not handed to the base adapter, so this call is what fills the
        // inner rows.
        busLineAdapter.setNewInstance(item.busLines);
    }

}
