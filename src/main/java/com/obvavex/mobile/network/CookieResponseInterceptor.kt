/*
 * Copies Set-Cookie headers from allowed-host responses into the WebView cookie store, then
 * signals an unauthorized event on the main thread for 401 responses outside /api/auth paths.
 */
package com.obvavex.mobile.network

import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import com.obvavex.mobile.auth.UnauthorizedBus
import com.obvavex.mobile.config.AppConfig
import okhttp3.Interceptor
import okhttp3.Response

class CookieResponseInterceptor(
    private val cookieManager: CookieManager,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val response = chain.proceed(originalRequest)
        if (!AppConfig.isAllowedHost(originalRequest.url.host)) {
            return response
        }
        val setCookies = response.headers("Set-Cookie")

        // Each cookie is stored under every configured base URL and under the exact request URL,
        // so a lookup by any of them finds it.
        for (cookieHeader in setCookies) {
            for (baseUrl in AppConfig.allBaseUrls()) {
                cookieManager.setCookie(baseUrl, cookieHeader)
            }
            cookieManager.setCookie(originalRequest.url.toString(), cookieHeader)
        }

        // Flush writes the updated cookies to persistent storage once per response.
        cookieManager.flush()

        // Paths starting with /api/auth are excluded, and posting to the main looper keeps the
        // notification off the network thread.
        if (response.code == 401 && !originalRequest.url.encodedPath.startsWith("/api/auth")) {
            Handler(Looper.getMainLooper()).post {
                UnauthorizedBus.notifyUnauthorized()
            }
        }

        return response
    }
}
