package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.obvavex.mobile.network.StakeDto

// Fills the stakes LazyColumn: title, summary, refresh header, empty state and one card per stake.
private class ActiveStakesListBuilder(
    private val stakes: List<StakeDto>,
    private val activeCount: Int,
    private val totalUsd: Double,
    private val refreshTick: MutableIntState
) : Function1<LazyListScope, Unit> {
    /**
     * The title, summary and refresh header are emitted in this order on every call, even when
     * stakes is empty.
     */
    override fun invoke(LazyColumn: LazyListScope) {
        LazyColumn.item {
            Spacer(Modifier.height(8.dp))
            PageTitleStrip("Мои стейки")
        }
        LazyColumn.item {
            // stakesCount counts every listed stake; activeCount comes in separately and can
            // differ.
            StakesSummaryBox(
                stakesCount = stakes.size,
                activeCount = activeCount,
                totalUsd = totalUsd,
            )
        }

        LazyColumn.item {
            RefreshHeader(refreshTick = refreshTick)
        }

        // With an empty list the items call below adds nothing, so this placeholder is the only
        // content after the three header items.
        if (stakes.isEmpty()) {
            LazyColumn.item {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 48.dp, bottom = 32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    StakesPlaceholderCard(text = "Активных стейков нет")
                    StakesMutedBody(
                        text = "Выберите актив на главной странице, чтобы открыть стейк.",
                        modifier = Modifier.padding(horizontal = 24.dp),
                        align = TextAlign.Center,
                    )
                }
            }
        }
        // Keys must be unique in the list: two stakes with the same stakeId make LazyColumn throw.
        // Keying by id keeps each card's state with its stake when the list reorders.
        LazyColumn.items(
            stakes,
            key = { stake -> "${stake.stakeId}" },
        ) { stake ->
            StakeCardSimple(
                stake = stake,
                modifier = Modifier.padding(horizontal = 12.dp),
            )
        }
    }
}
