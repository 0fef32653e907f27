/*
 * Builds a scrolling bounty screen from a header, a hero card showing the referral link, two
 * action buttons, one card per bounty task and an optional info banner. The referral copy button
 * writes a confirmation into infoState, which makes the banner row appear.
 */
package com.obvavex.mobile.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import com.obvavex.mobile.ui.components.InfoBanner

@Composable
private fun BountyListContent(
    referralLinkState: MutableState<String>,
    clipboard: ClipboardManager,
    infoState: MutableState<String>,
    onOpenStakeNow: () -> Unit,
    context: Context,
) {
    LazyColumn(
        content = {
            item(content = bountyHeaderItem)
            item { BountyHeroCard(referralLinkState.value) }
            item {
                PrimaryActionButton("Copy referral link") {
                    copyToClipboard(clipboard, context, "Referral link", referralLinkState.value)
                    // Setting a non-blank message here is what adds the banner item at the end of
                    // the list.
                    infoState.value = "Referral link copied"
                }
            }
            item { SecondaryActionButton("Go to stake.now", onOpenStakeNow) }
            items(bountyTasks, key = { it.id }) { task ->
                BountyTaskCard(task) {
                    // Only a task titled exactly "Telegram" opens Telegram. Any other task copies
                    // its url, labelled with its title.
                    if (task.title == "Telegram") openTelegram(context) else copyToClipboard(clipboard, context, task.title, task.url)
                }
            }
            // The info banner is only shown while there is a message to display
            if (infoState.value.isNotBlank()) {
                item { InfoBanner(infoState.value) }
            }
        },
    )
}
