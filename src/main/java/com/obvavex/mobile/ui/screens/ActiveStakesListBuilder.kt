/*
 * Builds the rows of a scrolling stakes screen. The class implements a function over LazyListScope
 * so it can serve as list content. Its invoke method adds three fixed rows, then an empty-state
 * row or one card per stake. Refreshing is delegated: the button only bumps a shared
 * MutableIntState, and whatever code reads that state does the reloading.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.obvavex.mobile.network.StakeDto
import com.obvavex.mobile.ui.components.EmptyStateCard
import com.obvavex.mobile.ui.components.HorizontalMetricCards
import com.obvavex.mobile.ui.components.SectionHeader
import com.obvavex.mobile.ui.components.StakeCard

// Fills the stakes LazyColumn: title, summary, refresh header, empty state and one card per stake.
private class ActiveStakesListBuilder(
    private val stakes: List<StakeDto>,
    private val activeCount: Int,
    private val totalUsd: Double,
    private val refreshTick: MutableIntState
) : Function1<LazyListScope, Unit> {
    /**
     * Rows appear top to bottom in the order these calls add them.
     */
    override fun invoke(LazyColumn: LazyListScope) {
        LazyColumn.item {
            Spacer(Modifier.height(8.dp))
            SectionHeader("Мои стейки")
        }
        LazyColumn.item {
            // Contracts counts every stake in the list, while Active comes from the constructor,
            // so they can differ: 5 stakes with activeCount 3 show "5" and "3".
            HorizontalMetricCards(
                listOf("Contracts" to stakes.size.toString(), "Active" to activeCount.toString(), "Total" to formatUsd(totalUsd)),
            )
        }

        LazyColumn.item {
            // Changes the shared counter, for example from 0 to 1, instead of loading data here.
            TextButton(onClick = { refreshTick.intValue += 1 }, modifier = Modifier.fillMaxWidth()) { Text("Refresh") }
        }

        // There is no else branch because the items call below adds no rows for an empty list.
        if (stakes.isEmpty()) {
            LazyColumn.item {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 48.dp, bottom = 32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    EmptyStateCard("Активных стейков нет")
                    Text(
                        text = "Выберите актив на главной странице, чтобы открыть стейк.",
                        modifier = Modifier.padding(horizontal = 24.dp),
                        textAlign = TextAlign.Center,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
        // Keys must be unique in the list: two stakes with the same id make LazyColumn throw.
        // Keying by id keeps each card's state with its stake when the list reorders.
        LazyColumn.items(
            stakes,
            key = { stake -> stake.id },
        ) { stake ->
            StakeCard(
                stake = stake,
                modifier = Modifier.padding(horizontal = 12.dp),
            )
        }
    }
}
