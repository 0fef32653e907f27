/*
 * Starts the email change as a coroutine in the given scope, so the tap returns before the request
 * finishes.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableState
import com.obvavex.mobile.repository.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class EmailChangeClick(private val scope: CoroutineScope, private val repository: SettingsRepository, private val newEmail: MutableState<String>, private val confirmEmail: MutableState<String>, private val info: MutableState<String>) : () -> Unit {
    /**
     * let drops the launched Job so invoke returns Unit.
     */
    override fun invoke(): Unit = scope.launch {
        submitEmailChange(repository, newEmail, confirmEmail, info)
    }.let { Unit }
}
