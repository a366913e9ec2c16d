/*
 * Lists cities grouped by the first letter of each city's pinyin, showing a letter header and
 * divider on the first row of each group. initLetter scans the list once and records where each
 * letter's run begins. getLetterPosition returns that index. convert assumes a row's layout
 * position equals its list index plus one, so position 1 is the first city and list[pos - 2] is
 * the city before the current one.
 */
package com.app.adapter2

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.belvotia.provider.CityBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxzj.bus.sxgj.bus.R
import com.app.util.PinyinUtils
import java.util.HashMap

class ChooseAreaAdapter(val list: List<CityBean>) :
    BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.item_choose_area) {
    /**
     * Maps a first letter to the list index of the city that begins its run.
     */
    private val letterIndexes = HashMap<String?, Int>()

    fun initLetter() {
        val count = list.size
        for (i in 0 until count) {
            val currentLetter = PinyinUtils.getFirstLetter(list[i].pinyin)
            // Index 0 has no predecessor, so it is compared with an empty string instead.
            val preLetter = if (i >= 1) PinyinUtils.getFirstLetter(list[i - 1].pinyin) else ""
            // A new entry is written only when the letter changes. Letters A, A, B give A→0 and
            // B→2. If a letter's run appears again later, the later start index overwrites the
            // earlier one.
            if (!TextUtils.equals(currentLetter, preLetter)) {
                letterIndexes[currentLetter] = i
            }
        }
    }

    fun getLetterPosition(letter: String?): Int {
        // Returns -1 when no run starts with the letter or initLetter has not been called.
        return letterIndexes[letter] ?: -1
    }

    override fun convert(holder: BaseViewHolder, item: CityBean) {
        val pos = holder.layoutPosition
        val letterTv: TextView = holder.getView(R.id.bus_tv_item_choose_area_letter)
        // The first city always shows its header.
        if (pos == 1) {
            letterTv.visibility = View.VISIBLE
            holder.getView<View>(R.id.bus_view_line).visibility = View.VISIBLE
            holder.setText(
                R.id.bus_tv_item_choose_area_letter,
                PinyinUtils.getFirstLetter(item.pinyin)
            )
        }
        if (pos >= 2) {
            val preLetter = PinyinUtils.getFirstLetter(list[pos - 2].pinyin)
            val currentLetter = PinyinUtils.getFirstLetter(item.pinyin)
            if (!TextUtils.equals(currentLetter, preLetter)) {
                letterTv.visibility = View.VISIBLE
                holder.getView<View>(R.id.bus_view_line).visibility = View.VISIBLE
                holder.setText(R.id.bus_tv_item_choose_area_letter, currentLetter)
            } else {
                // Both states are set explicitly because recycled rows may still show a header
                // from an earlier bind.
                letterTv.visibility = View.GONE
                holder.getView<View>(R.id.bus_view_line).visibility = View.GONE
            }
        }
        holder.setText(R.id.bus_tv_item_choose_area_name, item.city)
        // The province line is shown only when it differs from the city name.
        if (item.city != item.province) {
            holder.setVisible(R.id.bus_tv_item_choose_area_province, true).setText(R.id.bus_tv_item_choose_area_province, item.province)
        } else {
            holder.setVisible(R.id.bus_tv_item_choose_area_province, false)
        }
    }
}
