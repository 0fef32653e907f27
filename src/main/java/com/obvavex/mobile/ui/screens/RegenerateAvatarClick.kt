/*
 * Launches an avatar update in the given scope: builds a DiceBear initials URL from the current
 * seed, sends it with updateAvatar and writes the outcome text into the shared info holder.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableState

import com.obvavex.mobile.repository.ApiResult
import com.obvavex.mobile.repository.SettingsRepository

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RegenerateAvatarClick(
    private val scope: CoroutineScope,
    private val repository: SettingsRepository,
    private val avatarSeed: MutableState<String>,
    private val info: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        scope.launch {
            // A blank seed falls back to "Obvavex", so the URL never carries an empty seed.
            val seed = readAvatarSeed(avatarSeed).ifBlank { "Obvavex" }
            // The seed is URL-encoded as UTF-8 so spaces and symbols stay within the seed
            // parameter; for example "Ana B" becomes "Ana+B".
            val avatarUrl = "https://api.dicebear.com/9.x/initials/svg?seed=${
                URLEncoder.encode(
                    seed,
                    StandardCharsets.UTF_8.toString()
                )
            }&radius=50&backgroundType=gradientLinear&fontWeight=700"
            // A Success whose payload carries an error still shows that error text instead of the
            // confirmation.
            when (val result = repository.updateAvatar(avatarUrl)) {
                is ApiResult.Success -> writeInfo(info, result.data.error ?: "Avatar updated")
                is ApiResult.Error -> writeInfo(info, result.message)
                is ApiResult.Unauthorized -> writeInfo(info, "Session expired. Please login again.")
            }
        }
    }

}
