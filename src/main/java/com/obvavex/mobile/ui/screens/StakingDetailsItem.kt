/*
 * Renders the staking details section as one lazy-list item: a full-width primary PremiumCard that
 * holds a header and a button for opening the staking invoice. The header text and the title and
 * path pair sent to onOpenWebPath match AdvancedStakingDetails, so both lead to the same page. The
 * class keeps no state, and its invoke takes a LazyItemScope, which matches a lazy list's item
 * content.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obvavex.mobile.ui.components.CardVariant
import com.obvavex.mobile.ui.components.PremiumCard
import com.obvavex.mobile.ui.components.SectionHeader

internal class StakingDetailsItem(private val onOpenWebPath: (String, String) -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
            PremiumCard(
                modifier = Modifier.fillMaxWidth(),
                variant = CardVariant.Primary,
            ) {
                // A spacing of 10 dp separates the header from the button.
                val v = Arrangement.spacedBy(10.dp)
                Column(verticalArrangement = v) {
                    SectionHeader(
                        title = "Advanced Staking Details",
                        subtitle = "Open detailed invoice and contract view",
                    )
                    OutlinedButton(onClick = { onOpenWebPath("Staking Invoice", "/dashboard/staking/new") }) {
                        Text("Open Staking Invoice")
                    }
                }
            }
        }
}
