/*
 * Launches MainActivity against the stub server, signs in by playing the web view's part, waits
 * for the first screen and prints what it shows. webView finds the WebView in the activity's view
 * tree. signIn posts the credentials through StubSupport and reports the page reached to the web
 * view's client. waitForScreen waits until text is shown and no indeterminate spinner is. The web
 * view must exist before signIn, and the screen wait comes after it.
 */
package com.obvavex.mobile

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import com.obvavex.mobile.config.AppConfig
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The start (README): MainActivity against the stand-in of stubs/. The sign-in web view's part is
 * played here, since Robolectric's WebView loads nothing: the credentials of -Demail/-Dpassword are
 * posted, the cookies kept in CookieManager, and the page reached reported to the web view's client.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class Start {
    @get:Rule
    val compose = ActivityRule()

    @Test
    fun run() {
        StubSupport.reset()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitUntil(10_000) { scenario.webView() != null }
            // The -Demail and -Dpassword system properties override the demo credentials.
            compose.signIn(scenario, System.getProperty("email", StubSupport.EMAIL), System.getProperty("password", StubSupport.PASSWORD))
            compose.waitForScreen()
            // Robolectric's shadow records the last URL the app asked the web view to load.
            scenario.webView()?.let { println("Web view on " + shadowOf(it).lastLoadedUrl) }
            // useUnmergedTree lists each text node on its own rather than merged into its parent.
            compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
                .fetchSemanticsNodes().forEach { println(it.config[SemanticsProperties.Text].joinToString(" ")) }
        }
    }
}

/** The web view on screen, if one is. */
fun ActivityScenario<MainActivity>.webView(): WebView? {
    // Depth-first: a WebView returns itself, a ViewGroup takes the first hit among its children in
    // order, and any other view gives null.
    fun View.find(): WebView? = this as? WebView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.find() }
    var found: WebView? = null
    // onActivity runs the block on the main thread and returns after it, so found is set before it
    // is returned.
    onActivity { found = it.window.decorView.find() }
    return found
}

/** Plays the sign-in web view: posts the credentials and reports the page the stand-in leads to. */
fun ComposeTestRule.signIn(scenario: ActivityScenario<MainActivity>, email: String, password: String) {
    // With no Location header in the answer the page falls back to /login; absoluteUrl turns the
    // path into a full URL.
    val page = AppConfig.absoluteUrl(StubSupport.signIn(email, password) ?: "/login")
    val webView = scenario.webView()!!
    // onPageFinished is called on the UI thread, as a real web view would call it.
    runOnUiThread { shadowOf(webView).webViewClient.onPageFinished(webView, page) }
}

/** Waits until a screen is shown: some text and no spinner (before the first composition there is neither). */
fun ComposeTestRule.waitForScreen() = waitUntil(10_000) {
    // Passing false makes the query return empty instead of failing while no composition root
    // exists yet; the text check then keeps the wait going.
    onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes(false).isEmpty() &&
        onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes(false).isNotEmpty()
}
