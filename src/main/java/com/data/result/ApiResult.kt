package com.data.result

/**
 * Result of a backend call: the response data, or the exception that ended it.
 */
sealed class ApiResult<out T> {
    /**
     * data may be null even on success, so callers must handle null.
     */
    data class Success<out T>(val data: T?) : ApiResult<T>()
    data class Error(val exception: Exception) : ApiResult<Nothing>()
}
