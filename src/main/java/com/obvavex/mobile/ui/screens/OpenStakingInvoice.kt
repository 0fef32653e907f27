/*
 * A zero-argument callback that opens the staking invoice path through onOpenWebPath.
 */
package com.obvavex.mobile.ui.screens

internal class OpenStakingInvoice(private val onOpenWebPath: (String, String) -> Unit) : () -> Unit {
    override fun invoke() = onOpenWebPath("Staking Invoice", "/dashboard/staking/new")
}
