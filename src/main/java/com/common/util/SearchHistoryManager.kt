package com.common.util

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 搜索历史 管理类
 */
class SearchHistoryManager {
    /**
     * 保存历史数据
     *
     * @param name
     */
    fun insertHistory(name: String) {
        // Removing every earlier copy before appending keeps entries unique, with the latest
        // search at the end.
        val historyList = getHistoryList()
        val iterator = historyList.iterator()
        while (iterator.hasNext()) {
            val value = iterator.next()
            if (value == name) {
                iterator.remove()
            }
        }
        historyList.add(name)
        setHistoryList(historyList)
    }

    /**
     * @return 获取本地历史数据
     */
    fun getHistoryList(): MutableList<String> {
        // The history is stored as one JSON array under the key "ssls_lb". An empty stored value
        // yields a new, empty, mutable list.
        val historyList = SpUtils.getString("ssls_lb")
        return if (TextUtils.isEmpty(historyList)) {
            ArrayList()
        } else {
            val typeToken = object : TypeToken<List<String?>?>() {}.type
            Gson().fromJson<MutableList<String>>(historyList, typeToken)
        }
    }

    /**
     * @return 删除历史数据
     */
    fun deleteHistoryList(name: String): List<String>? {
        // Removes every entry equal to name, then saves and returns the same list. A name that is
        // not present leaves the list unchanged, but the store is still rewritten.
        val historyList = getHistoryList()
        val iterator = historyList.iterator()
        while (iterator.hasNext()) {
            val value = iterator.next()
            if (value == name) {
                iterator.remove()
            }
        }
        setHistoryList(historyList)
        return historyList
    }

    /**
     * 更新本地历史数据
     */
    fun setHistoryList(list: List<String>) {

        // An empty list is stored as an empty string, which getHistoryList reads back as no
        // history.
        if (list.isEmpty()) {
            SpUtils.set("ssls_lb", "")
        } else {
            SpUtils.set("ssls_lb", Gson().toJson(list))
        }
    }

    fun clearHistory() {
        SpUtils.set("ssls_lb", "")
    }
}
