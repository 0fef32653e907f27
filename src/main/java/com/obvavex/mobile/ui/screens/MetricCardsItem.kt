/*
 * Renders one lazy-list item: three labelled USD figures (available, staked and claimable) from
 * the dashboard's balance totals, shown as horizontal metric cards.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.obvavex.mobile.repository.DashboardData
import com.obvavex.mobile.ui.components.HorizontalMetricCards

class MetricCardsItem(
    private val dashboard: DashboardData
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The Claimable card shows rewardsUSD, the same total that the portfolio card's Claim All
        // button checks before it claims.
        HorizontalMetricCards(
            items = listOf(
                "Available" to formatUsd(dashboard.balances.totals.availableUSD),
                "Staked" to formatUsd(dashboard.balances.totals.stakedUSD),
                "Claimable" to formatUsd(dashboard.balances.totals.rewardsUSD)
            )
        )
    }
}
