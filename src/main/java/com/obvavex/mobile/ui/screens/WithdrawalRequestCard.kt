/*
 * Builds the withdrawal form as an object whose invoke draws it inside a lazy list item. All input
 * lives in MutableStates held by the caller, so the card reads and writes the same values the
 * submit action later reads. The selected label is a plain String, so the caller must build a new
 * card for the dropdown to show a new choice. Submitting and refreshing go to
 * SubmitWithdrawalAction and RefreshTickIncrement, and both of them receive refreshTick.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obvavex.mobile.repository.WithdrawalRepository
import com.obvavex.mobile.ui.components.CardVariant
import com.obvavex.mobile.ui.components.PremiumCard
import com.obvavex.mobile.ui.components.SectionHeader
import com.obvavex.mobile.ui.components.SimpleDropdownSelector

import kotlinx.coroutines.CoroutineScope

/**
 * List item holding the form that creates a withdrawal request.
 */
internal class WithdrawalRequestCard(
    private val selectedLabel: String,
    private val currencyMap: Map<String, String>,
    private val selectedCurrencyKey: MutableState<String>,
    private val amountUsd: MutableState<String>,
    private val address: MutableState<String>,
    private val tag: MutableState<String>,
    private val scope: CoroutineScope,
    private val repository: WithdrawalRepository,
    private val infoMessage: MutableState<String?>,
    private val refreshTick: MutableIntState
) {
    /**
     * Called with the hosting item's LazyItemScope. Because this is an operator invoke and not an
     * extension lambda, the caller passes that scope explicitly.
     */
    @Composable
    public operator fun invoke(itemScope: LazyItemScope) {
        PremiumCard(
            Modifier.fillMaxWidth(),
            CardVariant.Primary
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                SectionHeader("Create Withdrawal Request")
                // The dropdown shows the labels; the map turns a label into its currency key
                SimpleDropdownSelector(
                    "Payout Coin / Network",
                    selectedLabel,
                    currencyMap.keys.toList(),
                    CurrencySelected(currencyMap, selectedCurrencyKey)
                )
                // The text is stored exactly as typed, so the amount may hold non-numeric input.
                OutlinedTextField(
                    value = amountUsd.value,
                    onValueChange = { amountUsd.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Amount (USD)") },
                    singleLine = true
                )
                // The address is stored untrimmed. The repository test shows the server rejecting
                // a blank address with "Wallet address is required".
                OutlinedTextField(
                    value = address.value,
                    onValueChange = { address.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Address") },
                    singleLine = true
                )
                // Tag / Memo is always shown and may stay empty. Its value goes to the submit
                // action together with the other fields.
                OutlinedTextField(
                    value = tag.value,
                    onValueChange = { tag.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Tag / Memo") },
                    singleLine = true
                )
                // Each click launches its own coroutine in scope, and the field values are read
                // inside that coroutine.
                Button(onClick = SubmitWithdrawalAction(scope, repository, amountUsd, infoMessage, address, selectedCurrencyKey, tag, refreshTick)) {
                    Text("Submit Withdrawal")
                }
                // Bumping the tick makes the screen reload its withdrawals
                OutlinedButton(onClick = RefreshTickIncrement(refreshTick)) {
                    Text("Refresh")
                }
            }
        }
    }
}
