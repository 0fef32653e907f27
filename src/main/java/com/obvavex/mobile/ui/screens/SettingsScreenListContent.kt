/*
 * Builds the settings screen as a run of lazy list items, one per section, in a fixed order:
 * autopilot, profile, password, email, two-factor, avatar, navigation, then an optional status
 * message. The class is a function from LazyListScope to Unit, so an instance can be passed
 * directly as the content of a lazy list. Every section gets the same coroutine scope, repository
 * and info state, so any section can set the message that the final item shows.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.obvavex.mobile.repository.SettingsRepository
import kotlinx.coroutines.CoroutineScope

/**
 * All state holders and callbacks come in through the constructor and are only passed on; this
 * class creates no state, so the caller decides how long the values live.
 */
internal class SettingsScreenListContent(
    private val autopilotEnabled: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val repository: SettingsRepository,
    private val info: MutableState<String>,
    private val profileName: MutableState<String>,
    private val oldPassword: MutableState<String>,
    private val newPassword: MutableState<String>,
    private val newEmail: MutableState<String>,
    private val confirmEmail: MutableState<String>,
    private val setupSecret: MutableState<String?>,
    private val setupOtpAuth: MutableState<String?>,
    private val twoFaCode: MutableState<String>,
    private val avatarSeed: MutableState<String>,
    private val onOpenHistory: () -> Unit,
    private val onOpenMore: () -> Unit,
    private val onLogout: () -> Unit,
) : Function1<LazyListScope, Unit> {
    /**
     * Each call adds seven items, plus an eighth when a message is set; none has a key, so items
     * are told apart by position only.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            AutopilotSection(
                autopilotEnabled = autopilotEnabled,
                scope = scope,
                repository = repository,
                info = info,
            )
        }
        lazyColumn.item {
            ProfileSection(
                profileName = profileName,
                scope = scope,
                repository = repository,
                info = info,
            )
        }
        // Here `this` is the item's LazyItemScope, which is handed to the object built by
        // PasswordSectionItem; the email and two-factor items work the same way.
        lazyColumn.item {
            PasswordSectionItem(
                oldPassword = oldPassword,
                newPassword = newPassword,
                scope = scope,
                repository = repository,
                info = info,
            )(this)
        }
        lazyColumn.item {
            ChangeEmailItem(
                newEmail = newEmail,
                confirmEmail = confirmEmail,
                scope = scope,
                repository = repository,
                info = info,
            )(this)
        }
        // setupSecret and setupOtpAuth are the only nullable states the class passes on.
        lazyColumn.item {
            SettingsTwoFactorItem(
                scope = scope,
                repository = repository,
                setupSecret = setupSecret,
                setupOtpAuth = setupOtpAuth,
                info = info,
                twoFaCode = twoFaCode,
            )(this)
        }
        lazyColumn.item {
            AvatarCardItem(
                avatarSeed = avatarSeed,
                scope = scope,
                repository = repository,
                info = info,
            )
        }
        lazyColumn.item {
            NavigationCardItem(
                onOpenHistory = onOpenHistory,
                onOpenMore = onOpenMore,
                onLogout = onLogout,
            )
        }
        // The status message item is only added while a message is set.
        if (!info.value.isNullOrBlank()) {
            // isNullOrBlank also treats a message of only spaces as empty, so no item is added for
            // it.
            lazyColumn.item {
                InfoStatusItem(info = info)
            }
        }
    }
}
