/*
 * Converts a suspended Retrofit call into an ApiResult, testing for 401 before success so
 * unauthorized responses stay distinct from errors.
 */
package com.obvavex.mobile.repository

import kotlin.coroutines.cancellation.CancellationException
import retrofit2.Response

/**
 * Centralizes Retrofit response handling.
 */
abstract class BaseRepository {
    protected suspend fun <T> execute(call: suspend () -> Response<T>): ApiResult<T> = try {
        val response = call()
        when {
            response.code() == 401 -> ApiResult.Unauthorized
            // A successful response with a null body is reported as an Error carrying its status
            // code.
            response.isSuccessful -> response.body()?.let { ApiResult.Success(it) }
                ?: ApiResult.Error("Empty response body", response.code())
            else -> ApiResult.Error(
                message = response.errorBody()?.string()?.take(300)?.ifBlank { null }
                    ?: "Request failed (${response.code()})",
                code = response.code(),
            )
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates rather than becoming an Error.
        throw e
    } catch (t: Throwable) {
        // Any other thrown failure becomes an Error with no HTTP code.
        ApiResult.Error(t.message ?: "Network error")
    }
}
