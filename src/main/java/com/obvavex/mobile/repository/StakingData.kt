/*
 * Bundles balances, currencies, string-keyed prices and stakes into one value that a single load
 * returns.
 */
package com.obvavex.mobile.repository

import com.obvavex.mobile.network.BalanceDto
import com.obvavex.mobile.network.CurrencyDto
import com.obvavex.mobile.network.StakeDto

data class StakingData(
    val balances: List<BalanceDto>,
    val currencies: List<CurrencyDto>,
    val prices: Map<String, Double>,
    val stakes: List<StakeDto>,
)
