/*
 * Starts two-factor setup on a click by launching setup2Fa in the given scope. On success it
 * stores the returned secret and otpauth strings in the hoisted states for the screen to show.
 * Error and Unauthorized results only change info and leave any earlier secret in place.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableState

import com.obvavex.mobile.repository.ApiResult
import com.obvavex.mobile.repository.SettingsRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SetupTwoFaClick(
    private val scope: CoroutineScope,
    private val repository: SettingsRepository,
    private val setupSecret: MutableState<String?>,
    private val setupOtpAuth: MutableState<String?>,
    private val info: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            when (val result = repository.setup2Fa()) {
                is ApiResult.Success -> {
                    setupSecret.value = result.data.secret
                    setupOtpAuth.value = result.data.otpauth
                    // A non-null error in a successful response replaces the success text, even
                    // though the secret was already stored.
                    info.value = result.data.error ?: "2FA setup generated"
                }
                is ApiResult.Error -> info.value = result.message
                is ApiResult.Unauthorized -> info.value = "Session expired. Please login again."
            }
        }
    }
}
