/*
 * Validates the staking form state, sends a create-stake request through the repository and
 * reports every outcome as text in infoMessage. The checks run in order, and the first one that
 * fails returns before any network call.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.obvavex.mobile.network.CreateStakeRequestDto
import com.obvavex.mobile.repository.ApiResult
import com.obvavex.mobile.repository.StakingRepository

internal suspend fun submitStake(
    repository: StakingRepository,
    selectedBalanceId: MutableState<String>,
    infoMessage: MutableState<String?>,
    amountUnits: MutableState<String>,
    selectedPlanCode: MutableState<String>,
    refreshTick: MutableIntState,
) {
    if (selectedBalanceId.value.isBlank()) {
        infoMessage.value = "Select funding coin"
        return
    }

    // Parsing is a plain Double conversion, so "1.5" gives 1.5, while "abc", "" and "0" all stop
    // at the next check.
    val units = amountUnits.value.toDoubleOrNull()
    if (units == null || units <= 0.0) {
        infoMessage.value = "Enter a valid stake amount"
        return
    }

    val request = CreateStakeRequestDto(
        planCode = selectedPlanCode.value,
        fromCurrencyId = selectedBalanceId.value,
        amountUnits = units,
    )

    when (val result = repository.createStake(request)) {
        is ApiResult.Success -> {
            // A Success body may still carry an error text, which is shown in place of the success
            // message, yet refreshTick is bumped on every Success.
            infoMessage.value = result.data.error ?: "Stake created successfully"
            refreshTick.intValue = refreshTick.intValue + 1
        }
        is ApiResult.Error -> infoMessage.value = result.message
        is ApiResult.Unauthorized -> infoMessage.value = "Session expired. Please login again."
    }
}
