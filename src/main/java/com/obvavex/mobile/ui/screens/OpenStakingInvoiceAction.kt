/*
 * Callback that opens the staking invoice web page with a fixed title and path.
 */
package com.obvavex.mobile.ui.screens

internal class OpenStakingInvoiceAction(
    private val onOpenWebPath: (String, String) -> Unit
) : () -> Unit {
    override fun invoke() {
        onOpenWebPath("Staking Invoice", "/dashboard/staking/new")
    }
}
