/*
 * Draws the stake-from-balance form: two dropdowns and an amount field write into caller-owned
 * states, and the button launches submitStake in the given scope with those same states. The
 * labels shown are passed in apart from the id and code states, so the caller must derive them for
 * a selection to appear. refreshTick is not read here, only passed on to submitStake.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obvavex.mobile.repository.StakingRepository
import com.obvavex.mobile.ui.components.SectionHeader
import com.obvavex.mobile.ui.components.SimpleDropdownSelector

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
@Suppress("LongParameterList")
internal fun StakingFormContent(
    selectedPlanLabel: String,
    selectedBalanceLabel: String,
    balanceOptions: Map<String, String>,
    selectedPlanCode: MutableState<String>,
    selectedBalanceId: MutableState<String>,
    amountUnits: MutableState<String>,
    scope: CoroutineScope,
    repository: StakingRepository,
    infoMessage: MutableState<String?>,
    refreshTick: MutableIntState
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        SectionHeader(title = "Stake From Balance")
        // The menu shows only plan labels; PlanSelected turns the chosen label back into
        // the plan code.
        SimpleDropdownSelector(
            label = "Plan",
            selectedLabel = selectedPlanLabel,
            options = PLAN_OPTIONS.map { it.second },
            onSelected = PlanSelected(selectedPlanCode = selectedPlanCode)
        )
        // The options are the map's keys, and BalanceSelected gets the same map, so it can turn
        // the chosen label back into a balance id.
        SimpleDropdownSelector(
            label = "Funding Coin",
            selectedLabel = selectedBalanceLabel,
            options = balanceOptions.keys.toList(),
            onSelected = BalanceSelected(
                balanceOptions = balanceOptions,
                selectedBalanceId = selectedBalanceId
            )
        )
        // The field displays amountUnits.value, so what it shows depends on AmountUnitsChanged
        // writing each edit back into that state.
        OutlinedTextField(
            value = amountUnits.value,
            onValueChange = AmountUnitsChanged(amountUnits = amountUnits),
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Amount") },
            singleLine = true
        )
        Button(
            onClick = {
                scope.launch {
                    // Each click launches a new coroutine and the button stays enabled, so several
                    // submissions can run at the same time.
                    submitStake(
                        repository,
                        selectedBalanceId,
                        infoMessage,
                        amountUnits,
                        selectedPlanCode,
                        refreshTick
                    )
                }
            }
        ) {
            Text("Refresh SynSz + Stake")
        }
    }
}
