/*
 * Binds search result rows for bus lines, showing the line name trimmed before its first "(" and a
 * "start-end" station label. A row tap hands the bound line to itemClick.
 */
package com.app.adapter2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvotia.provider.BusLineBean
import com.lxzj.bus.sxgj.bus.R

class BusSearchAdapter : BaseQuickAdapter<BusLineBean, BaseViewHolder>(R.layout.bus_search_item) {

    var itemClick : ((BusLineBean) -> Unit)? = null
    override fun convert(helper: BaseViewHolder, item: BusLineBean) {
        try {
            // "12路(东站-西站)" becomes "12路"; the catch shows the untrimmed name instead.
            helper.setText(R.id.bus_tv_name, item.busLineName?.split("(")?.get(0))
        } catch (e: Exception) {
            helper.setText(R.id.bus_tv_name, item.busLineName)
        }
        helper.setText(R.id.bus_tv_sn_name, item.originatingStation + "-" +item.terminalStation)
        helper.itemView.setOnClickListener {
            itemClick?.invoke(item)
        }
    }
}
