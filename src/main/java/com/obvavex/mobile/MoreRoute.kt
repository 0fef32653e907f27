/*
 * Renders the More menu and hands it six navigation callbacks, each of which pushes one fixed
 * route on the shared controller.
 */
package com.obvavex.mobile

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.obvavex.mobile.ui.screens.MoreScreen

class MoreRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The arguments are positional, so their order must match MoreScreen's parameter order.
        // Swapping two of them would still compile but make a menu item open the wrong
        // destination.
        MoreScreen(
            NavigateToWithdrawal(navController),
            NavigateToReferrals(navController),
            NavigateToSettings(navController),
            NavigateToPromoMaterials(navController),
            NavigateToBounty(navController),
            NavigateToFollowUs(navController),
        )
    }
}
