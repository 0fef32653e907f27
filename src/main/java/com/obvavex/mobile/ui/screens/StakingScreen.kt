/*
 * Shows a staking form: it loads staking data from the repository, then shows a loading indicator,
 * an error card or the form. Form state lives in remembered state holders that are handed to
 * StakingLazyListContent, so the list content can read and change them. Reloads happen by
 * incrementing reloadTick, which restarts the LaunchedEffect that calls load().
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.obvavex.mobile.repository.ApiResult
import com.obvavex.mobile.repository.StakingData
import com.obvavex.mobile.repository.StakingRepository
import com.obvavex.mobile.ui.components.ErrorCard
import com.obvavex.mobile.ui.components.FullScreenLoading
import com.obvavex.mobile.ui.components.ScreenContainer
import java.util.Locale

/**
 * Pairs of plan code and display label, looked up by code. The first entry is the default selected
 * plan.
 */
internal val PLAN_OPTIONS =
    listOf(
        "polis" to "LYRA (Node)",
        "spe" to "VEGA (Node)",
        "zeno" to "ORION (Node)",
        "ai" to "PHOENIX (Node)",
        "fipo" to "DRACO (Node)",
        "bnb-liquid" to "BNB (Liquid)",
        "eth-liquid" to "ETH (Liquid)",
    )

@Composable
fun StakingScreen(
    repository: StakingRepository,
    onOpenWebPath: (String, String) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    var loading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    val info = remember { mutableStateOf<String?>(null) }
    var data by remember { mutableStateOf<StakingData?>(null) }
    // Its value is the LaunchedEffect key, so every increment reloads the data; it is also passed
    // to the list content.
    val reloadTick = remember { mutableIntStateOf(0) }

    // 0 is From Balance, 1 is Wallet Payment (EntryModeSwitcher's segment order).
    val entryMode = remember { mutableIntStateOf(0) }
    val selectedPlanCode = remember { mutableStateOf(PLAN_OPTIONS.first().first) }
    val selectedBalanceId = remember { mutableStateOf("") }
    val amountUnits = remember { mutableStateOf("") }
    val paymentCurrencyId = remember { mutableStateOf("") }
    val paymentAmount = remember { mutableStateOf("") }
    val paymentUrl = remember { mutableStateOf<String?>(null) }
    val paymentAddress = remember { mutableStateOf<String?>(null) }

    // Writes results into the screen's state and resets loading even on failure. Default
    // selections are filled only while blank, so choices the user made survive a reload.
    suspend fun load() {
        loading = true
        error = null
        when (val result = repository.loadStakingData()) {
            is ApiResult.Success -> {
                data = result.data
                if (selectedBalanceId.value.isBlank()) {
                    // Picks the first balance with funds, else the first balance, else an empty
                    // id. For example, with available amounts [0.0, 5.0] the second balance's
                    // currency id is chosen.
                    selectedBalanceId.value = result.data.balances.firstOrNull { it.available > 0.0 }?.currency?.id
                        ?: result.data.balances.firstOrNull()?.currency?.id
                        ?: ""
                }
                if (paymentCurrencyId.value.isBlank()) {
                    // An empty currency list leaves the id empty, so no payment currency label
                    // matches.
                    paymentCurrencyId.value = result.data.currencies.firstOrNull()?.id ?: ""
                }
            }
            is ApiResult.Error -> error = result.message
            is ApiResult.Unauthorized -> error = "Session expired. Please login again."
        }
        loading = false
    }

    // Runs once on first composition and again whenever reloadTick changes; the work is cancelled
    // if the screen leaves composition.
    LaunchedEffect(reloadTick.intValue) {
        load()
    }

    ScreenContainer(
        title = "Stake Now",
        subtitle = "Create a new stake",
        scrollable = false,
    ) { padding ->
        when {
            // The order matters: loading wins over error, and error wins over data. If data is
            // null with no error and not loading, nothing is drawn.
            loading -> {
                FullScreenLoading()
            }
            error != null -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .padding(16.dp),
                ) {
                    // Retry only increments reloadTick; the effect then calls load(), which clears
                    // the error.
                    ErrorCard(error ?: "") { reloadTick.intValue += 1 }
                }
            }
            data != null -> {
                data?.let { source ->
                    // Prefer balances with funds; fall back to all balances when none are funded.
                    val balanceOptions = source.balances.filter { it.available > 0.0 }.ifEmpty { source.balances }
                    // Keys are display labels mapping to currency ids; if two balances produce the
                    // same label, associate keeps the last one.
                    val balanceLabels = balanceOptions.associate {
                        "${it.currency.symbol} (${it.currency.network}) - ${formatAmount(it.available)}" to it.currency.id
                    }
                    val selectedPlanLabel = PLAN_OPTIONS.firstOrNull { it.first == selectedPlanCode.value }?.second ?: ""
                    // Reverse lookup from id to label. It yields "" when the selected id is not
                    // among the shown options, for example a zero balance after funded balances
                    // appear.
                    val selectedBalanceLabel = balanceLabels.entries.firstOrNull { it.value == selectedBalanceId.value }?.key ?: ""

                    val paymentCurrencyLabels = source.currencies.associate {
                        "${it.symbol} (${it.network})" to it.id
                    }
                    // Same reverse lookup for the payment currency, defaulting to "" when no
                    // currency matches.
                    val selectedPaymentCurrencyLabel = paymentCurrencyLabels.entries
                        .firstOrNull { it.value == paymentCurrencyId.value }
                        ?.key ?: ""

                    // Mutable holders, the coroutine scope and the context are passed on, so the
                    // list's actions can update the form and trigger reloads.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(padding)
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        content = StakingLazyListContent(
                            onOpenWebPath, entryMode, selectedPlanLabel, selectedBalanceLabel, balanceLabels,
                            selectedPlanCode, selectedBalanceId, amountUnits, scope, repository, info, reloadTick,
                            selectedPaymentCurrencyLabel, paymentCurrencyLabels, paymentCurrencyId, paymentAmount,
                            paymentUrl, paymentAddress, context, source,
                        ),
                    )
                }
            }
        }
    }
}
