/*
 * Checks WithdrawalScreen against the stub server with the demo account signed in. A valid request
 * lowers the BTC balance and is listed, and a request above the available amount shows the
 * server's error. SubmitWithdrawalAction's checks stop at the first bad field. The screen tests go
 * through submit, which composes the screen, waits for its balances and fills the form. The last
 * test builds the action directly over plain state holders and reads its message after each call.
 */
package com.obvavex.mobile

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.obvavex.mobile.ui.screens.SubmitWithdrawalAction
import com.obvavex.mobile.ui.screens.WithdrawalScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 14, withdraw: WithdrawalScreen over the repository AppDependencies.create builds, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class WithdrawalScreenTest {
    @get:Rule
    val rule = ScreenRule()

    private lateinit var deps: AppDependencies

    @Before
    fun signIn() {
        StubSupport.reset()
        StubSupport.signIn()
        deps = AppDependencies.create(ApplicationProvider.getApplicationContext())
    }

    /** Waits until the list holds the text, and scrolls to it (items off screen are not composed). */
    private fun waitFor(text: String, substring: Boolean = false) = rule.waitUntil(10_000) {
        // performScrollToNode throws while no item matches, and runCatching turns that into false,
        // so the wait polls until the text is there or 10 s pass.
        runCatching { rule.onNode(hasScrollAction()).performScrollToNode(hasText(text, substring)) }.isSuccess
    }

    /** Opens the screen (BTC is the default payout asset) and submits the amount and address. */
    private fun submit(amount: String, address: String) {
        // setContent may be called once per test, so each test calls submit at most once.
        rule.setContent { WithdrawalScreen(deps.withdrawalRepository) }
        // The form is filled only after the balances are shown, that is, after the screen has
        // loaded.
        waitFor("Available by asset")
        rule.onNodeWithText("Amount (USD)").performTextInput(amount)
        rule.onNodeWithText("Destination Address").performTextInput(address)
        rule.onNodeWithText("Submit Withdrawal").performClick()
    }

    @Test
    fun validRequestLowersTheBalanceAndIsListed() {
        submit("200", "bc1-test-payout")
        waitFor("Withdrawal request submitted")
        // BTC had $1,200.00 available; the reload shows what is left.
        waitFor("$1,000.00")
        // The new request is listed as pending with its destination address.
        waitFor("PENDING · bc1-test-payout")
        // The amount of the request itself.
        rule.onNodeWithText("$200.00").assertExists()
    }

    @Test
    fun requestAboveTheAvailableAmountShowsTheServerError() {
        // One cent over BTC's $1,200.00 available, so the request is refused and the server's
        // message is shown.
        submit("1200.01", "bc1-test-payout")
        waitFor("Insufficient balance", substring = true)
    }

    @Test
    fun validationStopsAtTheFirstBadField() {
        val amount = mutableStateOf("0")
        val address = mutableStateOf(" ")
        val currencyKey = mutableStateOf("BTC")
        val message = mutableStateOf<String?>(null)
        // Dispatchers.Unconfined starts the action's coroutine at once on this thread, so the
        // validation message is set when the call returns; only message is read.
        val submit = SubmitWithdrawalAction(
            CoroutineScope(Dispatchers.Unconfined), deps.withdrawalRepository,
            amount, message, address, currencyKey, mutableStateOf(""), mutableIntStateOf(0),
        )
        // 0 is not a valid amount, so the check stops there even though the blank address is also
        // bad.
        submit()
        assertEquals("Enter a valid amount", message.value)
        amount.value = "25"
        // With the amount valid, the blank address is now the first bad field; whitespace alone
        // counts as missing.
        submit()
        assertEquals("Wallet address is required", message.value)
        // Amount and address are valid now; a key without "|" holds no symbol and network.
        address.value = "bc1-test-payout"
        submit()
        assertEquals("Select payout currency", message.value)
    }
}
