package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.obvavex.mobile.repository.DashboardData
import com.obvavex.mobile.repository.DashboardRepository
import com.obvavex.mobile.ui.components.PremiumCard

import kotlinx.coroutines.CoroutineScope

/**
 * Passed as the content lambda of a lazy list; invoking it emits the dashboard items in a fixed
 * order, then one card per balance.
 */
internal class HomeScreenLazyListContent(
    private val dashboard: DashboardData,
    private val onOpenHistory: () -> Unit,
    private val onOpenMore: () -> Unit,
    private val scope: CoroutineScope,
    private val claimingState: MutableState<Boolean>,
    private val claimMessageState: MutableState<String?>,
    private val repository: DashboardRepository,
    private val claimBurstNonceState: MutableIntState,
    private val refreshTickState: MutableIntState,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Copying the properties into locals lets the item lambdas capture these values instead of
        // this instance.
        val dashboard = dashboard
        val onOpenHistory = onOpenHistory
        val onOpenMore = onOpenMore
        val scope = scope
        val claimingState = claimingState
        val claimMessageState = claimMessageState
        val repository = repository
        val claimBurstNonceState = claimBurstNonceState
        val refreshTickState = refreshTickState
        lazyColumn.item {
            dashboardHeader(
                dashboard,
                onOpenHistory,
                onOpenMore,
                scope,
                claimingState,
                claimMessageState,
                repository,
                claimBurstNonceState,
                refreshTickState,
            )
        }
        lazyColumn.item {
            dashboardSummary(
                dashboard,
            )
        }
        lazyColumn.item {
            dashboardActivity(
                dashboard,
            )
        }
        // This item is always emitted, even when the claim message is null.
        lazyColumn.item {
            claimMessageBanner(
                claimMessageState,
            )
        }
        lazyColumn.item(
            content = defaultItemContent,
        )
        // Key and content both index this one list, and an empty list yields no balance rows.
        // balanceKey must give each row a distinct key, because duplicate keys make the lazy list
        // throw.
        val balances = dashboard.balances.balances
        lazyColumn.items(
            count = balances.size,
            key = {
                val item = balances[it]
                balanceKey(
                    item,
                )
            },
            // All balance rows share the default (null) content type.
            contentType = { null },
            itemContent = {
                val item = balances[it]
                PremiumCard(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    balanceCardContent(
                        item,
                    )
                }
            },
        )
    }

}
