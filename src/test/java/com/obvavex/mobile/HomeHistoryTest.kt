/*
 * Renders HomeScreen and HistoryScreen on their own inside ObvavexTheme, fed by repositories from
 * a fresh AppDependencies after StubSupport resets its state. setUp leaves the user signed out, so
 * each test signs in itself, except the failed-load test, which depends on being signed out.
 * waitFor polls for text and steps the clock by hand when a test has turned auto-advance off.
 */
package com.obvavex.mobile

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.obvavex.mobile.ui.screens.HistoryScreen
import com.obvavex.mobile.ui.screens.HomeScreen
import com.obvavex.mobile.ui.theme.ObvavexTheme
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Home (dashboard, Claim All) and History through the repositories AppDependencies.create builds, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeHistoryTest {
    @get:Rule
    val rule = ScreenRule()
    private lateinit var deps: AppDependencies
    /**
     * Counts onOpenHistory calls so that a click can be checked without any navigation.
     */
    private var historyOpened = 0

    @Before
    fun setUp() {
        StubSupport.reset()
        deps = AppDependencies.create(ApplicationProvider.getApplicationContext())
    }

    private fun home() = rule.setContent {
        ObvavexTheme { HomeScreen(deps.dashboardRepository, onOpenHistory = { historyOpened++ }, onOpenMore = {}) }
    }

    /** Steps the clock a frame at a time (when autoAdvance is off, timed messages stay up while the requests run). */
    private fun waitFor(text: String) = rule.waitUntil(5_000) {
        if (!rule.mainClock.autoAdvance) rule.mainClock.advanceTimeByFrame()
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Matches the scrollable list, which is the node that has a vertical scroll range.
     */
    private val list = SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)

    @Test
    fun dashboardShowsTotalsAndOneCardPerCoin() {
        StubSupport.signIn()
        home()
        waitFor("Total Portfolio")
        rule.onNodeWithText("$7,310.00").assertExists()
        rule.onNodeWithText("$3,650.00").assertExists() // Available
        rule.onNodeWithText("$60.00").assertExists() // Claimable
        rule.onNodeWithText("History").performClick()
        assertEquals(1, historyOpened)
        // Scrolling to each coin's logo by content description proves there is a card for every
        // coin.
        for (coin in listOf("BTC", "ETH", "USDT", "TRX")) {
            rule.onNode(list).performScrollToNode(hasContentDescription("$coin logo"))
        }
        rule.onNodeWithText("400 TRX · $100.00").assertExists()
    }

    @Test
    fun claimAllClaimsReloadsThenHasNothingLeft() {
        StubSupport.signIn()
        home()
        waitFor("Claim All")
        rule.mainClock.autoAdvance = false // the claim message clears itself after 2.2 s
        rule.onNodeWithText("Claim All").performClick()
        waitFor("Rewards claimed +$60.00")
        // Available was $3,650.00, and adding the claimed $60.00 gives $3,710.00.
        waitFor("$3,710.00") // reloaded: the rewards are now available
        rule.onNodeWithText("Claim All").performClick()
        // The second claim finds nothing left and shows the server's refusal.
        waitFor("No rewards to claim")
    }

    @Test
    fun failedLoadShowsErrorCardAndRetryReloads() {
        home()
        // The user is not signed in, so the first load comes back Unauthorized and the error card
        // shows the session message.
        waitFor("Session expired. Please login again.")
        StubSupport.signIn()
        // Signing in before Retry lets the reload succeed.
        rule.onNodeWithText("Retry").performClick()
        waitFor("Total Portfolio")
    }

    @Test
    fun historyListsEventsAndReferralSource() {
        StubSupport.signIn()
        rule.setContent { ObvavexTheme { HistoryScreen(deps.activityRepository) } }
        waitFor("Referral bonus")
        rule.onNodeWithText("Stake started").assertExists()
        rule.onNodeWithText("Deposit confirmed").assertExists()
        // Referral events name their source user with both name and email.
        rule.onNodeWithText("From: Alice Moss (alice@obvavex.test)").assertExists()
    }
}
