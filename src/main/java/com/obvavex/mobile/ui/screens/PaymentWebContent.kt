/*
 * Builds the wallet payment section, which keeps no state of its own and works only through
 * caller-owned MutableState values. The currency dropdown and amount field write into
 * paymentCurrencyId and paymentAmount through handler objects. The Create Invoice button hands
 * those states, plus selectedPlanCode, to CreatePaymentInvoiceAction. Its results arrive back
 * through paymentAddress and paymentUrl, whose values decide whether the copy and open controls
 * render. The web checkout button only forwards to onOpenWebPath through OpenStakingInvoiceAction.
 */
package com.obvavex.mobile.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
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
 * Wallet payment form. The address text, its copy button and the open-URL button appear only while
 * their state values are non-blank.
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
    infoMessage: MutableState<String?>,
    selectedPlanCode: MutableState<String>,
    paymentUrl: MutableState<String?>,
    paymentAddress: MutableState<String?>,
    context: Context
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        SectionHeader(title = "Wallet Payment")
        // The dropdown lists the map's keys, and selectedPaymentCurrency is the label shown as
        // chosen. The handler gets the whole map along with paymentCurrencyId, so the map lookup
        // happens there.
        SimpleDropdownSelector(
            label = "Currency",
            selectedLabel = selectedPaymentCurrency,
            options = currencyOptions.keys.toList(),
            onSelected = CurrencySelectedHandler(currencyOptions, paymentCurrencyId)
        )
        // The field shows paymentAmount.value, and edits go through PaymentAmountChangedHandler
        // holding that same state, so the text shown is whatever the handler writes back.
        OutlinedTextField(
            value = paymentAmount.value,
            onValueChange = PaymentAmountChangedHandler(paymentAmount),
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Amount") },
            singleLine = true
        )
        // Both buttons take weight(1f), so they split the row width equally after the 8dp gap.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth()) {
            // The action receives the state holders rather than their values, so it reads the
            // current currency, amount and plan at click time, not at composition time.
            Button(
                onClick = CreatePaymentInvoiceAction(scope, repository, paymentCurrencyId, infoMessage, paymentAmount, selectedPlanCode, paymentUrl, paymentAddress),
                modifier = Modifier.weight(1f),
            ) {
                Text("Create Invoice")
            }
            OutlinedButton(
                onClick = OpenStakingInvoiceAction(onOpenWebPath),
                modifier = Modifier.weight(1f),
            ) {
                Text("Open Web Checkout")
            }
        }
        // The value is read once into a local so that the blank check, the displayed text and the
        // clipboard lambda all use the same string. The check also smart-casts it to non-null.
        val paymentAddressValue = paymentAddress.value
        if (!paymentAddressValue.isNullOrBlank()) {
            Text("Address: ${paymentAddressValue}", color = MaterialTheme.colorScheme.onSurfaceVariant)
            // The button copies the address as plain text into the system clipboard under the
            // label "Deposit Address".
            FilledTonalButton(
                onClick = {
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("Deposit Address", paymentAddressValue))
                },
            ) {
                Icon(imageVector = Icons.Default.ContentCopy, contentDescription = null)
                Spacer(modifier = Modifier.width(6.dp))
                Text("Copy Address")
            }
        }
        // The same single-read pattern is used here: the button exists only while the URL is
        // neither null nor blank.
        val paymentUrlValue = paymentUrl.value
        if (!paymentUrlValue.isNullOrBlank()) {
            // The button passes the paymentUrl state itself, so OpenPaymentUrlAction parses the
            // URL that is current when tapped.
            OutlinedButton(onClick = OpenPaymentUrlAction(this, context, paymentUrl, infoMessage)) {
                Text("Open Payment")
            }
        }
    }
}
