/*
 * Builds the password change form and its submit handler. The two fields write straight into the
 * caller's state holders. The button's handler later reads those same holders, checks them locally
 * and only then calls the repository. Every outcome message goes into the shared info holder, and
 * the form keeps no state of its own, so it can be rebuilt freely.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.obvavex.mobile.repository.ApiResult
import com.obvavex.mobile.repository.SettingsRepository
import com.obvavex.mobile.ui.components.SectionHeader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PasswordChangeContent(private val oldPassword: MutableState<String>, private val newPassword: MutableState<String>, private val scope: CoroutineScope, private val repository: SettingsRepository, private val info: MutableState<String>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            SectionHeader("Change Password")
            // The password transformation masks the text on screen, while the holder keeps the
            // real characters.
            OutlinedTextField(oldPassword.value, { oldPassword.value = it }, modifier = Modifier.fillMaxWidth(), label = { Text("Old Password") }, visualTransformation = PasswordVisualTransformation(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), singleLine = true)
            OutlinedTextField(newPassword.value, { newPassword.value = it }, modifier = Modifier.fillMaxWidth(), label = { Text("New Password") }, visualTransformation = PasswordVisualTransformation(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), singleLine = true)
            // A fresh handler is built on each recomposition; because it captures holders rather
            // than values, a tap sees the latest typed text.
            Button(changePasswordClick(scope, repository, oldPassword, newPassword, info)) {
                Text("Update Password")
            }
        }
    }
}

/** Click handler of the password form; the holders are read when the button is tapped. */
internal fun changePasswordClick(scope: CoroutineScope, repository: SettingsRepository, oldPasswordState: MutableState<String>, newPasswordState: MutableState<String>, infoState: MutableState<String>): () -> Unit = {
    val oldPassword by oldPasswordState
    val newPassword by newPasswordState
    var info by infoState
    scope.launch {
        // Blank means empty or only whitespace, so a field of three spaces fails here, before the
        // length check.
        if (oldPassword.isBlank() || newPassword.isBlank()) {
            info = "Both password fields are required"
            return@launch
        }
        // Length counts the untrimmed characters: a seven-character password is rejected and eight
        // passes.
        if (newPassword.length < 8) {
            info = "New password must be at least 8 characters"
            return@launch
        }
        // The repository is called only after both local checks pass, so a failed check never
        // reaches the server.
        when (val result =
            repository.changePassword(oldPassword, newPassword)
        ) {
            is ApiResult.Success -> info =
                result.data.error ?: "Password updated"

            is ApiResult.Error -> info = result.message
            // Unauthorized is compared as a single value rather than type-checked, and it replaces
            // any earlier message with a prompt to log in again.
            ApiResult.Unauthorized -> info =
                "Session expired. Please login again."
        }
    }
}
