/*
 * Checks the More menu's navigation and the Referrals, Bounty, Promo Materials and Follow Us
 * screens, each composed on its own. The Referral and Bounty tests start from reset, signed-in
 * StubSupport state, while Promo Materials and Follow Us need no repository. Outside effects are
 * read back from the Android side: the first clipboard item and the next started ACTION_VIEW
 * intent that Robolectric records.
 */
package com.obvavex.mobile

import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.material3.Text
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasScrollAction
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.obvavex.mobile.config.AppConfig
import com.obvavex.mobile.ui.screens.BountyScreen
import com.obvavex.mobile.ui.screens.FollowUsScreen
import com.obvavex.mobile.ui.screens.PromoMaterialsScreen
import com.obvavex.mobile.ui.screens.ReferralsScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 8, 15-18: the More menu, Referrals and Bounty against the stand-in, Promo Materials and Follow Us. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MoreScreensTest {
    @get:Rule
    val rule = ScreenRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The referral link the signed-in account is expected to get.
     */
    private val link = "${AppConfig.baseUrl}register?ref=DEMO2025"

    private fun clipboardText() = app.getSystemService(ClipboardManager::class.java)!!.primaryClip?.getItemAt(0)?.text?.toString()

    /**
     * nextStartedActivity removes the intent it returns, so each call sees only activities started
     * since the previous call. An intent that is not a VIEW gives null.
     */
    private fun viewedUrl(): String? = shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString

    private fun signedInDeps(): AppDependencies {
        StubSupport.reset()
        StubSupport.signIn()
        return AppDependencies.create(app)
    }

    private fun waitForText(text: String) = rule.waitUntil(10_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Scrolls the first scrollable node, the screen's list, until the text is composed.
     */
    private fun scrollTo(text: String) = rule.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText(text))

    @Test
    fun moreButtonsOpenTheirScreens() {
        // Assigned during composition so the test can pop the back stack from outside.
        lateinit var nav: NavHostController
        val targets = listOf(Routes.Withdraw, Routes.Referrals, Routes.Settings, Routes.PromoMaterials, Routes.Bounty, Routes.FollowUs)
        rule.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = Routes.More) {
                composable(Routes.More) { MoreRoute(nav)(this, it) }
                // Each target route is a placeholder that shows "at <route>", so only the
                // navigation is under test.
                targets.forEach { route -> composable(route) { Text("at $route") } }
            }
        }
        // Labels pair with routes in order. Popping after each click returns to More before the
        // next label is clicked.
        listOf("Withdraw", "Referrals", "Settings", "Promo Materials", "Bounty Board", "Follow Us").zip(targets).forEach { (label, route) ->
            rule.onNodeWithText(label).performClick()
            rule.onNodeWithText("at $route").assertExists()
            rule.runOnIdle { nav.popBackStack() }
        }
    }

    @Test
    fun referralsShowCodeLinkPartnersAndCopy() {
        val deps = signedInDeps()
        rule.setContent { ReferralsScreen(deps.referralRepository) }
        waitForText("DEMO2025")
        rule.onNodeWithText(link).assertExists()
        rule.onNodeWithText("Copy").performClick()
        assertEquals(link, clipboardText())
        rule.onNodeWithText("Referral link copied").assertExists()
        // Alice is on level 1, Cara (Alice's partner) on level 2.
        scrollTo("Alice Moss")
        scrollTo("Level 2")
        scrollTo("Cara Lind")
    }

    @Test
    fun bountyCopiesLinkOpensStakeNowAndTasks() {
        val deps = signedInDeps()
        var stakeNow = 0
        rule.setContent { BountyScreen(deps.referralRepository, onOpenStakeNow = { stakeNow++ }) }
        waitForText(link)
        rule.onNodeWithText("Copy referral link").performClick()
        assertEquals(link, clipboardText())
        rule.onNodeWithText("Go to stake.now").performClick()
        assertEquals(1, stakeNow)
        // Tasks: TikTok, Telegram, YouTube. Telegram opens outside, the others copy their url.
        scrollTo("Telegram")
        // With the tasks in this order, index 1 is Telegram, which starts a VIEW intent, and index
        // 0 is TikTok, which copies its url instead.
        rule.onAllNodes(hasText("Start Task"))[1].performClick()
        assertEquals("https://t.me/exampleco", viewedUrl())
        rule.onAllNodes(hasText("Start Task"))[0].performClick()
        assertEquals("tiktok.com", clipboardText())
    }

    @Test
    fun promoOpenViewsTheAssetUrl() {
        // Needs no repository or sign-in, so there is no StubSupport setup.
        rule.setContent { PromoMaterialsScreen() }
        rule.onNodeWithText("Social Media").assertExists()
        rule.onAllNodes(hasText("Open"))[0].performClick()
        // The first node whose text is exactly Open views the first social media asset, with the
        // space in its path percent-encoded.
        assertEquals(AppConfig.absoluteUrl("/social%20media/1.jpg"), viewedUrl())
    }

    @Test
    fun followUsOpensAChannel() {
        rule.setContent { FollowUsScreen(onBack = {}) }
        rule.onNodeWithText("Stay Connected").assertExists()
        // The first channel opens the Telegram URL.
        rule.onAllNodes(hasText("Open Channel"))[0].performClick()
        assertEquals("https://t.me/exampleco", viewedUrl())
    }
}
