/*
 * Renders the history screen with the activity repository and a back callback that pops the
 * navigation stack.
 */
package com.obvavex.mobile

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.obvavex.mobile.ui.screens.HistoryScreen

class HistoryRoute(
    private val dependencies: AppDependencies,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A new back callback is built on each recomposition, always around the same controller.
        HistoryScreen(dependencies.activityRepository, PopBackFromHistory(navController))
    }
}
