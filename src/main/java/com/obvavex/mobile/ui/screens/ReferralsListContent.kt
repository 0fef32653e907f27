/*
 * Adds the referral screen's rows to a LazyListScope that the caller owns. It is a plain function,
 * not a composable, so it runs while the list content is built, and each item lambda composes
 * later. The copy-status text lives in infoMessage, which the caller holds, so it stays up across
 * recompositions once the first copy has set it.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.obvavex.mobile.network.ReferralSummaryDto
import com.obvavex.mobile.repository.ReferralData
import com.obvavex.mobile.ui.components.CardVariant
import com.obvavex.mobile.ui.components.EmptyStateCard
import com.obvavex.mobile.ui.components.HorizontalMetricCards
import com.obvavex.mobile.ui.components.InlineStatus
import com.obvavex.mobile.ui.components.PremiumCard
import com.obvavex.mobile.ui.components.SectionHeader

/**
 * The summary card (code, link with Copy, the copy message), the summary metrics, then the tree's
 * partners grouped by level, lowest level first.
 */
internal fun referralsListContent(
    lazyColumn: LazyListScope,
    data: ReferralData,
    summary: ReferralSummaryDto,
    clipboard: ClipboardManager,
    infoMessage: MutableState<String?>,
) {
    lazyColumn.item {
        PremiumCard(modifier = Modifier.fillMaxWidth(), variant = CardVariant.Primary) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // A null code or link shows "-". When the link is null, the Copy button below puts
                // an empty string on the clipboard.
                SectionHeader("Referral code", summary.referralCode ?: "-")
                Text(summary.link ?: "-", style = MaterialTheme.typography.bodyMedium)
                OutlinedButton(
                    onClick = {
                        clipboard.setText(AnnotatedString(summary.link.orEmpty()))
                        infoMessage.value = "Referral link copied"
                    },
                    modifier = Modifier.fillMaxWidth(),
                ) { Text("Copy") }
                // The message shows only while infoMessage is non-null, and nothing here clears
                // it.
                infoMessage.value?.let { InlineStatus(it, isError = false) }
            }
        }
    }
    // Status falls back to "-" when it is blank, and the two money values go through formatUsd.
    lazyColumn.item {
        HorizontalMetricCards(
            listOf(
                "Partners" to summary.totalPartners.toString(),
                "Active partners" to summary.activePartners.toString(),
                "Status" to summary.status.ifBlank { "-" },
                "Turnover" to formatUsd(summary.turnoverUSD),
                "Personal active" to formatUsd(summary.personalActiveUSD),
            )
        )
    }
    // toSortedMap puts the levels in ascending order whatever order the tree lists partners in.
    // For example, partners at levels 2, 1, 2 give a level 1 group followed by a level 2 group
    // holding both.
    val byLevel = data.tree.referrals.groupBy { it.level }.toSortedMap()
    // An empty tree gives an empty map, so the empty card is the only row and the loop below adds
    // nothing.
    if (byLevel.isEmpty()) lazyColumn.item { EmptyStateCard("No partners yet.") }
    byLevel.forEach { (level, partners) ->
        lazyColumn.item { SectionHeader("Level $level", "${partners.size} partners") }
        // Keys are partner ids across the whole list, so an id must not repeat anywhere in the
        // tree, or Compose rejects the duplicate key.
        lazyColumn.items(partners, key = { it.id }) { partner ->
            PremiumCard(modifier = Modifier.fillMaxWidth()) {
                // The title falls back from name to email to id, and the email line appears only
                // when email is non-null.
                Text(partner.name ?: partner.email ?: partner.id, fontWeight = FontWeight.SemiBold)
                partner.email?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                Text(
                    "${if (partner.active) "Active" else "Inactive"} · staked ${formatUsd(partner.activeStakedUSD)} · " +
                        "${partner.directCount} direct",
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
