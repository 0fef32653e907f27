/*
 * Assembles the staking screen as a fixed sequence of lazy-list items: details, an entry-mode
 * switcher, the wallet tab, summary metric cards and an optional status line. The class holds the
 * screen's state holders and callbacks and forwards them into the wallet tab item, so edits made
 * there land in the same MutableState objects the caller owns. Invoking it with a LazyListScope
 * registers the items in the same order each time the list content runs.
 */
package com.obvavex.mobile.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.obvavex.mobile.repository.StakingData
import com.obvavex.mobile.repository.StakingRepository
import com.obvavex.mobile.ui.components.HorizontalMetricCards
import com.obvavex.mobile.ui.components.InlineStatus
import kotlinx.coroutines.CoroutineScope

/**
 * Implements (LazyListScope) -> Unit so an instance can be handed directly to a lazy list as its
 * content; the plain String labels are fixed per instance, while the MutableState fields stay
 * live.
 */
internal class StakingLazyListContent(
        private val onOpenWebPath: (String, String) -> Unit,
        private val entryMode: MutableIntState,
        private val selectedPlanLabel: String,
        private val selectedBalanceLabel: String,
        private val balanceOptions: Map<String, String>,
        private val selectedPlanCode: MutableState<String>,
        private val selectedBalanceId: MutableState<String>,
        private val amountUnits: MutableState<String>,
        private val scope: CoroutineScope,
        private val repository: StakingRepository,
        private val infoMessage: MutableState<String?>,
        private val refreshTick: MutableIntState,
        private val selectedPaymentCurrency: String,
        private val currencyOptions: Map<String, String>,
        private val paymentCurrencyId: MutableState<String>,
        private val paymentAmount: MutableState<String>,
        private val paymentUrl: MutableState<String?>,
        private val paymentAddress: MutableState<String?>,
        private val context: Context,
        private val stakingData: StakingData
) : (LazyListScope) -> Unit {
    /** Builds the items of the staking screen's lazy list; the status line only shows when there is a message. */
    override fun invoke(listScope: LazyListScope) {
        listScope.item { StakingDetailsItem(onOpenWebPath)(this) }
        // The switcher and the wallet tab are given the same entryMode holder, so a change made
        // through the switcher reaches the wallet tab.
        listScope.item { EntryModeSwitcher(entryMode)(this) }
        listScope.item {
            WalletTabItem(
                    entryMode = entryMode,
                    selectedPlanLabel = selectedPlanLabel,
                    selectedBalanceLabel = selectedBalanceLabel,
                    balanceOptions = balanceOptions,
                    selectedPlanCode = selectedPlanCode,
                    selectedBalanceId = selectedBalanceId,
                    amountUnits = amountUnits,
                    scope = scope,
                    repository = repository,
                    infoMessage = infoMessage,
                    refreshTick = refreshTick,
                    selectedPaymentCurrency = selectedPaymentCurrency,
                    currencyOptions = currencyOptions,
                    paymentCurrencyId = paymentCurrencyId,
                    paymentAmount = paymentAmount,
                    onOpenWebPath = onOpenWebPath,
                    paymentUrl = paymentUrl,
                    paymentAddress = paymentAddress,
                    context = context
            )
        }
        // The metric values are plain counts; for example, two stakes, three balance options and
        // one currency give the labels 2, 3 and 1.
        listScope.item {
            HorizontalMetricCards(
                    listOf(
                            "Active Stakes" to stakingData.stakes.size.toString(),
                            "Funding Coins" to balanceOptions.size.toString(),
                            "Currencies" to currencyOptions.size.toString()
                    )
            )
        }
        val info = infoMessage.value
        if (!info.isNullOrBlank()) {
            listScope.item {
                // The item reads infoMessage.value again when it composes and falls back to an
                // empty string if the value is null by then. isError is true when the text
                // contains error or expired in any letter case, so Session Expired shows as an
                // error while Saved does not.
                InlineStatus(
                        message = infoMessage.value ?: "",
                        isError =
                                infoMessage.value?.contains("error", ignoreCase = true) == true ||
                                        infoMessage.value?.contains("expired", ignoreCase = true) ==
                                                true
                )
            }
        }
    }
}
