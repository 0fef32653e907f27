/*
 * Models three repository outcomes: data on success, an error message with optional HTTP code, or
 * unauthorized.
 */
package com.obvavex.mobile.repository

/**
 * Lightweight wrapper for repository outcomes.
 */
sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    data class Error(val message: String, val code: Int? = null) : ApiResult<Nothing>()
    data object Unauthorized : ApiResult<Nothing>()
}
