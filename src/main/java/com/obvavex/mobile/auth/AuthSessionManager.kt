/*
 * Decides whether the user is signed in by asking the server, and falls back to WebView cookies
 * when the server gives no clear answer. Signing out sends a CSRF-protected request and then wipes
 * all cookies.
 */
package com.obvavex.mobile.auth

import android.webkit.CookieManager
import com.obvavex.mobile.config.AppConfig
import com.obvavex.mobile.network.CookieUtils
import com.obvavex.mobile.network.ObvavexApiService
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class AuthSessionManager(
    private val apiService: ObvavexApiService,
    private val cookieManager: CookieManager
) {
    /**
     * Success counts only if the body carries a user id, and a 401 is a definite no. Other error
     * codes and any thrown exception defer to the local cookie check.
     */
    suspend fun hasValidSession(): Boolean {
        return try {
            val response = apiService.getAuthSession()
            if (response.isSuccessful) {
                response.body()?.user?.id != null
            } else if (response.code() == 401) {
                false
            } else {
                hasSessionCookie()
            }
        } catch (_: Throwable) {
            hasSessionCookie()
        }
    }

    fun hasSessionCookie(): Boolean {
        return CookieUtils.hasSessionCookie(cookieManager, AppConfig.allBaseUrls())
    }

    /**
     * Returns whether the server accepted sign-out. A blank token, an error response or an
     * exception yields false, but the cookies are still cleared.
     */
    suspend fun signOutAndClear(): Boolean {
        val signoutOk = try {
            val csrfToken = apiService.getCsrfToken().body()?.csrfToken
            if (csrfToken.isNullOrBlank()) {
                false
            } else {
                apiService.signOut(csrfToken = csrfToken).isSuccessful
            }
        } catch (_: Throwable) {
            false
        }

        clearCookies()
        return signoutOk
    }

    suspend fun clearCookies() {
        // Suspends until removeAllCookies calls back, flushing to storage first. The isActive
        // check skips resuming a continuation that was cancelled.
        suspendCancellableCoroutine { continuation ->
            cookieManager.removeAllCookies {
                cookieManager.flush()
                if (continuation.isActive) {
                    continuation.resume(Unit)
                }
            }
        }
    }
}
