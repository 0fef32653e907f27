/*
 * Declares the five main destinations and draws them as a Material 3 NavigationBar. The bar
 * watches the back stack to highlight the entry whose route equals the current one. Tapping an
 * entry navigates to it with options that keep the stack shallow.
 */
package com.obvavex.mobile

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.Savings
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState

/**
 * The route must equal the string the NavHost registers, because selection is a plain string
 * comparison.
 */
private data class BottomDestination(
    val route: String,
    val label: String,
    val icon: ImageVector
)

/**
 * List order is the left-to-right order in the bar. Icons carry no contentDescription, so the
 * label text is what describes each item.
 */
private val bottomDestinations = listOf(
    BottomDestination(Routes.Home, "Home", Icons.Filled.Home),
    BottomDestination(Routes.StakeNow, "Stake", Icons.Filled.Savings),
    BottomDestination(Routes.ActiveStakes, "Stakes", Icons.Filled.AccountBalanceWallet),
    BottomDestination(Routes.History, "History", Icons.Filled.History),
    BottomDestination(Routes.More, "More", Icons.Filled.MoreHoriz),
)

/**
 * The bar of the main destinations. Each switch pops back to Home, so the back stack stays one
 * main destination deep.
 */
@Composable
fun BottomBar(navController: NavHostController) {
    /**
     * Reading this through State recomposes the bar after each navigation. A null entry, or a
     * screen outside this list, leaves every item unselected.
     */
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
    NavigationBar {
        bottomDestinations.forEach { destination ->
            NavigationBarItem(
                selected = currentRoute == destination.route,
                onClick = {
                    navController.navigate(destination.route) {
                        // Home itself stays on the stack (not inclusive). For example, Home →
                        // Stake → History leaves Home, History, so Back returns to Home.
                        popUpTo(Routes.Home)
                        // Tapping the item that is already on top reuses that entry rather than
                        // pushing a duplicate.
                        launchSingleTop = true
                    }
                },
                icon = { Icon(destination.icon, contentDescription = null) },
                label = { Text(destination.label) },
            )
        }
    }
}
