/*
 * Reply envelope whose apiData yields the payload, possibly null, only on code 200.
 */
package com.evnovia.http

data class ApiResponse<T>(val code: Int, val message: String, var data: T?) {
    fun apiData(): T? {
        if (code != 200) throw ApiException(code, message)
        return data
    }
}
