/*
 * Null-or-empty check for any CharSequence; text of only spaces is not empty.
 */
package com.common.util

object StringUtils {
    fun isEmpty(str: CharSequence?): Boolean = str == null || str.isEmpty()
}
