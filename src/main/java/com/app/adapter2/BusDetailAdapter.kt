/*
 * Shows a bus route as a vertical list of station names. The first row gets a start icon, the last
 * row gets an end icon, and every row between gets an arrow. Connector lines are hidden beyond
 * each end of the route. A bus icon appears only on rows whose position is in randomIndexList,
 * which setRandomIndex fills from RandomIndexSelector.
 */
package com.app.adapter2

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxzj.bus.sxgj.bus.R

class BusDetailAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.bus_detail_item) {

    var itemClick : ((String) -> Unit)? = null

    var randomIndexList: MutableList<Int> = arrayListOf()

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.bus_tv_name, item)
        val vStartLine = holder.getView<AppCompatTextView>(R.id.bus_tv_start)
        val vEndLine = holder.getView<AppCompatTextView>(R.id.bus_tv_end)
        val vItemIcon = holder.getView<AppCompatImageView>(R.id.bus_im_symbol)
        val vBusIcon = holder.getView<AppCompatImageView>(R.id.bus_im_bus)

        // Positions are compared against the stored indices, and both count from 0.
        if (randomIndexList.contains(holder.adapterPosition)) {
            vBusIcon.visibility = View.VISIBLE
        } else {
            vBusIcon.visibility = View.INVISIBLE
        }

        // Position 0 is tested before data.size - 1, so a one-station list takes the start branch.
        // With 5 stations, row 0 is the start, row 4 is the end, and rows 1 to 3 show arrows.
        when (holder.adapterPosition) {
            0 -> {
                vStartLine.visibility = View.INVISIBLE
                vEndLine.visibility = View.VISIBLE
                vItemIcon.setImageResource(R.mipmap.im_station_start)
            }
            data.size - 1 -> {
                vStartLine.visibility = View.VISIBLE
                vEndLine.visibility = View.INVISIBLE
                vItemIcon.setImageResource(R.mipmap.im_station_end)
            }
            else -> {
                vStartLine.visibility = View.VISIBLE
                vEndLine.visibility = View.VISIBLE
                vItemIcon.setImageResource(R.mipmap.im_detail_busarrow)
            }
        }

    }

    /**
     * Only replaces the index list and does not redraw anything, so rows already bound keep their
     * bus icons until they are bound again.
     */
    fun setRandomIndex(size: Int){
        randomIndexList = RandomIndexSelector.getRandomIndices(size).toMutableList()
    }
}
