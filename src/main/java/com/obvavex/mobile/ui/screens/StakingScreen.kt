package com.obvavex.mobile.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.obvavex.mobile.repository.ApiResult
import com.obvavex.mobile.repository.StakingData
import com.obvavex.mobile.repository.StakingRepository
import com.obvavex.mobile.ui.components.DropdownField
import com.obvavex.mobile.ui.components.ErrorCard
import com.obvavex.mobile.ui.components.FullScreenLoading
import com.obvavex.mobile.ui.components.InfoBanner
import com.obvavex.mobile.ui.components.ScreenContainer
import com.obvavex.mobile.ui.theme.Secondary
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Pairs of plan code to display label. The first entry is the initial plan, and the codes are what
 * createStake receives.
 */
private val PLAN_OPTIONS =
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
    var info by remember { mutableStateOf<String?>(null) }
    var data by remember { mutableStateOf<StakingData?>(null) }
    var reloadTick by remember { mutableIntStateOf(0) }

    var selectedPlanCode by remember { mutableStateOf(PLAN_OPTIONS.first().first) }
    var selectedBalanceId by remember { mutableStateOf("") }
    var amountUnits by remember { mutableStateOf("") }
    var paymentCurrencyId by remember { mutableStateOf("") }
    var paymentAmount by remember { mutableStateOf("") }
    var paymentUrl by remember { mutableStateOf<String?>(null) }
    var paymentAddress by remember { mutableStateOf<String?>(null) }
    var orderType by remember { mutableIntStateOf(1) }

    // Reloads run through here. Blank selections are filled only once, so a user's choice survives
    // the reload that follows a successful order. A selected id that no longer appears in the data
    // stays selected, and its dropdown label shows as empty.
    suspend fun load() {
        loading = true
        error = null
        when (val result = repository.loadStakingData()) {
            is ApiResult.Success -> {
                data = result.data
                // Defaults to the first balance with funds, else the first balance, else "" when
                // there are no balances.
                if (selectedBalanceId.isBlank()) {
                    selectedBalanceId = result.data.balances.firstOrNull { it.available > 0.0 }?.currency?.id
                        ?: result.data.balances.firstOrNull()?.currency?.id
                        ?: ""
                }
                if (paymentCurrencyId.isBlank()) {
                    paymentCurrencyId = result.data.currencies.firstOrNull()?.id ?: ""
                }
            }
            is ApiResult.Error -> error = result.message
            is ApiResult.Unauthorized -> error = "Session expired. Please login again."
        }
        // Runs after every branch, so the full-screen loader never sticks after a failed load.
        loading = false
    }

    // Every increment of reloadTick reruns load(). This covers both the retry on the error card
    // and the refresh after a successful order. Each reload swaps the form for the full-screen
    // loader. Info and payment fields live outside load(), so they remain once the form returns.
    LaunchedEffect(reloadTick) {
        load()
    }

    ScreenContainer(
        title = "Stake Now",
        subtitle = "Create a new stake",
        scrollable = false,
    ) { padding ->
        when {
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
                    ErrorCard(error ?: "") { reloadTick += 1 }
                }
            }
            data != null -> {
                data?.let { source ->
                    // Prefer balances with funds; fall back to all balances when none are funded.
                    val balanceOptions = source.balances.filter { it.available > 0.0 }.ifEmpty { source.balances }
                    // Maps label to currency id, and the dropdown hands back the id. Two balances
                    // with identical labels collapse into one entry, and the later one wins.
                    val balanceLabels = balanceOptions.associate {
                        "${it.currency.symbol} (${it.currency.network}) - ${formatAmount(it.available)}" to it.currency.id
                    }
                    val selectedPlanLabel = PLAN_OPTIONS.firstOrNull { it.first == selectedPlanCode }?.second ?: ""
                    val selectedBalanceLabel = balanceLabels.entries.firstOrNull { it.value == selectedBalanceId }?.key ?: ""

                    val paymentCurrencyLabels = source.currencies.associate {
                        "${it.symbol} (${it.network})" to it.id
                    }
                    val selectedPaymentCurrencyLabel = paymentCurrencyLabels.entries
                        .firstOrNull { it.value == paymentCurrencyId }
                        ?.key ?: ""

                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(padding)
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        item {
                            Card(modifier = Modifier.fillMaxWidth()) {
                                Row(
                                    modifier = Modifier.padding(8.dp),
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                ) {
                                    AssistChip(
                                        onClick = { orderType = 1 },
                                        label = { Text(if (orderType == 1) "Staking" else "Staking") },
                                        enabled = orderType != 1,
                                    )
                                    AssistChip(onClick = {}, label = { Text("Liquidity Pool (Live)") }, enabled = false)
                                }
                            }
                        }

                        if (info != null) {
                            item { InfoBanner(message = info!!) }
                        }

                        item {
                            Card(modifier = Modifier.fillMaxWidth()) {
                                Column(
                                    modifier = Modifier.padding(14.dp),
                                    verticalArrangement = Arrangement.spacedBy(10.dp),
                                ) {
                                    Text("Flux and Staking Site", fontWeight = FontWeight.Bold)
                                    // Spec text comes from the loaded plans matched by code, not
                                    // from the fixed list above.
                                    Text(
                                        source.plans.firstOrNull { it.code == selectedPlanCode }?.spec
                                            ?: "No specification found",
                                        style = MaterialTheme.typography.bodySmall,
                                    )

                                    // The map is inverted to label to code, so the callback
                                    // receives a plan code.
                                    DropdownField(
                                        title = "Select Node",
                                        selected = selectedPlanLabel,
                                        options = PLAN_OPTIONS.associate { it.second to it.first },
                                    ) { selectedPlanCode = it }

                                    DropdownField(
                                        title = "Balances",
                                        selected = selectedBalanceLabel,
                                        options = balanceLabels,
                                    ) { selectedBalanceId = it }

                                    // Falls back to 0.0 when the selected id matches no balance,
                                    // including the initial "" when there are no balances.
                                    val maxAvailable = source.balances.firstOrNull { it.currency.id == selectedBalanceId }?.available ?: 0.0
                                    OutlinedTextField(
                                        modifier = Modifier.fillMaxWidth(),
                                        value = amountUnits,
                                        onValueChange = { amountUnits = it },
                                        label = { Text("Amount In Unit (Min. 1)") },
                                        supportingText = {
                                            Text(
                                                "Available Balance: ${formatAmount(maxAvailable)}",
                                                modifier = Modifier.clickable { amountUnits = maxAvailable.toString() },
                                            )
                                        },
                                    )

                                    DropdownField(
                                        title = "Select Currency",
                                        selected = selectedPaymentCurrencyLabel,
                                        options = paymentCurrencyLabels,
                                    ) { paymentCurrencyId = it }

                                    OutlinedTextField(
                                        modifier = Modifier.fillMaxWidth(),
                                        value = paymentAmount,
                                        onValueChange = { paymentAmount = it },
                                        label = { Text("Amount You Paid") },
                                    )

                                    Button(
                                        modifier = Modifier.fillMaxWidth(),
                                        onClick = {
                                            scope.launch {
                                                // Clears the previous result before the request, so
                                                // an old address or payment link never sits beside a
                                                // new outcome.
                                                info = null
                                                paymentUrl = null
                                                paymentAddress = null
                                                when (
                                                    val result = repository.createStake(
                                                        planCode = selectedPlanCode,
                                                        balanceCurrencyId = selectedBalanceId,
                                                        amountUnits = amountUnits,
                                                        paymentCurrencyId = paymentCurrencyId,
                                                        amountPaid = paymentAmount,
                                                    )
                                                ) {
                                                    is ApiResult.Success -> {
                                                        info = result.data.message
                                                        paymentUrl = result.data.payment_url
                                                        paymentAddress = result.data.address
                                                        // Triggers a fresh load so balances reflect the new
                                                        // order. The message and payment details set just
                                                        // above are kept through the reload.
                                                        reloadTick += 1
                                                    }
                                                    is ApiResult.Error -> info = result.message
                                                    is ApiResult.Unauthorized -> info = "Session expired. Please login again."
                                                }
                                            }
                                        },
                                    ) {
                                        Text("Submit Order")
                                    }

                                    OutlinedButton(
                                        modifier = Modifier.fillMaxWidth(),
                                        onClick = { onOpenWebPath("/staking", "Staking Form") },
                                    ) {
                                        Text("Open Web Checkout")
                                    }

                                    // The address and copy button appear only after an order
                                    // returns a non-blank address.
                                    if (!paymentAddress.isNullOrBlank()) {
                                        Text("Deposit Address: ${paymentAddress!!}", color = Secondary)
                                        FilledTonalButton(
                                            onClick = {
                                                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                                clipboard.setPrimaryClip(ClipData.newPlainText("Deposit Address", paymentAddress!!))
                                            },
                                        ) {
                                            Icon(imageVector = Icons.Default.ContentCopy, contentDescription = null)
                                            Spacer(modifier = Modifier.width(6.dp))
                                            Text("Copy Address")
                                        }
                                    }

                                    // The payment button appears only when the order response
                                    // carries a non-blank URL.
                                    if (!paymentUrl.isNullOrBlank()) {
                                        Button(
                                            onClick = {
                                                context.startActivity(
                                                    Intent(Intent.ACTION_VIEW, Uri.parse(paymentUrl)),
                                                )
                                            },
                                        ) {
                                            Text("Open Payment")
                                        }
                                    }

                                    Text(
                                        text = "Please ensure you are transferring on ${source.plans.firstOrNull { it.code == selectedPlanCode }?.network_label.orEmpty()} network.",
                                        style = MaterialTheme.typography.bodySmall,
                                        color = Secondary,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Formats with Locale.US so the decimal separator is always '.', which the trims rely on. It shows
 * up to 8 decimals with grouping, then drops trailing zeros and a bare point: 1234.5 gives
 * "1,234.50000000", then "1,234.5"; 2.0 gives "2"; 0.0 gives "0.", then "0".
 */
private fun formatAmount(value: Double): String {
    return String.format(Locale.US, "%,.8f", value).trimEnd('0').trimEnd('.')
}
