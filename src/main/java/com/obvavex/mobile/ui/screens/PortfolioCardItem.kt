/*
 * Renders the lazy-list portfolio card: the total USD balance plus History, More and Claim All
 * actions. History and More simply forward the supplied callbacks. Claim All checks caller-owned
 * state, then claims rewards through the repository on the given coroutine scope. The claiming,
 * claimMessage, claimBurstNonce and refreshTick states are shared MutableStates held by the
 * caller, so its progress text and its counters change from here as a claim runs.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.obvavex.mobile.repository.ApiResult
import com.obvavex.mobile.repository.DashboardData
import com.obvavex.mobile.repository.DashboardRepository
import com.obvavex.mobile.ui.components.CardVariant
import com.obvavex.mobile.ui.components.PremiumCard
import com.obvavex.mobile.ui.components.QuickActionStrip
import com.obvavex.mobile.ui.components.SectionHeader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * claimBurstNonce and refreshTick are counters whose change alone carries meaning, so each
 * successful claim adds one to them rather than setting a value.
 */
class PortfolioCardItem(
    private val dashboard: DashboardData,
    private val onOpenHistory: () -> Unit,
    private val onOpenMore: () -> Unit,
    private val scope: CoroutineScope,
    private val claiming: MutableState<Boolean>,
    private val claimMessage: MutableState<String?>,
    private val repository: DashboardRepository,
    private val claimBurstNonce: MutableIntState,
    private val refreshTick: MutableIntState
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        PremiumCard(
            Modifier.fillMaxWidth(),
            CardVariant.Primary
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                SectionHeader("Total Portfolio", "Available + staked + rewards")
                // Shows totalUSD as the totals report it, not a sum of the three figures computed
                // here.
                Text(formatUsd(dashboard.balances.totals.totalUSD), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
                QuickActionStrip(
                    items = listOf(
                        "History" to onOpenHistory,
                        "More" to onOpenMore,
                        "Claim All" to {
                            // The guards run in order: a claim in progress wins first, then
                            // rewardsUSD of 0.0 or less (e.g. -0.5) blocks the call. The rewards
                            // check reads this item's dashboard snapshot, not fresh data.
                            if (claiming.value) claimMessage.value = "Claim already in progress"
                            else if ((dashboard.balances.totals.rewardsUSD) <= 0.0) claimMessage.value = "No rewards to claim"
                            else {
                                // Set before the coroutine starts, so later taps hit the
                                // in-progress check until this claim ends.
                                claiming.value = true
                                scope.launch {
                                    claimMessage.value = "Claiming…"
                                    // The when handles Success, Error and Unauthorized; on either
                                    // failure the counters stay unchanged, so no refresh is
                                    // signalled.
                                    when (val claim = repository.claimRewards()) {
                                        is ApiResult.Success -> {
                                            // A null amountUSD counts as 0.0, giving the plain
                                            // "Rewards claimed"; an amount of 1.5 gives the
                                            // message with the formatted +amount.
                                            val amount = claim.data.amountUSD ?: 0.0
                                            claimMessage.value = if (amount > 0.0) "Rewards claimed +${formatUsd(amount)}" else "Rewards claimed"
                                            claimBurstNonce.intValue += 1
                                            refreshTick.intValue += 1
                                        }
                                        is ApiResult.Error -> claimMessage.value = claim.message
                                        is ApiResult.Unauthorized -> claimMessage.value = "Session expired. Please login again."
                                    }
                                    // Reached after each result branch, which lets the next Claim
                                    // All tap pass the in-progress check.
                                    claiming.value = false
                                }
                            }
                        }
                    )
                )
            }
        }
    }

}
