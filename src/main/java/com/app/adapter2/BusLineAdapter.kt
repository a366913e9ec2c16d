/*
 * Binds bus line rows for a nested list, showing the line name trimmed before its first "(", the
 * start and end stations, and a collect icon. The collect state is read from BusCollectManager on
 * every bind, and row and icon taps are reported through the two callback fields.
 */
package com.app.adapter2

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvotia.provider.BusLineBean
import com.lxzj.bus.sxgj.bus.R
import com.welnoren.data.BusCollectManager

class BusLineAdapter(private val list: MutableList<BusLineBean>) :
    BaseQuickAdapter<BusLineBean, BaseViewHolder>(R.layout.home_bus_line_item) {


    /**
     * Called with the bound line when the whole row is tapped; a null value means taps are
     * ignored.
     */
    var itemClick : ((BusLineBean) -> Unit)? = null
    /**
     * Receives the line and an action code: 1 when it was collected at bind time, 2 when it was
     * not.
     */
    var collectTodo : ((BusLineBean, Int) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, item: BusLineBean) {
        try {
            // Keeps only the text before the first "(", so "12路(东站-西站)" shows as "12路"; a name
            // without "(" is shown whole.
            holder.setText(R.id.bus_tv_name, item.busLineName?.split("(")?.get(0))
        } catch (e: Exception) {
            holder.setText(R.id.bus_tv_name, item.busLineName)
        }
        holder.setText(R.id.bus_tv_start, item.originatingStation)
        holder.setText(R.id.bus_tv_end, item.terminalStation)
        holder.setText(R.id.bus_tv_end, item.terminalStation)
        holder.itemView.setOnClickListener {
            itemClick?.invoke(item)
        }

        //收藏、取消收藏
        val imageView: AppCompatImageView = holder.getView<AppCompatImageView>(R.id.bus_im_un_collect)
        // Missing city code or line id are replaced with empty strings before the lookup.
        val isCollect: Boolean = BusCollectManager.judgeBusIsCollect(item.cityCode?:"", item.busLineId?:"")
        if (isCollect) {
            imageView.setImageResource(R.mipmap.list_collect)
        } else {
            imageView.setImageResource(R.mipmap.list_uncollect)
        }

        // The handler captures isCollect from this bind and does not change the icon itself, so
        // the icon and code stay stale until the row is bound again.
        imageView.setOnClickListener {
            if (isCollect){
                collectTodo?.invoke(item, 1)
            } else {
                collectTodo?.invoke(item, 2)
            }
        }
    }
}
