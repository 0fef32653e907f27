/*
 * Reads cookie strings, such as those from the WebView CookieManager, to find named values, a CSRF
 * token and whether a session cookie is present. mergeCookies gathers pairs from several URLs, and
 * hasSessionCookie searches that merged text. extractNextAuthCsrfToken builds on
 * extractCookieValue.
 */
package com.obvavex.mobile.network

import android.webkit.CookieManager
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

object CookieUtils {
    fun extractCookieValue(cookiesHeader: String?, name: String): String? {
        if (cookiesHeader.isNullOrBlank()) return null
        // Takes the first pair whose trimmed key equals name exactly and keeps everything after
        // the first '=', so "a=b=c" gives "b=c"; a blank first match gives null even if a later
        // duplicate has a value.
        return cookiesHeader
            .split(';')
            .asSequence()
            .map { it.trim() }
            .mapNotNull { part ->
                if (!part.contains('=')) return@mapNotNull null
                val key = part.substringBefore('=').trim()
                if (key != name) return@mapNotNull null
                part.substringAfter('=', "").trim()
            }
            .firstOrNull()
            ?.takeIf { it.isNotBlank() }
    }

    fun mergeCookies(
        cookieManager: CookieManager,
        urls: List<String>,
    ): String? {
        // The set keeps first-seen order and drops exact repeats of "k=v", but the same name with
        // different values from two URLs is kept twice.
        val cookiePairs = linkedSetOf<String>()
        urls.forEach { url ->
            val cookies = cookieManager.getCookie(url).orEmpty()
            if (cookies.isBlank()) return@forEach
            cookies
                .split(';')
                .asSequence()
                .map { it.trim() }
                .filter { it.contains('=') }
                .forEach { cookiePairs.add(it) }
        }
        // Returns null rather than an empty string when no URL yields a pair.
        return cookiePairs.takeIf { it.isNotEmpty() }?.joinToString("; ")
    }

    fun extractNextAuthCsrfToken(cookiesHeader: String?): String? {
        // The cookie names are tried in this order, and the first one found wins.
        val rawCookie =
            extractCookieValue(cookiesHeader, "__Host-next-auth.csrf-token")
                ?: extractCookieValue(cookiesHeader, "next-auth.csrf-token")
                ?: extractCookieValue(cookiesHeader, "__Host-authjs.csrf-token")
                ?: extractCookieValue(cookiesHeader, "authjs.csrf-token")
                ?: return null

        // Malformed percent-encoding makes decode throw, so the raw value is used instead.
        val decoded = runCatching {
            URLDecoder.decode(rawCookie, StandardCharsets.UTF_8.toString())
        }.getOrDefault(rawCookie)

        // The token is the text before the first '|', so "abc|hash" gives "abc"; a value with no
        // '|' gives "" and so null.
        return decoded
            .substringBefore('|', "")
            .takeIf { it.isNotBlank() }
    }

    fun hasSessionCookie(
        cookieManager: CookieManager,
        urls: List<String>,
    ): Boolean {
        val merged = mergeCookies(cookieManager, urls) ?: return false
        // This is a plain substring test over the whole merged string, so the first check also
        // matches the __Secure- prefixed name.
        return merged.contains("next-auth.session-token") ||
            merged.contains("__Secure-next-auth.session-token") ||
            merged.contains("authjs.session-token") ||
            merged.contains("__Secure-authjs.session-token")
    }

}
