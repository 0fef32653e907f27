/*
 * Shows a withdrawal screen backed by a WithdrawalRepository, with all state held in remembered
 * Compose values: load status, error text, fetched data, form inputs and a reload counter. A
 * LaunchedEffect keyed on the counter calls reload, which fetches data, picks a default payout
 * asset and then clears the loading flag. The counter is also passed to the error card's retry
 * handler and to the submit handler. Rendering checks three states in order: a loading indicator,
 * an error card, or a lazy list holding balances, the request form, an optional info banner and
 * the withdrawal history.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvavex.mobile.repository.ApiResult
import com.obvavex.mobile.repository.WithdrawalData
import com.obvavex.mobile.repository.WithdrawalRepository
import com.obvavex.mobile.ui.components.AppTextField
import com.obvavex.mobile.ui.components.DropdownField
import com.obvavex.mobile.ui.components.ErrorCard
import com.obvavex.mobile.ui.components.FormCard
import com.obvavex.mobile.ui.components.FullScreenLoading
import com.obvavex.mobile.ui.components.InfoBanner
import com.obvavex.mobile.ui.components.KeyValueRow
import com.obvavex.mobile.ui.components.PremiumCard
import com.obvavex.mobile.ui.components.PrimaryButton
import com.obvavex.mobile.ui.components.ScreenContainer
import com.obvavex.mobile.ui.components.SectionHeader

@Composable
fun WithdrawalScreen(
    repository: WithdrawalRepository,
    onBack: (() -> Unit)? = null
) {
    // Scope tied to this composition and passed to the submit handler so it can launch coroutines
    // from a click; those coroutines are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Starts true so the first frame shows the loading indicator before the effect has run.
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    // Nothing in this function sets this value; it is only read to show the banner and is passed
    // to the submit handler.
    val infoMessage = remember { mutableStateOf<String?>(null) }
    val data = remember { mutableStateOf<WithdrawalData?>(null) }
    // Changing this value cancels any reload that is still running and starts a new one through
    // the LaunchedEffect below.
    val reloadTick = remember { mutableIntStateOf(0) }
    // Selected payout asset, stored as "SYMBOL|NETWORK".
    val selectedCurrency = remember { mutableStateOf("") }
    val amountUsd = remember { mutableStateOf("") }
    val toAddress = remember { mutableStateOf("") }
    val memo = remember { mutableStateOf("") }

    // Clearing the error and setting loading first makes a retry show the spinner instead of the
    // old error. On failure the previous data is kept, but the error branch hides it.
    suspend fun reload() {
        loading.value = true
        error.value = null
        when (val result = repository.loadWithdrawalData()) {
            is ApiResult.Success -> {
                data.value = result.data
                // A default is chosen only while the selection is blank, so later reloads keep the
                // user's choice. For example, currencies USD, BTC/main and ETH/erc20 give
                // "BTC|main". If the list is empty or holds only USD, the selection stays empty.
                if (selectedCurrency.value.isBlank()) {
                    selectedCurrency.value = result.data.currencies
                        .filter { !it.symbol.equals("USD", ignoreCase = true) }
                        .firstOrNull()
                        ?.let { "${it.symbol}|${it.network}" }
                        .orEmpty()
                }
            }

            is ApiResult.Error -> error.value = result.message
            is ApiResult.Unauthorized -> error.value = "Session expired. Please login again."
        }
        loading.value = false
    }

    // Runs on first composition and again each time the counter's value changes.
    LaunchedEffect(reloadTick.intValue) {
        reload()
    }

    ScreenContainer(
        title = "Withdraw",
        onBack = onBack,
        subtitle = "Submit payout requests"
    ) { padding ->
        if (loading.value) {
            FullScreenLoading()
            // This exits only the content lambda, so the container and its title still render.
            return@ScreenContainer
        }

        if (error.value != null) {
            Column(
                modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ErrorCard(error.value ?: "", onRetry = RefreshTickIncrement(reloadTick))
            }
            return@ScreenContainer
        }

        // The branches above mean this point is reached only after a load that ended without an
        // error; if data is still null, the content stays empty.
        val source = data.value ?: return@ScreenContainer
        val selectedSymbol = selectedCurrency.value
        // Maps each display label to its stored value, using the same USD filter as the default
        // choice so the default is always among the options. If two entries share a label,
        // associate keeps the last one.
        val currencyOptions = source.currencies
            .filter { !it.symbol.equals("USD", ignoreCase = true) }
            .associate { "${it.symbol} (${it.network})" to "${it.symbol}|${it.network}" }
        // Looks up the label for the stored value, giving an empty string when the selection is
        // not among the options.
        val selectedDisplay = currencyOptions.entries.firstOrNull { it.value == selectedSymbol }?.key.orEmpty()
        // Keeps only positive balances, at most the first eight in repository order, as label and
        // formatted-amount pairs.
        val balances = source.balances
            .filter { it.availableUSD > 0.0 }
            .take(8)
            .map { "${it.currency.symbol} (${it.currency.network})" to formatUsd(it.availableUSD) }

        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            if (balances.isNotEmpty()) {
                item("withdrawal-balances") {
                    FormCard(title = "Available by asset") {
                        // The last row gets no divider, so the card does not end with a trailing
                        // line.
                        balances.forEachIndexed { index, row ->
                            KeyValueRow(
                                label = row.first,
                                value = row.second,
                                showDivider = index < balances.lastIndex
                            )
                        }
                    }
                }
            }

            item("withdrawal-form") {
                FormCard(title = "New Request") {
                    DropdownField(
                        title = "Payout Asset",
                        selected = selectedDisplay,
                        options = currencyOptions,
                        onSelected = { selectedCurrency.value = it }
                    )
                    AppTextField(value = amountUsd.value, label = "Amount (USD)", onValueChange = AmountUsdChanged(amountUsd))
                    AppTextField(value = toAddress.value, label = "Destination Address", onValueChange = AddressChanged(toAddress))
                    AppTextField(value = memo.value, label = "Memo/Tag/X-Note (optional)", onValueChange = TagChanged(memo))

                    PrimaryButton(
                        text = "Submit Withdrawal",
                        onClick = SubmitWithdrawalAction(scope, repository, amountUsd, infoMessage, toAddress, selectedCurrency, memo, reloadTick)
                    )
                }
            }

            // The banner item is added only while a message is present, and it appears below the
            // form.
            infoMessage.value?.let { message ->
                item("withdrawal-success") { InfoBanner(message) }
            }

            if (source.withdrawals.isNotEmpty()) {
                item("withdrawal-history") { SectionHeader("Recent Requests") }
            }
            // When the list is empty this adds no items, which matches the header being skipped
            // above.
            items(source.withdrawals, key = WithdrawalIdSelector) { withdrawal ->
                PremiumCard(Modifier.fillMaxWidth()) {
                    KeyValueRow(label = "${withdrawal.payoutSymbol} (${withdrawal.payoutNetwork})", value = formatUsd(withdrawal.amountUSD))
                    Text("${withdrawal.status} · ${withdrawal.address}", style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}

