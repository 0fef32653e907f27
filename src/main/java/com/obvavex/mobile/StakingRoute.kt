/*
 * Renders the staking screen with the staking repository and a callback that opens a web
 * destination for a given title and path.
 */
package com.obvavex.mobile

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.obvavex.mobile.ui.screens.StakingScreen

class StakingRoute(
    private val dependencies: AppDependencies,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Routes.webRoute builds the destination string from those two values.
        StakingScreen(
            dependencies.stakingRepository,
            WebNavigation(navController),
        )
    }
}
