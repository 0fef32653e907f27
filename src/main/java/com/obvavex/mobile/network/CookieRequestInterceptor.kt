/*
 * Adds cookies held by the WebView CookieManager to outgoing OkHttp requests for allowed hosts, so
 * API calls share the WebView's session.
 */
package com.obvavex.mobile.network

import android.webkit.CookieManager
import com.obvavex.mobile.config.AppConfig
import okhttp3.Interceptor
import okhttp3.Response

class CookieRequestInterceptor(
    private val cookieManager: CookieManager,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // Requests to other hosts pass through with no cookies added here.
        if (!AppConfig.isAllowedHost(originalRequest.url.host)) {
            return chain.proceed(originalRequest)
        }
        val requestUrl = originalRequest.url.toString()
        val cookieHeader = CookieUtils.mergeCookies(cookieManager, AppConfig.cookieCandidateUrls(requestUrl))

        // A blank merge result leaves the request untouched instead of sending an empty Cookie
        // header; header() replaces any existing Cookie value.
        val request = if (cookieHeader.isNullOrBlank()) {
            originalRequest
        } else {
            originalRequest.newBuilder().header("Cookie", cookieHeader).build()
        }
        return chain.proceed(request)
    }
}
