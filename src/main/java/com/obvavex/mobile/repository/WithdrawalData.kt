/*
 * Holds one withdrawal load result: balances, currencies, string-keyed prices and withdrawal
 * history, carried together in a single value.
 */
package com.obvavex.mobile.repository

import com.obvavex.mobile.network.BalanceDto
import com.obvavex.mobile.network.CurrencyDto
import com.obvavex.mobile.network.WithdrawalDto

data class WithdrawalData(
    val balances: List<BalanceDto>,
    val currencies: List<CurrencyDto>,
    val prices: Map<String, Double>,
    val withdrawals: List<WithdrawalDto>,
)
