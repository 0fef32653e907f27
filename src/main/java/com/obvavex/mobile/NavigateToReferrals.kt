/*
 * Callable that pushes the "referrals" route onto the given navigation controller.
 */
package com.obvavex.mobile

import androidx.navigation.NavHostController

class NavigateToReferrals(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("referrals")
    }
}
