package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.obvavex.mobile.network.WithdrawalCreateRequestDto
import com.obvavex.mobile.repository.ApiResult
import com.obvavex.mobile.repository.WithdrawalRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class SubmitWithdrawalAction(
    private val scope: CoroutineScope,
    private val repository: WithdrawalRepository,
    private val amountUsdState: MutableState<String>,
    private val infoMessageState: MutableState<String>,
    private val addressState: MutableState<String>,
    private val selectedCurrencyKeyState: MutableState<String>,
    private val tagState: MutableState<String>,
    private val refreshTickState: MutableIntState,
) : Function0<Unit> {
    /**
     * Checks amount, then address, then currency, and stops at the first failure with its message.
     */
    override fun invoke(): Unit {
        scope.launch {
            // Text that is not a number and zero or negative amounts are rejected; "1e3" parses as
            // 1000.
            val amount = amountUsd(amountUsdState).toDoubleOrNull()
            if (amount == null || amount <= 0.0) {
                setInfoMessage(infoMessageState, "Enter a valid amount")
                return@launch
            }
            if (address(addressState).isBlank()) {
                setInfoMessage(infoMessageState, "Wallet address is required")
                return@launch
            }

            // The key is split at the first '|'; without a separator both parts are empty.
            val currencyChain = selectedCurrencyKey(selectedCurrencyKeyState).substringBefore('|', "")
            // For "a|b|c" the chain is "a" and the symbol is "b|c".
            val currencySymbol = selectedCurrencyKey(selectedCurrencyKeyState).substringAfter('|', "")
            if (currencyChain.isBlank() || currencySymbol.isBlank()) {
                setInfoMessage(infoMessageState, "Select payout currency")
                return@launch
            }

            // A blank tag goes out as null, not an empty string.
            val request =
                WithdrawalCreateRequestDto(
                    amount,
                    currencyChain,
                    currencySymbol,
                    address(addressState),
                    tag(tagState).ifBlank { null },
                )

            when (val result = repository.createWithdrawal(request)) {
                is ApiResult.Success -> {
                    // An error field on a success result replaces the confirmation text, but the
                    // tick is still bumped.
                    setInfoMessage(infoMessageState, result.data.error ?: "Withdrawal request submitted")
                    setRefreshTick(refreshTickState, refreshTick(refreshTickState) + 1)
                }
                is ApiResult.Error -> {
                    setInfoMessage(infoMessageState, result.message)
                }
                is ApiResult.Unauthorized -> {
                    setInfoMessage(infoMessageState, "Session expired. Please login again.")
                }
            }
        }
    }
}
