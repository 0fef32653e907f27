package com.obvavex.mobile.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import com.obvavex.mobile.ui.components.PremiumCard

/**
 * Reading infoState during composition makes the list recompose when the message changes, so the
 * banner appears and disappears with it.
 */
@Composable
private fun BountyListContent(
    referralLinkState: MutableState<String>,
    clipboard: ClipboardManager,
    infoState: MutableState<String>,
    onOpenStakeNow: () -> Unit,
    context: Context,
) {
    // Task ids must be unique, because LazyColumn rejects duplicate keys. The keys let a task's
    // item state follow it when the list changes.
    LazyColumn(
        content = {
            item { BountyListHeader() }
            item { ReferralCardContent(referralLinkState = referralLinkState, clipboard = clipboard, infoState = infoState) }
            items(bountyTasks, key = { it.id }) { task ->
                PremiumCard(modifier = Modifier.fillMaxWidth()) {
                    BountyTaskCardContent(task = task, onOpenStakeNow = onOpenStakeNow, context = context)
                }
            }
            // The info banner is only shown while there is a message to display
            if (infoState.value?.isNotBlank() == true) {
                item { InfoBannerContent(infoState) }
            }
        },
    )
}
