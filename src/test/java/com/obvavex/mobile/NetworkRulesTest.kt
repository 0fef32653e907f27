/*
 * Checks how the network layer treats answers and decorates requests, using the stub server: a 401
 * from a two-factor call against one from a dashboard call, a 403 body carried into
 * ApiResult.Error, and which requests carry the Cookie and X-CSRF-Token headers. Each test starts
 * from StubSupport.reset, so no session exists until a test calls StubSupport.signIn. That call
 * puts the session cookies into the same CookieManager instance that the interceptors are given.
 */
package com.obvavex.mobile

import android.os.Looper
import android.webkit.CookieManager
import androidx.test.core.app.ApplicationProvider
import com.obvavex.mobile.auth.UnauthorizedBus
import com.obvavex.mobile.config.AppConfig
import com.obvavex.mobile.network.CookieRequestInterceptor
import com.obvavex.mobile.network.CookieUtils
import com.obvavex.mobile.network.CsrfHeaderInterceptor
import com.obvavex.mobile.repository.ApiResult
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules the data jobs rest on: 401 handling, error bodies, cookies and the CSRF header. */
@RunWith(RobolectricTestRunner::class)
class NetworkRulesTest {
    /**
     * The process-wide CookieManager; signIn and the forged cookie below write into this one
     * instance.
     */
    private val cookies = CookieManager.getInstance()
    private lateinit var deps: AppDependencies

    @Before
    fun setUp() {
        // The server goes back to its data file's state with no one signed in, before the
        // dependencies are built.
        StubSupport.reset()
        deps = AppDependencies.create(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun unauthorizedRaisesTheBusOutsideApiAuthOnly() = runBlocking {
        // Counts bus notifications; the listener is removed in finally so no later test sees it.
        var raised = 0
        val listener: () -> Unit = { raised++ }
        UnauthorizedBus.register(listener)
        try {
            // No one is signed in, so both calls answer Unauthorized; by the rule this test names,
            // only 401s outside api/auth may raise the bus.
            assertEquals(ApiResult.Unauthorized, deps.settingsRepository.setup2Fa())
            // Idling the main looper runs anything posted there, so a count of 0 means no
            // notification, not one still queued.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(0, raised)
            assertEquals(ApiResult.Unauthorized, deps.dashboardRepository.loadDashboardData())
            shadowOf(Looper.getMainLooper()).idle()
            // At least one, since the one dashboard load may notify more than once.
            assertTrue(raised > 0)
        } finally {
            UnauthorizedBus.unregister(listener)
        }
    }

    @Test
    fun errorBodyBecomesErrorWithItsText() = runBlocking {
        StubSupport.signIn()
        // Replaces the CSRF cookie with a token the server did not issue, so the update is
        // refused.
        cookies.setCookie(AppConfig.baseUrl, "next-auth.csrf-token=forged%7Chash; Path=/")
        // The Error holds the raw response body as its text, together with the status code.
        assertEquals(ApiResult.Error("""{"error":"Invalid CSRF token"}""", 403), deps.settingsRepository.updateAutopilot(false))
    }

    @Test
    fun cookiesAndCsrfHeaderOnlyWhereDue() {
        StubSupport.signIn()
        val seen = mutableListOf<Request>()
        // Interceptors run in the order added, so the last one records each request after the
        // first two have added their headers.
        val client = OkHttpClient.Builder()
            .addInterceptor(CookieRequestInterceptor(cookies))
            .addInterceptor(CsrfHeaderInterceptor(cookies))
            .addInterceptor { chain -> chain.proceed(chain.request().also { seen += it }) }
            .build()
        // Same port and path under another host name, so requests there must get neither header.
        val foreignBase = AppConfig.baseUrl.replace("127.0.0.1", "localhost")
        for (url in listOf(AppConfig.baseUrl, foreignBase)) {
            // Each URL gets a GET and then a POST, which fixes the order destructured below: own
            // GET, own POST, foreign GET, foreign POST.
            client.newCall(Request.Builder().url(url + "api/crypto/balances").build()).execute().close()
            client.newCall(Request.Builder().url(url + "api/crypto/claims").post("{}".toRequestBody()).build()).execute().close()
        }
        val (get, post, foreignGet, foreignPost) = seen
        assertTrue(get.header("Cookie")!!.contains("next-auth.session-token="))
        assertNull(get.header("X-CSRF-Token"))
        // The CSRF header equals the token part of the CSRF cookie that the same POST carried,
        // while the GET gets no CSRF header.
        assertEquals(CookieUtils.extractNextAuthCsrfToken(post.header("Cookie")), post.header("X-CSRF-Token"))
        assertTrue(!post.header("X-CSRF-Token").isNullOrBlank())
        for (request in listOf(foreignGet, foreignPost)) {
            assertNull(request.header("Cookie"))
            assertNull(request.header("X-CSRF-Token"))
        }
    }

    @Test
    fun cookieUtilsParsing() {
        // Names and values are trimmed, so " b = 2 " gives 2; an empty value gives null; and a
        // name only matches whole, so "a" does not match "ab".
        assertEquals("2", CookieUtils.extractCookieValue("a=1; b = 2 ;c", "b"))
        assertNull(CookieUtils.extractCookieValue("a=1; b=", "b"))
        assertNull(CookieUtils.extractCookieValue("ab=1", "a"))
        // The token is the part before the separator, written either %7C or |, and the __Host- and
        // authjs. names count too; a value with no separator gives null.
        assertEquals("tok", CookieUtils.extractNextAuthCsrfToken("x=1; __Host-next-auth.csrf-token=tok%7Chash"))
        assertEquals("tok", CookieUtils.extractNextAuthCsrfToken("authjs.csrf-token=tok|hash"))
        assertNull(CookieUtils.extractNextAuthCsrfToken("next-auth.csrf-token=tok"))
        // Before any session cookie is set, no base URL has one; the __Secure-authjs name then
        // counts as a session cookie.
        assertFalse(CookieUtils.hasSessionCookie(cookies, AppConfig.allBaseUrls()))
        cookies.setCookie(AppConfig.baseUrl, "__Secure-authjs.session-token=s; Path=/")
        assertTrue(CookieUtils.hasSessionCookie(cookies, AppConfig.allBaseUrls()))
    }
}
