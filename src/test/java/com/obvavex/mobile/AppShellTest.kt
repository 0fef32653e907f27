/*
 * Drives the whole app through MainActivity under Robolectric with StubSupport state, covering
 * sign-in, navigation, embedded web pages, session expiry and logout. launch resets state,
 * optionally signs in, starts the activity and waits for either a native screen or the login web
 * page. The shows, click and bar helpers wait up to 10 s for text before they act, and the
 * scenario is closed after every test.
 */
package com.obvavex.mobile

import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.obvavex.mobile.config.AppConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The app through MainActivity against the stand-in: sign-in, navigation, web pages, expiry and sign-out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AppShellTest {
    @get:Rule
    val compose = ActivityRule()
    private lateinit var scenario: ActivityScenario<MainActivity>

    private fun launch(signedIn: Boolean) {
        StubSupport.reset()
        if (signedIn) StubSupport.signIn()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        if (signedIn) compose.waitForScreen() else signInScreenShown()
    }

    @After
    fun close() = scenario.close()

    private fun signInScreenShown() {
        // Sign-in is a web page, so it counts as shown once the activity's WebView has last loaded
        // the /login URL.
        compose.waitUntil(10_000) { scenario.webView()?.let { shadowOf(it).lastLoadedUrl } == AppConfig.absoluteUrl("/login") }
    }

    /**
     * Bottom-bar tabs are matched as selectable nodes, so other text that happens to match the
     * same label is not clicked.
     */
    private fun bar(label: String) = compose.onNode(hasText(label) and isSelectable()).performClick()

    private fun shows(text: String) = compose.waitUntil(text, 10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun click(text: String) = shows(text).also { compose.onNodeWithText(text).performClick() }

    @Test
    fun signInOnLoginThenHomeOnDashboard() {
        launch(signedIn = false)
        compose.signIn(scenario, StubSupport.EMAIL, StubSupport.PASSWORD)
        compose.waitForScreen()
        shows("Portfolio overview")
    }

    @Test
    fun barAndMoreReachEveryScreenAndBackReturns() {
        launch(signedIn = true)
        listOf(
            "Stake" to "Create a new stake", "Stakes" to "Current contracts", "History" to "Account activity log",
            "Home" to "Portfolio overview", "More" to "Additional dashboard sections",
        ).forEach { (label, subtitle) -> bar(label); shows(subtitle) }
        // Recreating the activity must keep the More screen selected.
        scenario.recreate()
        shows("Additional dashboard sections")
        listOf(
            "Withdraw" to "Submit payout requests", "Referrals" to "Partners, rank and structure",
            "Settings" to "Security and profile controls", "Promo Materials" to "Ready-to-share campaign assets",
            "Bounty Board" to "Social tasks and reward ranges", "Follow Us" to "Official channels",
        ).forEach { (button, subtitle) ->
            click(button)
            shows(subtitle)
            // Each More destination must lead back to the More screen through its Back button.
            compose.onNodeWithContentDescription("Back").performClick()
            shows("Additional dashboard sections")
        }
    }

    @Test
    fun webRouteOpensPathAndRefusesAdmin() {
        launch(signedIn = true)
        bar("Stake")
        click("Open Staking Invoice")
        shows("Staking Invoice")
        val webView = scenario.webView()!!
        // The invoice button on the Stake screen opens the /dashboard/staking/new web page inside
        // the app.
        assertEquals(AppConfig.absoluteUrl("/dashboard/staking/new"), shadowOf(webView).lastLoadedUrl)
        // A hand-built main-frame GET request to an /admin path, passed straight to the WebView's
        // client.
        val admin = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(AppConfig.absoluteUrl("/admin/users"))
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // WebView client calls run on the UI thread. A return of true means the client took over
        // the navigation, so the admin page does not load and a toast explains why.
        compose.runOnUiThread { assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, admin)) }
        assertEquals("Admin routes are blocked in mobile app", ShadowToast.getTextOfLatestToast())
        compose.onNodeWithContentDescription("Back").performClick()
        shows("Create a new stake")
    }

    @Test
    fun unauthorizedDataCallBringsBackSignIn() {
        launch(signedIn = true)
        // Ending every session on the server makes the next data load Unauthorized, which must
        // switch the app back to the login page.
        StubSupport.endSessions()
        bar("History")
        signInScreenShown()
    }

    @Test
    fun logoutSignsOutAndClearsCookies() {
        launch(signedIn = true)
        // Keeps the session cookies from before logout, in the "a=b; c=d" form that getCookie
        // returns.
        val session = CookieManager.getInstance().getCookie(AppConfig.baseUrl)
        bar("More")
        click("Settings")
        compose.waitForScreen()
        // Logout sits below the fold, so the scrollable container is scrolled to it first.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Logout"))
        compose.onNodeWithText("Logout").performClick()
        signInScreenShown()
        assertNull(CookieManager.getInstance().getCookie(AppConfig.baseUrl))
        // Restoring the old cookies must still give no valid session. This proves that logout
        // ended the session on the server and not only on the device.
        session.split("; ").forEach { CookieManager.getInstance().setCookie(AppConfig.baseUrl, it) }
        assertFalse(runBlocking { AppDependencies.create(ApplicationProvider.getApplicationContext()).authSessionManager.hasValidSession() })
    }
}
