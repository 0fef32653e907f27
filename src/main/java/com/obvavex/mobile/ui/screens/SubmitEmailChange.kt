/*
 * Validates the two email entries and submits them, reporting every outcome through the info
 * holder.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableState
import com.obvavex.mobile.repository.ApiResult
import com.obvavex.mobile.repository.SettingsRepository

internal suspend fun submitEmailChange(repository: SettingsRepository, newEmail: MutableState<String>, confirmEmail: MutableState<String>, info: MutableState<String>) {
    // Checks run in order and stop at the first failure, so a blank field is reported even if the
    // entries also differ.
    if (newEmail.value.isBlank() || confirmEmail.value.isBlank()) {
        info.value = "Both email fields are required"
        return
    }
    // The comparison is exact, so entries that differ only in letter case or trailing spaces are
    // rejected.
    if (newEmail.value != confirmEmail.value) {
        info.value = "Emails do not match"
        return
    }
    when (val result = repository.changeEmail(newEmail.value, confirmEmail.value)) {
        // A successful response can still carry an error message from the server
        is ApiResult.Success -> info.value = result.data.error ?: "Email updated"
        is ApiResult.Error -> info.value = result.message
        is ApiResult.Unauthorized -> info.value = "Session expired. Please login again."
    }
}
