/*
 * Chooses which card a wallet tab list item shows, based on entryMode. When it is 0 the staking
 * form appears, and any other value shows the payment form in an accent card. Every other
 * parameter is passed straight through. selectedPlanCode, scope, repository and infoMessage reach
 * both forms, while the rest feed only one branch. Reading entryMode.intValue here makes the item
 * recompose when the mode changes.
 */
package com.obvavex.mobile.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.obvavex.mobile.repository.StakingRepository
import com.obvavex.mobile.ui.components.CardVariant
import com.obvavex.mobile.ui.components.PremiumCard
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun LazyItemScope.WalletTabItem(
    entryMode: MutableIntState,
    selectedPlanLabel: String,
    selectedBalanceLabel: String,
    balanceOptions: Map<String, String>,
    selectedPlanCode: MutableState<String>,
    selectedBalanceId: MutableState<String>,
    amountUnits: MutableState<String>,
    scope: CoroutineScope,
    repository: StakingRepository,
    infoMessage: MutableState<String?>,
    refreshTick: MutableIntState,
    selectedPaymentCurrency: String,
    currencyOptions: Map<String, String>,
    paymentCurrencyId: MutableState<String>,
    paymentAmount: MutableState<String>,
    onOpenWebPath: (String, String) -> Unit,
    paymentUrl: MutableState<String?>,
    paymentAddress: MutableState<String?>,
    context: Context
) {
    // Only exactly 0 selects staking; for example, 1 and -1 both fall to the payment branch.
    if (entryMode.intValue == 0) {
        PremiumCard(modifier = Modifier.fillMaxWidth()) {
            // The arguments are positional, so their order must match StakingFormContent's
            // parameter order.
            StakingFormContent(
                selectedPlanLabel,
                selectedBalanceLabel,
                balanceOptions,
                selectedPlanCode,
                selectedBalanceId,
                amountUnits,
                scope,
                repository,
                infoMessage,
                refreshTick
            )
        }
    } else {
        PremiumCard(modifier = Modifier.fillMaxWidth(), variant = CardVariant.Accent) {
            // These positional arguments follow PaymentWebContent's declared order, which ends
            // with selectedPlanCode, paymentUrl, paymentAddress and context.
            PaymentWebContent(
                selectedPaymentCurrency,
                currencyOptions,
                paymentCurrencyId,
                paymentAmount,
                onOpenWebPath,
                scope,
                repository,
                infoMessage,
                selectedPlanCode,
                paymentUrl,
                paymentAddress,
                context
            )
        }
    }
}
