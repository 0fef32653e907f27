/*
 * Two settings cards that edit state owned by the caller and push changes through
 * SettingsRepository on the caller's coroutine scope. Both report failures through the shared info
 * text. The autopilot switch moves only when the server answers with success, while the profile
 * field reflects every keystroke and is sent only on Save.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvavex.mobile.repository.ApiResult
import com.obvavex.mobile.repository.SettingsRepository
import com.obvavex.mobile.ui.components.PremiumCard
import com.obvavex.mobile.ui.components.SectionHeader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The autopilot switch: shows the loaded value and takes the value the server sends back. */
@Composable
internal fun AutopilotSection(
    autopilotEnabled: MutableState<Boolean>,
    scope: CoroutineScope,
    repository: SettingsRepository,
    info: MutableState<String>,
) {
    PremiumCard(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) { SectionHeader("Autopilot Growth") }
            // onCheckedChange never sets autopilotEnabled itself, so on Error or Unauthorized the
            // switch stays where it was. On Success it shows the server's autopilotGrowthEnabled,
            // which may differ from the value that was tapped.
            Switch(checked = autopilotEnabled.value, onCheckedChange = { enabled ->
                scope.launch {
                    when (val result = repository.updateAutopilot(enabled)) {
                        is ApiResult.Success -> autopilotEnabled.value = result.data.autopilotGrowthEnabled
                        is ApiResult.Error -> info.value = result.message
                        // Only the message is set here; no sign-out or navigation happens.
                        ApiResult.Unauthorized -> info.value = "Session expired. Please login again."
                    }
                }
            })
        }
    }
}

/**
 * Name field and Save button. The field writes the shared profileName state directly, and the
 * server sees the value only when Save is clicked.
 */
@Composable
internal fun ProfileSection(
    profileName: MutableState<String>,
    scope: CoroutineScope,
    repository: SettingsRepository,
    info: MutableState<String>,
) {
    PremiumCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            SectionHeader("Profile Name")
            OutlinedTextField(
                value = profileName.value,
                onValueChange = { profileName.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Name") }
            )
            // Each click launches its own request, so repeated clicks send several updates and
            // whichever reply arrives last sets info. A success with no server message shows
            // "Profile updated".
            Button(
                onClick = {
                    scope.launch {
                        // Only the copy that is sent gets trimmed: typing "  Dana  " sends "Dana"
                        // while the field keeps the spaces.
                        when (val result =
                            repository.updateProfileName(profileName.value.trim())
                        ) {
                            is ApiResult.Success -> info.value = result.data.message ?: "Profile updated"
                            is ApiResult.Error -> info.value = result.message
                            // The user stays on this screen, and onLogout is not
                            // called.
                            ApiResult.Unauthorized -> info.value =
                                "Session expired. Please login again."
                        }
                    }
                }
            ) { Text("Save Profile") }
        }
    }
}
