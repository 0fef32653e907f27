package com.obvavex.mobile

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.obvavex.mobile.auth.SessionStatus
import com.obvavex.mobile.ui.components.FullScreenLoading
import com.obvavex.mobile.ui.screens.AuthWebViewScreen
import com.obvavex.mobile.ui.screens.BountyScreen
import com.obvavex.mobile.ui.screens.FollowUsScreen
import com.obvavex.mobile.ui.screens.HomeScreen
import com.obvavex.mobile.ui.screens.PromoMaterialsScreen
import com.obvavex.mobile.ui.screens.SettingsScreen
import com.obvavex.mobile.ui.screens.WebContentScreen

/**
 * The session decides the screen: loading, the sign-in web view, or the app's destinations under
 * the bottom bar. Signing in again starts a new back stack at Home.
 */
@Composable
fun ObvavexApp(dependencies: AppDependencies, mainViewModel: MainViewModel) {
    when (mainViewModel.sessionStatus.collectAsState().value) {
        SessionStatus.LOADING -> FullScreenLoading()
        SessionStatus.UNAUTHENTICATED -> AuthWebViewScreen(onAuthenticated = mainViewModel::markAuthenticated)
        SessionStatus.AUTHENTICATED -> {
            val navController = rememberNavController()
            val popBack: () -> Unit = { navController.popBackStack() }
            Scaffold(bottomBar = { BottomBar(navController) }) { padding ->
                NavHost(navController, startDestination = Routes.Home, modifier = Modifier.padding(padding)) {
                    composable(Routes.Home) {
                        HomeScreen(dependencies.dashboardRepository, NavigateToHistory(navController), NavigateToMore(navController))
                    }
                    composable(Routes.History) { HistoryRoute(dependencies, navController)(this, it) }
                    composable(Routes.More) { MoreRoute(navController)(this, it) }
                    // Navigation hands the arguments over already decoded from Routes.webRoute's encoding.
                    composable(Routes.Web) { entry ->
                        WebContentScreen(
                            title = entry.arguments?.getString("title").orEmpty(),
                            pathOrUrl = entry.arguments?.getString("path").orEmpty(),
                            onBack = popBack,
                        )
                    }
                    composable(Routes.StakeNow) { StakingRoute(dependencies, navController)(this, it) }
                    composable(Routes.ActiveStakes) { ActiveStakesRoute(dependencies)(this, it) }
                    composable(Routes.Withdraw) { WithdrawalRoute(dependencies, navController)(this, it) }
                    composable(Routes.Referrals) { ReferralsRoute(dependencies, navController)(this, it) }
                    composable(Routes.Bounty) {
                        BountyScreen(dependencies.referralRepository, onOpenStakeNow = { navController.navigate(Routes.StakeNow) }, onBack = popBack)
                    }
                    composable(Routes.PromoMaterials) { PromoMaterialsScreen(onBack = popBack) }
                    composable(Routes.Settings) {
                        SettingsScreen(
                            dependencies.settingsRepository,
                            onLogout = mainViewModel::signOut,
                            onOpenHistory = NavigateToHistory(navController),
                            onOpenMore = NavigateToMore(navController),
                            onBack = popBack,
                        )
                    }
                    composable(Routes.FollowUs) { FollowUsScreen(onBack = popBack) }
                }
            }
        }
    }
}
