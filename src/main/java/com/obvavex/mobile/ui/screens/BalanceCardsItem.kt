/*
 * Holds a list of string pairs and, when invoked with a lazy-list item scope, draws them through
 * HorizontalMetricCards.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.obvavex.mobile.ui.components.HorizontalMetricCards

internal class BalanceCardsItem(
    private val balanceCards: List<Pair<String, String>>,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        HorizontalMetricCards(
            balanceCards,
        )
    }
}
