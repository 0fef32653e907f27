/*
 * Callable that pushes the "settings" route onto the given navigation controller.
 */
package com.obvavex.mobile

import androidx.navigation.NavHostController

class NavigateToSettings(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("settings")
    }
}
