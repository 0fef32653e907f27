package com.obvavex.mobile.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvavex.mobile.repository.StakingRepository
import com.obvavex.mobile.ui.components.SectionHeader
import com.obvavex.mobile.ui.components.SimpleDropdownSelector
import kotlinx.coroutines.CoroutineScope

/**
 * Wallet payment form. The address text and the open-URL button appear only while their state
 * values are non-blank.
 */
@Composable
internal fun PaymentWebContent(
    selectedPaymentCurrency: String,
    currencyOptions: Map<String, String>,
    paymentCurrencyId: MutableState<String>,
    paymentAmount: MutableState<String>,
    onOpenWebPath: (String, String) -> Unit,
    scope: CoroutineScope,
    repository: StakingRepository,
    infoMessage: MutableState<String>,
    selectedPlanCode: MutableState<String>,
    paymentUrl: MutableState<String>,
    paymentAddress: MutableState<String>,
    context: Context
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        SectionHeader(title = "Wallet Payment")
        // The dropdown lists the keys of currencyOptions. The handler receives the whole map
        // together with paymentCurrencyId.
        SimpleDropdownSelector(
            label = "Currency",
            selected = selectedPaymentCurrency,
            options = currencyOptions.keys.toList(),
            onSelected = CurrencySelectionHandler(currencyOptions, paymentCurrencyId)
        )
        OutlinedTextField(
            value = paymentAmount.value,
            onValueChange = PaymentAmountChange(paymentAmount),
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Amount") },
            singleLine = true
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth()) {
            // The submit action receives paymentUrl and paymentAddress, which the blocks below
            // display.
            Button(
                onClick = PaymentSubmitAction(scope, repository, paymentCurrencyId, infoMessage, paymentAmount, selectedPlanCode, paymentUrl, paymentAddress),
                modifier = Modifier.weight(1f),
                content = {}
            )
            OutlinedButton(
                onClick = OpenWalletPathAction(onOpenWebPath),
                modifier = Modifier.weight(1f),
                content = {}
            )
        }
        // The value is read once, so the blank check and the displayed text use the same snapshot.
        val paymentAddressValue = paymentAddress.value
        if (!paymentAddressValue.isNullOrBlank()) {
            Text("Address: ${paymentAddressValue}", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // The button exists only while paymentUrl is non-blank. The action reads the URL again
        // when clicked.
        val paymentUrlValue = paymentUrl.value
        if (!paymentUrlValue.isNullOrBlank()) {
            OutlinedButton(onClick = OpenPaymentUrlAction(this, context, paymentUrl, infoMessage), content = {})
        }
    }
}
