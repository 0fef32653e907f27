/*
 * Exercises the staking screens against the stub server with the demo account signed in. It covers
 * a stake funded from balance that then appears in Active Stakes, and the validation and refusal
 * paths of submitStake and createPaymentInvoice called directly. It also covers the wallet-payment
 * flow with its clipboard copy and external link, and the empty Active Stakes list. Screen tests
 * wait on visible text because repository answers arrive asynchronously. The direct calls run
 * inside runBlocking, and their results are read from the state holders they are given.
 */
package com.obvavex.mobile

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.obvavex.mobile.config.AppConfig
import com.obvavex.mobile.ui.screens.ActiveStakesScreen
import com.obvavex.mobile.ui.screens.StakingScreen
import com.obvavex.mobile.ui.screens.activeStakesListContent
import com.obvavex.mobile.ui.screens.createPaymentInvoice
import com.obvavex.mobile.ui.screens.submitStake
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Stake Now (from balance, wallet payment, its web links) and Active Stakes against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StakingTest {
    @get:Rule val rule = ScreenRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Each web link the screen asks to open, recorded as its title and path.
     */
    private val opened = mutableListOf<Pair<String, String>>()
    private lateinit var deps: AppDependencies

    @Before
    fun signIn() {
        StubSupport.reset()
        StubSupport.signIn()
        deps = AppDependencies.create(app)
    }

    /**
     * Fetches nodes rather than asserting, so the wait polls until at least one node shows the
     * text.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun stakeFromBalanceShowsInActiveStakes() {
        // Flipping this state swaps the composed screen without a second setContent, which the
        // rule allows only once per test.
        var activeStakes by mutableStateOf(false)
        rule.setContent {
            if (activeStakes) ActiveStakesScreen(deps.stakingRepository) else StakingScreen(deps.stakingRepository) { _, _ -> }
        }
        waitFor("Refresh SynSz + Stake")
        rule.onNodeWithText("Plan").performClick()
        rule.onNodeWithText("ORION (Node)").performClick()
        rule.onNodeWithText("Amount").performTextInput("0.005") // of the first funded coin, BTC at $60,000
        // 0.005 × $60,000 = $300 of BTC is staked.
        rule.onNodeWithText("Refresh SynSz + Stake").performClick()
        waitFor("Stake created successfully")
        activeStakes = true
        waitFor("Contracts")
        // The new list must show the plan picked above among its entries.
        listOf("Active", "Total", "ORION (Node)", "$3,900.00").forEach { rule.onNodeWithText(it).assertExists() }
    }

    @Test
    fun badInputAndRefusalDoNotReload() = runBlocking {
        // The checks run in order: coin first, then amount, then the balance. Each call below
        // fixes only the field that failed before it.
        val repo = deps.stakingRepository
        val info = mutableStateOf<String?>(null)
        val tick = mutableIntStateOf(0)
        val plan = mutableStateOf("zeno")
        submitStake(repo, mutableStateOf(""), info, mutableStateOf("1"), plan, tick)
        assertEquals("Select funding coin", info.value)
        submitStake(repo, mutableStateOf("cur_usdt"), info, mutableStateOf("0"), plan, tick)
        assertEquals("Enter a valid stake amount", info.value)
        // 851 is more than the USDT balance, so the stake is refused with an Insufficient balance
        // message.
        submitStake(repo, mutableStateOf("cur_usdt"), info, mutableStateOf("851"), plan, tick)
        assertTrue(info.value!!.contains("Insufficient balance"))
        // tick stays 0: neither bad input nor a refusal bumps it.
        assertEquals(0, tick.intValue)
        val url = mutableStateOf<String?>(null)
        // One holder fills both URL parameters; only the validation message is checked.
        createPaymentInvoice(repo, mutableStateOf(""), info, mutableStateOf("1"), plan, url, url)
        assertEquals("Select payment currency", info.value)
        // "abc" is not a number, so the amount check fails once the currency check passes.
        createPaymentInvoice(repo, mutableStateOf("cur_eth"), info, mutableStateOf("abc"), plan, url, url)
        assertEquals("Enter a valid payment amount", info.value)
    }

    @Test
    fun walletPaymentAndWebLinks() {
        rule.setContent { StakingScreen(deps.stakingRepository) { title, path -> opened += title to path } }
        waitFor("Open Staking Invoice")
        rule.onNodeWithText("Open Staking Invoice").performClick()
        rule.onNodeWithText("Wallet Payment").performClick()
        rule.onNodeWithText("Open Web Checkout").performClick()
        // Both buttons open the same staking page, so two identical pairs are recorded.
        assertEquals(List(2) { "Staking Invoice" to "/dashboard/staking/new" }, opened)

        rule.onNodeWithText("Amount").performTextInput("0.1")
        // The invoice is for 0.1 of the preselected currency.
        rule.onNodeWithText("Create Invoice").performClick()
        waitFor("Open Payment")
        rule.onNodeWithText("Copy Address").performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied address is read back from the system clipboard and must match the address
        // line shown.
        val address = clipboard.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(address.startsWith("BTC-stub-")) // the first currency is preselected
        rule.onNodeWithText("Address: $address").assertExists()
        rule.onNodeWithText("Open Payment").performClick()
        // Open Payment starts an external activity whose data URL is a pay/ page under the base
        // URL; Robolectric records it instead of launching it.
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.startsWith(AppConfig.baseUrl + "pay/"))
    }

    /** The stand-in's one account has stakes, so the empty list is composed directly. */
    @Test
    fun noActiveStakes() {
        // activeStakesListContent is a LazyListScope extension, so it needs a LazyColumn around
        // it; here it gets an empty list, 0 and 0.0.
        rule.setContent { LazyColumn { activeStakesListContent(emptyList(), 0, 0.0) {} } }
        listOf("Contracts", "No active stakes found.", "Refresh").forEach { rule.onNodeWithText(it).assertExists() }
    }
}
