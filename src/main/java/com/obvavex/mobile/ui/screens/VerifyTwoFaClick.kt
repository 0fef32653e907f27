/*
 * Verifies the entered two-factor code on a click, inside a coroutine in the given scope. It
 * rejects a blank code locally; otherwise it sends the code to verify2Fa and shows the result as
 * info text.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableState

import com.obvavex.mobile.repository.ApiResult
import com.obvavex.mobile.repository.SettingsRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class VerifyTwoFaClick(
    private val scope: CoroutineScope,
    private val repository: SettingsRepository,
    private val twoFaCode: MutableState<String>,
    private val info: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // isBlank also catches whitespace-only input such as "  ", so no request is sent.
            if (twoFaCode.value.isBlank()) {
                info.value = "Enter 2FA code"
                return@launch
            }
            // The code is sent untrimmed. A successful response that carries an error still shows
            // that error.
            when (val result = repository.verify2Fa(twoFaCode.value)) {
                is ApiResult.Success -> info.value = result.data.error ?: "2FA enabled"
                is ApiResult.Error -> info.value = result.message
                is ApiResult.Unauthorized -> info.value = "Session expired. Please login again."
            }
        }
    }
}
