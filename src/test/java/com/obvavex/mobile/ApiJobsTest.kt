/*
 * Runs every repository call against StubServer data, one job per test, using the real
 * AppDependencies wiring. Before each test, StubSupport resets the server's state and signs in,
 * and then a fresh AppDependencies is built, so every test starts from the same balances, stakes
 * and settings. Tests that change state reload afterwards to prove the server kept the change. The
 * ok and error helpers unwrap ApiResult so that a wrong outcome fails with its cause.
 */
package com.obvavex.mobile

import androidx.test.core.app.ApplicationProvider
import com.obvavex.mobile.network.CreatePaymentRequestDto
import com.obvavex.mobile.network.CreateStakeRequestDto
import com.obvavex.mobile.network.WithdrawalCreateRequestDto
import com.obvavex.mobile.config.AppConfig
import com.obvavex.mobile.repository.ApiResult
import com.obvavex.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each data job through the repositories AppDependencies.create builds, against the stand-in of stubs/. */
@RunWith(RobolectricTestRunner::class)
class ApiJobsTest {
    private lateinit var deps: AppDependencies

    /**
     * Any result other than Success, or a Success with null data, throws an AssertionError that
     * names the result.
     */
    private fun <T> ok(result: ApiResult<T>): T = (result as? ApiResult.Success)?.data ?: throw AssertionError("not a success: $result")

    /**
     * Unchecked cast: a Success or Unauthorized here fails with a ClassCastException rather than
     * an assertion message.
     */
    private fun error(result: ApiResult<*>): String = (result as ApiResult.Error).message

    @Before
    fun signIn() {
        // Order matters: reset wipes the server's sessions and data, so the sign-in has to come
        // after it.
        StubSupport.reset()
        StubSupport.signIn()
        deps = AppDependencies.create(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun sessionCheckAndSignOut() = runBlocking {
        val auth = deps.authSessionManager
        assertTrue(auth.hasValidSession())
        // signOutAndClear reports true, and afterwards both the local cookie check and the session
        // check return false.
        assertTrue(auth.signOutAndClear())
        assertFalse(auth.hasSessionCookie())
        assertFalse(auth.hasValidSession())
    }

    @Test
    fun dashboard() = runBlocking {
        val data = ok(deps.dashboardRepository.loadDashboardData())
        val btc = data.balances.balances.first { it.currency.symbol == "BTC" }
        assertEquals(1200.0, btc.availableUSD, 1e-6)
        assertEquals(1230.0 + 600.0, btc.totalUSD, 1e-6)
        assertEquals(60.0, data.balances.totals.rewardsUSD, 1e-6)
        // The portfolio total must equal the sum of every coin's totalUSD, so a coin left out of
        // the totals fails here.
        assertEquals(data.balances.balances.sumOf { it.totalUSD }, data.balances.totals.totalUSD, 1e-6)
        assertEquals(60000.0, data.prices.getValue("BTC"), 0.0)
        assertEquals(4, data.referralSummary.totalPartners)
    }

    @Test
    fun claimMovesRewardsOnce() = runBlocking {
        val repo = deps.dashboardRepository
        // The first claim returns all 60 USD of rewards. The reload then shows zero rewards and a
        // larger BTC available amount, and a second claim is refused.
        assertEquals(60.0, ok(repo.claimRewards()).amountUSD!!, 1e-6)
        val balances = ok(repo.loadDashboardData()).balances
        assertEquals(0.0, balances.totals.rewardsUSD, 0.0)
        assertEquals(0.0205, balances.balances.first { it.currency.symbol == "BTC" }.available, 1e-9)
        assertTrue(error(repo.claimRewards()).contains("No rewards to claim"))
    }

    @Test
    fun stakingDataAndCreateStake() = runBlocking {
        val repo = deps.stakingRepository
        val before = ok(repo.loadStakingData())
        assertEquals(2, before.stakes.size)
        assertEquals(4, before.currencies.size)
        // Staking 100 USDT drops the available amount to 750, so a later 751 is 1 more than what
        // is left and must be refused.
        val created = ok(repo.createStake(CreateStakeRequestDto(planCode = "zeno", fromCurrencyId = "cur_usdt", amountUnits = 100.0)))
        assertEquals("ORION (Node)", created.stake!!.plan!!.name)
        assertEquals(100.0, created.stake!!.amountUSD, 1e-9)
        val after = ok(repo.loadStakingData())
        // Newest stake first: the created id comes before the two seeded stakes, with stk_2 ahead
        // of stk_1.
        assertEquals(listOf(created.stake!!.id, "stk_2", "stk_1"), after.stakes.map { it.id })
        assertEquals("ACTIVE", after.stakes.first().status)
        assertEquals(750.0, after.balances.first { it.currency.id == "cur_usdt" }.available, 1e-9)
        val tooMuch = CreateStakeRequestDto(planCode = "zeno", fromCurrencyId = "cur_usdt", amountUnits = 751.0)
        assertTrue(error(repo.createStake(tooMuch)).contains("Insufficient balance"))
    }

    @Test
    fun walletPayment() = runBlocking {
        val deposit = ok(deps.stakingRepository.createWalletPayment(CreatePaymentRequestDto(currencyId = "cur_eth", amount = 0.1, planCode = "spe"))).deposit!!
        assertTrue(deposit.id.isNotBlank() && !deposit.address.isNullOrBlank())
        assertEquals("ETH", deposit.currency!!.symbol)
        // The payment page link must point at the app's own base URL.
        assertTrue(deposit.paymentUrl!!.startsWith(AppConfig.baseUrl))
    }

    @Test
    fun withdrawals() = runBlocking {
        val repo = deps.withdrawalRepository
        assertEquals(1, ok(repo.loadWithdrawalData()).withdrawals.size)
        val request = WithdrawalCreateRequestDto(amountUSD = 100.0, payoutSymbol = "USDT", payoutNetwork = "TRC20", address = "TAddr1")
        // A new request starts as PENDING and is listed before the seeded COMPLETED one. Taking
        // 100 USD leaves 750 USDT available.
        assertEquals("PENDING", ok(repo.createWithdrawal(request)).request!!.status)
        val after = ok(repo.loadWithdrawalData())
        assertEquals(listOf("PENDING", "COMPLETED"), after.withdrawals.map { it.status })
        assertEquals(750.0, after.balances.first { it.currency.id == "cur_usdt" }.available, 1e-9)
        // 750.01 is one cent over the balance, and an address of one space counts as blank.
        assertTrue(error(repo.createWithdrawal(request.copy(amountUSD = 750.01))).contains("Insufficient balance"))
        assertTrue(error(repo.createWithdrawal(request.copy(address = " "))).contains("Wallet address is required"))
    }

    @Test
    fun referralSummaryAndTree() = runBlocking {
        val data = ok(deps.referralRepository.loadSummaryAndTree())
        assertEquals(2, data.summary.totalDirectPartners)
        assertEquals(3300.0, data.summary.turnoverUSD, 1e-9)
        // The link is the base URL followed by register?ref= and the code.
        assertEquals(AppConfig.baseUrl + "register?ref=DEMO2025", data.summary.link)
        val alice = data.tree.referrals.first { it.id == "usr_p1" }
        // Values of mixed types are compared in one list, so the Int 2 and the Double 800.0 must
        // match in both value and type.
        assertEquals(listOf(2, 800.0), listOf(alice.directCount, alice.structureTurnoverUSD))
        val cara = data.tree.referrals.first { it.id == "usr_p3" }
        // Cara sits on level 2 under Alice, so her parent is not the root account.
        assertEquals(listOf(2, "Alice Moss", false), listOf(cara.level, cara.parentName, cara.parentIsRoot))
    }

    @Test
    fun activityRecordsEvents() = runBlocking {
        val before = ok(deps.activityRepository.loadActivity())
        assertEquals("Alice Moss", before.first { it.type == "referral_bonus" }.sourceUserName)
        // A claim adds one event at the front of the activity list, carrying the claimed 60 USD.
        ok(deps.dashboardRepository.claimRewards())
        val after = ok(deps.activityRepository.loadActivity())
        assertEquals(before.size + 1, after.size)
        assertEquals(60.0, after.first().amountUSD!!, 1e-6)
    }

    @Test
    fun settingsProfilePasswordEmail() = runBlocking {
        val repo = deps.settingsRepository
        assertTrue(ok(repo.loadSettings()).autopilotGrowthEnabled)
        assertFalse(ok(repo.updateAutopilot(false)).autopilotGrowthEnabled)
        assertFalse(ok(repo.loadSettings()).autopilotGrowthEnabled)
        assertEquals(true, ok(repo.updateProfileName("Dana Demo")).success)
        assertEquals(true, ok(repo.updateAvatar("https://img.example/a.png")).success)
        // The wrong-password and mismatched-email attempts run first, while the original password
        // is still the current one.
        assertTrue(error(repo.changePassword("wrong", "new-pass-2")).contains("Current password is incorrect"))
        assertEquals(true, ok(repo.changePassword(StubSupport.PASSWORD, "new-pass-2")).success)
        assertTrue(error(repo.changeEmail("a@b.test", "c@b.test")).contains("Emails do not match"))
        assertEquals(true, ok(repo.changeEmail("new@obvavex.test", "new@obvavex.test")).success)
        // Password and email were both changed above, so a fresh sign-in with the new pair proves
        // the server stored both.
        deps.authSessionManager.clearCookies()
        StubSupport.signIn("new@obvavex.test", "new-pass-2")
        assertTrue(deps.authSessionManager.hasValidSession())
    }

    @Test
    fun twoFactorSetupAndVerify() = runBlocking {
        val repo = deps.settingsRepository
        val setup = ok(repo.setup2Fa())
        assertTrue(setup.otpauth!!.startsWith("otpauth://totp/") && setup.otpauth!!.contains("secret=${setup.secret}"))
        // StubServer.totp gives the currently valid code for the secret. Adding one, wrapping at a
        // million and padding to 6 digits gives a different 6-digit code; for example, 999999
        // becomes 000000.
        val code = StubServer.totp(setup.secret!!)
        assertTrue(error(repo.verify2Fa(((code.toInt() + 1) % 1_000_000).toString().padStart(6, '0'))).contains("Invalid 2FA code"))
        assertEquals(true, ok(repo.verify2Fa(code)).success)
    }
}
