/*
 * Formats the current date as month, day and weekday in Chinese.
 */
package com.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /**
     * Today's date, e.g. "12月12日 星期六".
     */
    fun getCurrentFormattedDate(): String {
        // A new formatter is made on each call, so no SimpleDateFormat is shared across threads.
        return SimpleDateFormat("MM月dd日 EEEE", Locale.CHINA).format(Date())
    }
}
