/*
 * Lists search history places as rows showing title and address, and passes each tapped row's
 * PoiItem to one callback.
 */
package com.zenvinex.adapter

import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxzj.bus.sxgj.navigation.R

class SearchHistoryAdapter : BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.item_search_history){
    var onItemClick: ((PoiItem) -> Unit)? = null

    init {
        addChildClickViewIds(R.id.navigation_kqxi_bpsvm)

        // A row tap does nothing until a callback has been assigned.
        setOnItemClickListener { _, _, position ->
            val data = getItem(position)
            onItemClick?.invoke(data)
        }
    }

    override fun convert(holder: BaseViewHolder, item: PoiItem) {
        holder.setText(R.id.navigation_tv_history_txt, item.title)
        // An empty snippet makes the row show the title on both lines.
        holder.setText(R.id.navigation_tv_history_address,
            item.snippet.ifEmpty { item.title }
        )
    }

    /**
     * Replaces any earlier callback; only one is kept.
     */
    fun setOnItemClickListener(listener: (PoiItem) -> Unit) {
        this.onItemClick = listener
    }

}
