/*
 * Builds a settings screen that loads settings when it first appears and again on each retry, then
 * shows a loading indicator, an error card or a scrolling list of settings sections. Each form
 * field lives in a remembered MutableState held here and is passed, as the holder itself, into
 * SettingsScreenListContent, which builds the list and can write back into it. The small read and
 * write helpers at the end give list items access to those holders.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvavex.mobile.repository.ApiResult
import com.obvavex.mobile.repository.SettingsRepository
import com.obvavex.mobile.ui.components.ErrorCard
import com.obvavex.mobile.ui.components.FullScreenLoading
import com.obvavex.mobile.ui.components.ScreenContainer

/** Settings screen — owns state and event handling. */
@Composable
fun SettingsScreen(
    repository: SettingsRepository,
    onLogout: () -> Unit,
    onOpenHistory: () -> Unit,
    onOpenMore: () -> Unit,
    onBack: (() -> Unit)? = null,
) {
    // This scope is tied to the composition, so any work the list content launches in it is
    // cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()

    // ── Core state ──
    val isLoading = remember { mutableStateOf(true) }
    // Null means no error; any non-null text switches the screen to the error card instead of the
    // list.
    val errorText = remember { mutableStateOf<String?>(null) }
    val infoText = remember { mutableStateOf("") }
    // This counter only serves as the key of the load effect, so raising it is how a reload is
    // requested.
    val refreshTick = remember { mutableIntStateOf(0) }
    // Starts as true and is replaced only by a successful load, so after an error it keeps its
    // earlier value.
    val autopilotEnabled = remember { mutableStateOf(true) }

    // ── Profile ──
    val profileName = remember { mutableStateOf("") }

    // ── Password ──
    val oldPassword = remember { mutableStateOf("") }
    val newPassword = remember { mutableStateOf("") }

    // ── Email ──
    val newEmail = remember { mutableStateOf("") }
    val confirmEmail = remember { mutableStateOf("") }

    // ── 2FA ──
    val twoFactorCode = remember { mutableStateOf("") }
    val setupSecret = remember { mutableStateOf<String?>(null) }
    val setupOtpAuthUri = remember { mutableStateOf<String?>(null) }

    // ── Avatar ──
    val avatarSeed = remember { mutableStateOf("") }

    // The effect runs on first composition and again whenever the tick changes; a load still
    // running when the key changes is cancelled and restarted.
    LaunchedEffect(refreshTick.intValue) {
        loadScreenSettings(repository, isLoading, errorText, autopilotEnabled)
    }

    ScreenContainer(
        title = "Settings",
        onBack = onBack,
        subtitle = "Security and profile controls",
        showBack = onBack != null,
    ) { padding ->
        when {
            // Loading is checked before the error, so the spinner shows while a retry is running.
            isLoading.value -> {
                FullScreenLoading()
            }
            errorText.value != null -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .padding(16.dp),
                ) {
                    ErrorCard(
                        message = errorText.value.orEmpty(),
                        // Bumping the tick re-runs the load effect
                        onRetry = { refreshTick.intValue++ },
                    )
                }
            }
            else -> {
                // Holders are passed instead of their values so that the list's handlers can
                // update state that this screen also reads.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    content = SettingsScreenListContent(
                        autopilotEnabled = autopilotEnabled,
                        scope = scope,
                        repository = repository,
                        info = infoText,
                        profileName = profileName,
                        oldPassword = oldPassword,
                        newPassword = newPassword,
                        newEmail = newEmail,
                        confirmEmail = confirmEmail,
                        setupSecret = setupSecret,
                        setupOtpAuth = setupOtpAuthUri,
                        twoFaCode = twoFactorCode,
                        avatarSeed = avatarSeed,
                        onOpenHistory = onOpenHistory,
                        onOpenMore = onOpenMore,
                        onLogout = onLogout,
                    ),
                )
            }
        }
    }
}

/**
 * Marks the screen as loading, waits for the repository, then maps the result. For example,
 * Success copies autopilotGrowthEnabled, Error shows the server message, and Unauthorized shows a
 * fixed session-expired text.
 */
private suspend fun loadScreenSettings(
    repository: SettingsRepository,
    isLoading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    autopilotEnabled: MutableState<Boolean>,
) {
    isLoading.value = true
    // Clearing the old error first means a retry does not leave a stale message once the new load
    // succeeds.
    errorText.value = null
    when (val loaded = repository.loadSettings()) {
        is ApiResult.Success -> autopilotEnabled.value = loaded.data.autopilotGrowthEnabled
        is ApiResult.Error -> errorText.value = loaded.message
        is ApiResult.Unauthorized -> errorText.value = "Session expired. Please login again."
    }
    // Reached after each result branch, which hands the screen over to either the error card or
    // the list.
    isLoading.value = false
}

/** Two-factor setup and verify buttons, stacked vertically. */
@Composable
internal fun TwoFaActions(
    onSetup: () -> Unit,
    onVerify: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Both buttons only forward their callbacks and hold no state of their own.
        Button(onClick = onSetup) {
            Text("Setup 2FA")
        }
        Button(onClick = onVerify) {
            Text("Verify 2FA")
        }
    }
}

// Accessors of the screen's state holders, as the list items call them.
internal fun readTwoFaCode(state: MutableState<String>) = state.value
internal fun readSetupSecret(state: MutableState<String?>) = state.value
internal fun readSetupOtpAuth(state: MutableState<String?>) = state.value
internal fun readAvatarSeed(state: MutableState<String>) = state.value
/**
 * Writing a new value replaces the old one, and any composable reading this state recomposes.
 */
internal fun writeAvatarSeed(state: MutableState<String>, value: String) { state.value = value }
internal fun writeInfo(state: MutableState<String>, value: String) { state.value = value }
