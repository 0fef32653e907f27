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
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.obvavex.mobile.repository.SettingsRepository
import com.obvavex.mobile.ui.components.SectionHeader
import kotlinx.coroutines.CoroutineScope

/**
 * Password form as a composable function object. The caller owns the state holders, so typed
 * values outlive recomposition and stay visible to the submit handler.
 */
internal class PasswordChangeContent(private val oldPassword: MutableState<String>, private val newPassword: MutableState<String>, private val scope: CoroutineScope, private val repository: SettingsRepository, private val info: MutableState<String>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            SectionHeader("Change Password")
            // Masked input, a password keyboard and singleLine, so Enter cannot insert a newline
            // into the password.
            OutlinedTextField(oldPassword.value, { oldPassword.value = it }, modifier = Modifier.fillMaxWidth(), label = { Text("Old Password") }, visualTransformation = PasswordVisualTransformation(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), singleLine = true)
            OutlinedTextField(newPassword.value, { newPassword.value = it }, modifier = Modifier.fillMaxWidth(), label = { Text("New Password") }, visualTransformation = PasswordVisualTransformation(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), singleLine = true)
            // The holders are passed rather than their values, so the handler reads whatever is
            // typed at tap time.
            Button(changePasswordClick(scope, repository, oldPassword, newPassword, info)) {
                Text("Update Password")
            }
        }
    }
}
