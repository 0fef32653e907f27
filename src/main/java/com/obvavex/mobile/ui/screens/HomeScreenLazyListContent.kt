/*
 * Adds the home screen's rows to a lazy list. The class is itself a function on LazyListScope, so
 * a LazyColumn content block can take an instance directly, and each call adds the same sequence
 * of items. The sequence is: portfolio card, metric cards, referral figures, claim-message banner,
 * coin balances header, then one keyed card per balance. The mutable state holders are shared with
 * the caller and passed on to the portfolio item. The banner reads the message state inside its
 * own item, so a change to that value recomposes only the banner.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.obvavex.mobile.network.BalanceDto

import com.obvavex.mobile.repository.DashboardData
import com.obvavex.mobile.repository.DashboardRepository
import com.obvavex.mobile.ui.components.CryptoLogo
import com.obvavex.mobile.ui.components.InfoBanner
import com.obvavex.mobile.ui.components.PremiumCard

import kotlinx.coroutines.CoroutineScope

/**
 * Holds only references; every state object is owned and remembered by whoever builds this
 * instance.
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
    /**
     * The first five items carry no key, so the lazy list tracks them by position. Adding or
     * reordering them shifts what each slot is matched with.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        // The item classes are called inside the item lambdas: handed to item() as function values
        // their composable invoke is not found at run time.
        lazyColumn.item {
            // All nine constructor values go on to this item, including the four shared state
            // holders, which it receives unchanged.
            PortfolioCardItem(
                dashboard,
                onOpenHistory,
                onOpenMore,
                scope,
                claimingState,
                claimMessageState,
                repository,
                claimBurstNonceState,
                refreshTickState,
            )(this)
        }
        lazyColumn.item {
            MetricCardsItem(
                dashboard,
            )(this)
        }
        lazyColumn.item {
            // The partner counts are shown as plain integers via toString, while turnover goes
            // through the same formatUsd used by the balance rows.
            val referral = dashboard.referralSummary
            BalanceCardsItem(
                listOf(
                    "Partners" to referral.totalPartners.toString(),
                    "Active Partners" to referral.activePartners.toString(),
                    "Turnover" to formatUsd(referral.turnoverUSD),
                ),
            ).invoke(this)
        }
        lazyColumn.item {
            // This item is always present, even when the message is null. In that case it emits
            // nothing but still occupies its slot, which keeps the header and balance rows at
            // fixed positions.
            claimMessageState.value?.let { InfoBanner(it) }
        }
        // Unlike the card items, the header is handed to item() as a ready function value.
        lazyColumn.item(
            content = coinBalancesHeaderItem,
        )
        // Key and content both index this one list, and an empty list yields no balance rows.
        // The balance id must be distinct for each row, because duplicate keys make the lazy list
        // throw.
        val balances = dashboard.balances.balances
        lazyColumn.items(
            count = balances.size,
            key = {
                balances[it].id
            },
            // All balance rows share the default (null) content type.
            contentType = { null },
            itemContent = {
                val item = balances[it]
                PremiumCard(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Each balance card's content depends only on its own BalanceDto.
                    BalanceCardContent(
                        item,
                    )
                }
            },
        )
    }

}

/** One coin: logo, symbol and network, then its available, staked and reward amounts in units and USD. */
@Composable
private fun BalanceCardContent(balance: BalanceDto) {
    val currency = balance.currency
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            CryptoLogo(symbol = currency.symbol, apiIcon = currency.icon, size = 28.dp)
            Column {
                Text(currency.symbol, fontWeight = FontWeight.SemiBold)
                Text(currency.network, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
        // The three label, amount and USD triples are destructured per row. Adding a fourth kind
        // of amount means adding one Triple here.
        listOf(
            Triple("Available", balance.available, balance.availableUSD),
            Triple("Staked", balance.staked, balance.stakedUSD),
            Triple("Rewards", balance.rewards, balance.rewardsUSD),
        ).forEach { (label, units, usd) ->
            Row {
                // weight(1f) lets the label take the leftover width, pushing the amount text to
                // the row's end.
                Text(label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
                // The coin symbol follows the formatted amount, then a middle dot and the USD
                // value, so each row reads amount, symbol, USD.
                Text("${formatAmount(units)} ${currency.symbol} · ${formatUsd(usd)}", style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
