/*
 * Builds the app's object graph from an Android Context. One ApiClient is created, and its
 * apiService is handed to the session manager and to every repository, so they all send requests
 * through the same client. Only AuthSessionManager also gets the client's cookieManager. The
 * screens receive the resulting AppDependencies and reach data through the repository interfaces,
 * never through the concrete Default classes.
 */
package com.obvavex.mobile

import android.content.Context
import com.obvavex.mobile.auth.AuthSessionManager
import com.obvavex.mobile.network.ApiClient
import com.obvavex.mobile.network.ObvavexApiService
import com.obvavex.mobile.repository.ActivityRepository
import com.obvavex.mobile.repository.DashboardRepository
import com.obvavex.mobile.repository.DefaultActivityRepository
import com.obvavex.mobile.repository.DefaultDashboardRepository
import com.obvavex.mobile.repository.DefaultReferralRepository
import com.obvavex.mobile.repository.DefaultSettingsRepository
import com.obvavex.mobile.repository.DefaultStakingRepository
import com.obvavex.mobile.repository.DefaultWithdrawalRepository
import com.obvavex.mobile.repository.ReferralRepository
import com.obvavex.mobile.repository.SettingsRepository
import com.obvavex.mobile.repository.StakingRepository
import com.obvavex.mobile.repository.WithdrawalRepository

data class AppDependencies(
    val authSessionManager: AuthSessionManager,
    val dashboardRepository: DashboardRepository,
    val stakingRepository: StakingRepository,
    val withdrawalRepository: WithdrawalRepository,
    val referralRepository: ReferralRepository,
    val activityRepository: ActivityRepository,
    val settingsRepository: SettingsRepository
) {
    companion object {
        /**
         * Each call runs ApiClient.create again and builds new repositories. MainActivity keeps a
         * single result in a lazy property for the lifetime of that activity instance.
         */
        fun create(context: Context): AppDependencies {
            val apiClient = ApiClient.create(context)
            val apiService: ObvavexApiService = apiClient.apiService

            // Every repository receives the same apiService instance, and the session manager gets
            // the cookieManager beside it.
            return AppDependencies(
                authSessionManager = AuthSessionManager(apiService, apiClient.cookieManager),
                dashboardRepository = DefaultDashboardRepository(apiService),
                stakingRepository = DefaultStakingRepository(apiService),
                withdrawalRepository = DefaultWithdrawalRepository(apiService),
                referralRepository = DefaultReferralRepository(apiService),
                activityRepository = DefaultActivityRepository(apiService),
                settingsRepository = DefaultSettingsRepository(apiService)
            )
        }
    }
}
