/*
 * Renders the active-stakes screen for a navigation destination, giving it the staking repository
 * from the shared dependencies.
 */
package com.obvavex.mobile

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.obvavex.mobile.ui.screens.ActiveStakesScreen

class ActiveStakesRoute(
    private val dependencies: AppDependencies,
) {
    /**
     * Neither the animation scope nor the back-stack entry is read.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        ActiveStakesScreen(dependencies.stakingRepository)
    }
}
