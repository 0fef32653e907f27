/*
 * Shows the referral screen by loading a referral summary and tree from the repository and
 * rendering one of three states: a loading indicator, an error card with retry, or a scrollable
 * list built from the loaded data. The screen keeps its loading, error, info-message and data
 * values in remembered mutable states. A LaunchedEffect keyed on a retry counter calls
 * loadReferrals, which writes those states. Retry works by incrementing the counter, which
 * restarts the effect and runs the load again.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.unit.dp
import com.obvavex.mobile.repository.ApiResult
import com.obvavex.mobile.repository.ReferralData
import com.obvavex.mobile.repository.ReferralRepository
import com.obvavex.mobile.ui.components.ErrorCard
import com.obvavex.mobile.ui.components.FullScreenLoading
import com.obvavex.mobile.ui.components.ScreenContainer

@Composable
fun ReferralsScreen(
    repository: ReferralRepository,
    onBack: (() -> Unit)? = null
) {
    val clipboard = LocalClipboardManager.current
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    val infoMessage = remember { mutableStateOf<String?>(null) }
    val data = remember { mutableStateOf<ReferralData?>(null) }
    // Bumping this value re-runs the load effect (used by the retry action).
    val refreshTick = remember { mutableIntStateOf(0) }

    // Runs on first composition and again whenever refreshTick changes; a new key cancels any load
    // still in progress.
    LaunchedEffect(refreshTick.intValue) {
        loadReferrals(repository, loading, error, data)
    }

    ScreenContainer(
        title = "Referrals",
        onBack = onBack,
        subtitle = "Partners, rank and structure",
        showBack = onBack != null
    ) { padding ->
        when {
            // Branch order sets priority: loading first, then error, then data. Stale data stays
            // hidden while an error is set, and nothing renders if none apply.
            loading.value -> FullScreenLoading()
            error.value != null -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // orEmpty satisfies the nullable type, since a state read is not smart-cast
                    // after the null check. Retry bumps the tick to reload.
                    ErrorCard(error.value.orEmpty()) { refreshTick.intValue++ }
                }
            }

            data.value != null -> {
                // Copied into a local so the null check smart-casts for the reads below.
                val ref = data.value
                if (ref != null) {
                    val summary = ref.summary
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(padding)
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        referralsListContent(this, ref, summary, clipboard, infoMessage)
                    }
                }
            }
        }
    }
}

private suspend fun loadReferrals(
    repository: ReferralRepository,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    data: MutableState<ReferralData?>
) {
    // Reset before each attempt so a retry shows the loader and clears the old error; earlier data
    // is kept.
    loading.value = true
    error.value = null
    // Unauthorized maps to a fixed message, so it renders through the same error card and retry
    // path as other failures.
    when (val result = repository.loadSummaryAndTree()) {
        is ApiResult.Success -> data.value = result.data
        is ApiResult.Error -> error.value = result.message
        is ApiResult.Unauthorized -> error.value = "Session expired. Please login again."
    }
    loading.value = false
}
