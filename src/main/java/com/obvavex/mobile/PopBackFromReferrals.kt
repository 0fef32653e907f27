/*
 * Callable that pops the current destination off the controller's back stack.
 */
package com.obvavex.mobile

import androidx.navigation.NavHostController

class PopBackFromReferrals(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
