/*
 * Callable that takes a title and a path, builds a route from them with Routes.webRoute and
 * navigates to it.
 */
package com.obvavex.mobile

import androidx.navigation.NavHostController

class WebNavigation(
    private val navController: NavHostController,
) : (String, String) -> Unit {
    override fun invoke(title: String, path: String) {
        navController.navigate(Routes.webRoute(title, path))
    }
}
