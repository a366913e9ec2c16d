package com.app.util

import net.sourceforge.pinyin4j.PinyinHelper

object PinyinUtils {

    /**
     * The upper-case first letter of a pinyin or Chinese text (e.g. "xian" or "西安" gives "X"),
     * or "#" when it starts with neither a letter nor a character with a reading.
     */
    fun getFirstLetter(text: String?): String {
        // null and "" give "#".
        if (text.isNullOrEmpty()) return "#"
        val first = text[0]
        // Only ASCII letters are taken as they are; any other character goes to the pinyin lookup.
        if (first in 'a'..'z' || first in 'A'..'Z') return first.uppercase()
        val pinyin = PinyinHelper.toHanyuPinyinStringArray(first)
        // A character with several readings takes its first; null for characters without a reading
        // gives "#".
        return if (pinyin.isNullOrEmpty()) "#" else pinyin[0][0].uppercase()
    }
}
