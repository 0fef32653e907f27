/*
 * Shows a card where the user edits an avatar seed and saves it. The text field and the save
 * button both read and write the caller's avatarSeed state. The button also gets the coroutine
 * scope, the repository and the info state, so the caller owns all of the state and this card only
 * wires it to the controls.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvavex.mobile.repository.SettingsRepository
import com.obvavex.mobile.ui.components.PremiumCard
import com.obvavex.mobile.ui.components.SectionHeader
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun AvatarCardItem(
    scope: CoroutineScope,
    repository: SettingsRepository,
    info: MutableState<String>,
    avatarSeed: MutableState<String>,
) {
    PremiumCard(modifier = Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            SectionHeader(title = "Avatar")
            // The field shows avatarSeed.value, so any write to that state, whether from typing or
            // from elsewhere, redraws it.
            OutlinedTextField(
                value = avatarSeed.value,
                onValueChange = AvatarSeedChanged(avatarSeed),
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Avatar seed") },
            )
            // Sends the avatar URL built from the seed and reports the outcome in the status line
            Button(onClick = RegenerateAvatarClick(scope, repository, avatarSeed, info)) {
                Text("Save avatar")
            }
        }
    }
}
