/*
 * Renders the settings card for changing the account email: two single-line email fields and an
 * update button, each wired to a small function object instead of a lambda. The typed text lives
 * in MutableState objects the caller owns, so NewEmailChanged and ConfirmEmailChanged write into
 * them and the fields read them back on recomposition. The button passes those same state objects,
 * plus the scope, repository and info state, to EmailChangeClick, so the click reads whatever text
 * is current and reports through info.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.obvavex.mobile.repository.SettingsRepository
import com.obvavex.mobile.ui.components.PremiumCard
import com.obvavex.mobile.ui.components.SectionHeader

import kotlinx.coroutines.CoroutineScope

// Lazy list item with the "Change Email" card of the settings screen.
class ChangeEmailItem(
    private val newEmail: MutableState<String>,
    private val confirmEmail: MutableState<String>,
    private val scope: CoroutineScope,
    private val repository: SettingsRepository,
    private val info: MutableState<String>,
) {
    /**
     * Called inside a lazy list item; all text is read from and written to the hoisted states, so
     * it outlives recomposition of this item.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        PremiumCard(modifier = Modifier.fillMaxWidth()) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                SectionHeader("Change Email")
                
                // The field keeps no text of its own; without the write-back through
                // NewEmailChanged the typed characters would not show. The email keyboard type
                // only changes the soft keyboard and checks nothing.
                OutlinedTextField(
                    value = newEmail.value,
                    onValueChange = NewEmailChanged(newEmail),
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("New Email") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    singleLine = true
                )
                
                // Backed by a separate state from the new email, and both states go to the click
                // handler.
                OutlinedTextField(
                    value = confirmEmail.value,
                    onValueChange = ConfirmEmailChanged(confirmEmail),
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Confirm New Email") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    singleLine = true
                )
                
                // A fresh handler is built on each recomposition, but it holds the state objects,
                // not copies of their text.
                Button(onClick = EmailChangeClick(scope, repository, newEmail, confirmEmail, info)) {
                    Text("Update Email")
                }
            }
        }
    }
}
