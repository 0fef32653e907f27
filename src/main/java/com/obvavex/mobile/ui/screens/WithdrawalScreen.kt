package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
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
import com.obvavex.mobile.ui.components.ErrorCard
import com.obvavex.mobile.ui.components.FormSelectField
import com.obvavex.mobile.ui.components.FullScreenLoading
import com.obvavex.mobile.ui.components.KeyValueRow
import com.obvavex.mobile.ui.components.PrimaryButton
import com.obvavex.mobile.ui.components.ScreenContainer
import com.obvavex.mobile.ui.components.SectionCard
import com.obvavex.mobile.ui.components.SuccessCard
import kotlinx.coroutines.launch
import java.util.Locale

@Composable
fun WithdrawalScreen(
    repository: WithdrawalRepository,
    onBack: (() -> Unit)? = null
) {
    val scope = rememberCoroutineScope()
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    val infoMessage = remember { mutableStateOf<String?>(null) }
    val data = remember { mutableStateOf<WithdrawalData?>(null) }
    val reloadTick = remember { mutableIntStateOf(0) }
    // Selected payout asset, stored as "SYMBOL|NETWORK".
    val selectedCurrency = remember { mutableStateOf("") }
    val amountUsd = remember { mutableStateOf("") }
    val toAddress = remember { mutableStateOf("") }
    val memo = remember { mutableStateOf("") }

    suspend fun reload() {
        loading.value = true
        error.value = null
        when (val result = repository.loadWithdrawalData()) {
            is ApiResult.Success -> {
                data.value = result.data
                if (selectedCurrency.value.isBlank()) {
                    // Picks a default only while nothing is selected, so a reload after submitting
                    // keeps the user's asset. With no non-USD currency the selection stays empty.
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

    // Keyed on the tick, so incrementing it from Retry or after a successful submit runs reload()
    // again. The first composition loads once with tick 0.
    LaunchedEffect(reloadTick.intValue) {
        reload()
    }

    ScreenContainer(
        title = "Withdraw",
        onBack = onBack,
        subtitle = "Submit payout requests",
        closeOnLeft = onBack != null
    ) { padding ->
        if (loading.value) {
            FullScreenLoading()
            // Returning from the content lambda shows only the spinner and skips the form.
            return@ScreenContainer
        }

        if (error.value != null) {
            Column(
                modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ErrorCard(error.value ?: "", onRetry = { reloadTick.intValue += 1 })
            }
            return@ScreenContainer
        }

        // Renders an empty body when no data is held yet.
        val source = data.value ?: return@ScreenContainer
        val selectedSymbol = selectedCurrency.value
        // Keys are display labels. If two currencies produce the same label, associate keeps the
        // later entry.
        val currencyOptions = source.currencies
            .filter { !it.symbol.equals("USD", ignoreCase = true) }
            .associate { "${it.symbol} (${it.network})" to "${it.symbol}|${it.network}" }
        // Maps the stored "SYMBOL|NETWORK" value back to its label. This is empty when the value
        // is not among the options.
        val selectedDisplay = currencyOptions.entries.firstOrNull { it.value == selectedSymbol }?.key.orEmpty()
        // Lists only positive balances, at most the first 8, in repository order.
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
                    SectionCard(title = "Available by asset") {
                        // Draws a divider under every row except the last.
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
                com.obvavex.mobile.ui.components.FormCard(title = "New Request") {
                    FormSelectField(
                        label = "Payout Asset",
                        selectedValue = selectedDisplay,
                        options = currencyOptions,
                        onSelected = { selectedCurrency.value = it }
                    )
                    AppTextField(value = amountUsd.value, label = "Amount (USD)", onValueChange = { amountUsd.value = it })
                    AppTextField(value = toAddress.value, label = "Destination Address", onValueChange = { toAddress.value = it })
                    AppTextField(value = memo.value, label = "Memo/Tag/X-Note (optional)", onValueChange = { memo.value = it })

                    PrimaryButton(
                        text = "Submit Withdrawal",
                        onClick = {
                            infoMessage.value = null
                            val selection = selectedCurrency.value.split("|")
                            scope.launch {
                                when (
                                    val result = repository.submitWithdrawal(
                                        currencySymbol = selection.getOrElse(0) { "" },
                                        network = selection.getOrElse(1) { "" },
                                        amountUsd = amountUsd.value.toDoubleOrNull() ?: 0.0,
                                        toAddress = toAddress.value,
                                        memo = memo.value
                                    )
                                ) {
                                    is ApiResult.Success -> {
                                        infoMessage.value = result.data.message
                                        amountUsd.value = ""
                                        toAddress.value = ""
                                        memo.value = ""
                                        // Refreshes balances after a payout. reload() does not
                                        // clear infoMessage, so the success text is still shown
                                        // after the list comes back.
                                        reloadTick.intValue += 1
                                    }

                                    is ApiResult.Error -> infoMessage.value = result.message
                                    is ApiResult.Unauthorized -> infoMessage.value = "Session expired. Please login again."
                                }
                            }
                        }
                    )
                }
            }

            infoMessage.value?.let { message ->
                item("withdrawal-success") { SuccessCard(message) }
            }
        }
    }
}

/**
 * Locale.US fixes the comma grouping and dot decimal whatever the device locale, e.g. 1234.5 ->
 * "$1,234.50".
 */
