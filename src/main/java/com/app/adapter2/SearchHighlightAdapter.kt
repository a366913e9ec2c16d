/*
 * Renders each CityBean as one line joined by "·". An empty district is dropped, and if the city
 * is also empty only the province is shown. Each part containing the current search text is
 * colored #2AA8FF and the others are black. setSearchText only stores the query, so rows pick it
 * up the next time they bind. The layout passed in must contain bus_textView.
 */
package com.app.adapter2

import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView
import com.belvotia.provider.CityBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.util.SpanTextBuilder
import com.lxzj.bus.sxgj.bus.R

class SearchHighlightAdapter(private val layoutResId: Int) :
    BaseQuickAdapter<CityBean, BaseViewHolder>(layoutResId) {

    private var searchText: String = ""

    override fun convert(holder: BaseViewHolder, item: CityBean) {
        val textView = holder.getView<TextView>(R.id.bus_textView)
        // Checked in order: district and city both empty, then district alone empty. With an empty
        // district, city "X" and province "Y", the line reads "X·Y".
        val styledText = if (TextUtils.isEmpty(item.district) && TextUtils.isEmpty(item.city)) {
            // province must be non-null in every branch, and city in the last two branches, or the
            // !! throws. Each setForegroundColor call follows the append of the part whose text it
            // tests.
            SpanTextBuilder.with(textView)
                .append(item.province!!)
                .setForegroundColor(if (item.province!!.contains(searchText)) Color.parseColor("#2AA8FF") else Color.BLACK)
                .create()
        } else if (TextUtils.isEmpty(item.district)) {//区县为空
            SpanTextBuilder.with(textView)
                .append(item.city!!)
                .setForegroundColor(if (item.city!!.contains(searchText)) Color.parseColor("#2AA8FF") else Color.BLACK)
                .append("·")
                .append(item.province!!)
                .setForegroundColor(if (item.province!!.contains(searchText)) Color.parseColor("#2AA8FF") else Color.BLACK)
                .create()
        } else {//区县不为空
            SpanTextBuilder.with(textView)
                .append(item.district)
                .setForegroundColor(if (item.district.contains(searchText)) Color.parseColor("#2AA8FF") else Color.BLACK)
                .append("·")
                .append(item.city!!)
                .setForegroundColor(if (item.city!!.contains(searchText)) Color.parseColor("#2AA8FF") else Color.BLACK)
                .append("·")
                .append(item.province!!)
                .setForegroundColor(if (item.province!!.contains(searchText)) Color.parseColor("#2AA8FF") else Color.BLACK)
                .create()
        }
        // The built text replaces the row's text on each bind.
        textView.text = styledText
    }

    /**
     * Does not refresh any rows.
     */
    fun setSearchText(searchText: String) {
        this.searchText = searchText
    }
}
