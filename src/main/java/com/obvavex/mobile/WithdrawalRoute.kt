/*
 * Renders the withdrawal screen with the withdrawal repository and a back callback that pops the
 * navigation stack.
 */
package com.obvavex.mobile

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.obvavex.mobile.ui.screens.WithdrawalScreen

class WithdrawalRoute(
    private val dependencies: AppDependencies,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Popping returns to whichever destination sits below this one on the back stack.
        WithdrawalScreen(
            dependencies.withdrawalRepository,
            PopBackFromWithdrawal(navController),
        )
    }
}
