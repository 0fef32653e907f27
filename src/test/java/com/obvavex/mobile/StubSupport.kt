package com.obvavex.mobile

import android.webkit.CookieManager
import com.obvavex.mobile.config.AppConfig
import com.obvavex.stub.StubServer
import java.net.URI
import java.util.function.Consumer
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The stand-in server of stubs/ for tests: one per JVM on the port of obvavex.baseUrl, started on first use;
 * [reset] brings back the data file's state (no one signed in), [signIn] signs in the demo account as the
 * sign-in web view would, [endSessions] ends every session on the server (the app's next API call gets a 401).
 */
object StubSupport {
    const val EMAIL = "demo@obvavex.test"
    const val PASSWORD = "demo-pass-1"

    /** Held in the system properties under a JDK type, so every Robolectric sandbox shares the one server. */
    @Suppress("UNCHECKED_CAST")
    private val server: Consumer<String> by lazy {
        System.getProperties().computeIfAbsent("obvavex.stub") {
            val stub = StubServer(URI(AppConfig.baseUrl).port)
            Consumer<String> { if (it == "reset") stub.reset() else stub.endSessions() }
        } as Consumer<String>
    }

    fun reset() = server.accept("reset")

    fun endSessions() = server.accept("endSessions")

    /** Posts the demo credentials to the stand-in and keeps the cookies it sets in CookieManager under AppConfig.baseUrl; gives the page it leads to. */
    fun signIn(email: String = EMAIL, password: String = PASSWORD): String? {
        server // started on first use
        val form = FormBody.Builder().add("email", email).add("password", password).build()
        val request = Request.Builder().url(AppConfig.absoluteUrl("api/auth/callback/credentials")).post(form).build()
        return OkHttpClient.Builder().followRedirects(false).build().newCall(request).execute().use { response ->
            response.headers("Set-Cookie").forEach { CookieManager.getInstance().setCookie(AppConfig.baseUrl, it) }
            response.header("Location")
        }
    }
}
