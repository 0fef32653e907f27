/*
 * Adds the rows of the stakes list to a LazyColumn: a metrics header, then an empty-state card or
 * one card per stake, then a refresh button. Active count and total come from the caller, while
 * the contract count is taken from the list.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Modifier

import com.obvavex.mobile.network.StakeDto
import com.obvavex.mobile.ui.components.EmptyStateCard
import com.obvavex.mobile.ui.components.HorizontalMetricCards
import com.obvavex.mobile.ui.components.StakeCard

internal fun LazyListScope.activeStakesListContent(
    stakes: List<StakeDto>,
    activeCount: Int,
    totalUsd: Double,
    onRefresh: () -> Unit
) {
    // With stakes worth 100.0 and 50.0, one of them active, the header shows 2 contracts, 1 active
    // and the formatted 150.0.
    item {
        HorizontalMetricCards(
            items = listOf(
                "Contracts" to stakes.size.toString(),
                "Active" to activeCount.toString(),
                "Total" to formatUsd(totalUsd)
            )
        )
    }
    // The header and Refresh button stay visible when the list is empty.
    if (stakes.isEmpty()) {
        item { EmptyStateCard("No active stakes found.") }
    } else {
        // Lazy rows, composed only as they scroll into view.
        items(stakes) { stake ->
            StakeCard(stake = stake)
        }
    }
    item {
        // onRefresh is the caller's tick increment, which reruns the load.
        TextButton(onClick = onRefresh, modifier = Modifier.fillMaxWidth()) {
            Text("Refresh")
        }
    }
}
