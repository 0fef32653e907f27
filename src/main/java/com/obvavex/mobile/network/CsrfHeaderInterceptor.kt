/*
 * Adds an X-CSRF-Token header to mutating requests bound for allowed hosts, taking the token from
 * WebView cookies merged across the request's candidate URLs.
 */
package com.obvavex.mobile.network

import android.webkit.CookieManager
import com.obvavex.mobile.config.AppConfig
import okhttp3.Interceptor
import okhttp3.Response

class CsrfHeaderInterceptor(
    private val cookieManager: CookieManager,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val host = originalRequest.url.host
        // Non-mutating methods such as GET and HEAD, and hosts outside the allow-list, pass
        // through untouched.
        if (!AppConfig.isAllowedHost(host) || !originalRequest.method.isMutatingHttpMethod()) {
            return chain.proceed(originalRequest)
        }

        val cookies = CookieUtils.mergeCookies(cookieManager, AppConfig.cookieCandidateUrls(originalRequest.url.toString()))
        val directCsrfToken = CookieUtils.extractCookieValue(cookies, "csrfToken")
        // Fall back to the NextAuth CSRF cookie when no direct token is present
        val csrfToken = directCsrfToken ?: CookieUtils.extractNextAuthCsrfToken(cookies)
        // A missing or blank token leaves the request unchanged instead of failing it.
        val request = if (csrfToken.isNullOrBlank()) {
            originalRequest
        } else {
            originalRequest.newBuilder()
                .header("X-CSRF-Token", csrfToken)
                .build()
        }

        return chain.proceed(request)
    }
}
