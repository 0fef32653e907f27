/*
 * Renders a navigation hub that groups six destinations into two cards, and each button tap is
 * forwarded straight to a callback supplied by the caller. MoreScreen keeps no state of its own,
 * so the caller owns navigation and decides what every lambda does. The cards sit in a LazyColumn
 * inside ScreenContainer, with each card as one lazy item.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvavex.mobile.ui.components.CardVariant
import com.obvavex.mobile.ui.components.PremiumCard
import com.obvavex.mobile.ui.components.ScreenContainer
import com.obvavex.mobile.ui.components.SectionHeader

@Composable
fun MoreScreen(
    onOpenWithdraw: () -> Unit,
    onOpenReferrals: () -> Unit,
    onOpenSettings: () -> Unit,
    onOpenPromoMaterials: () -> Unit,
    onOpenBounty: () -> Unit,
    onOpenFollowUs: () -> Unit,
) {
    // Scrolling comes from the LazyColumn below, so the container's own scrolling is switched off.
    // The padding it passes in is applied first, and then a fixed 16.dp margin is added.
    ScreenContainer(
        title = "More",
        subtitle = "Additional dashboard sections",
        scrollable = false,
    ) { padding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Each card is a single lazy item, so the list has exactly two entries. A new section
            // needs its own item block.
            item {
                // Only the account card passes CardVariant.Primary. The community card further
                // down uses PremiumCard's default variant.
                PremiumCard(modifier = Modifier.fillMaxWidth(), variant = CardVariant.Primary) {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        SectionHeader("Account", "Core account tools")
                        // Buttons appear top to bottom in declaration order, each filling the
                        // card's width.
                        OutlinedButton(onClick = onOpenWithdraw, modifier = Modifier.fillMaxWidth()) {
                            Text("Withdraw")
                        }
                        OutlinedButton(onClick = onOpenReferrals, modifier = Modifier.fillMaxWidth()) {
                            Text("Referrals")
                        }
                        OutlinedButton(onClick = onOpenSettings, modifier = Modifier.fillMaxWidth()) {
                            Text("Settings")
                        }
                    }
                }
            }
            item {
                PremiumCard(modifier = Modifier.fillMaxWidth()) {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        SectionHeader("Community & Media", "Native app sections")
                        OutlinedButton(onClick = onOpenPromoMaterials, modifier = Modifier.fillMaxWidth()) {
                            Text("Promo Materials")
                        }
                        // The label reads "Bounty Board", but the tap goes to onOpenBounty
                        // unchanged.
                        OutlinedButton(onClick = onOpenBounty, modifier = Modifier.fillMaxWidth()) {
                            Text("Bounty Board")
                        }
                        OutlinedButton(onClick = onOpenFollowUs, modifier = Modifier.fillMaxWidth()) {
                            Text("Follow Us")
                        }
                    }
                }
            }
        }
    }
}
