/*
 * Stores each new seed text into the shared avatar seed holder via writeAvatarSeed.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableState

internal class AvatarSeedChanged(
    private val avatarSeed: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(newSeed: String) {
        writeAvatarSeed(avatarSeed, newSeed)
    }

}
