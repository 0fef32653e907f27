/*
 * Shows the user's staking contracts from a StakingRepository, switching between a loading
 * indicator, an error card with retry, and the stakes list. Screen state lives in remembered
 * Compose variables that load writes through setter lambdas. A LaunchedEffect keyed on a tick
 * counter runs load, and both the error card's retry and the list's Refresh button increment that
 * tick to run it again.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obvavex.mobile.repository.ApiResult
import com.obvavex.mobile.repository.StakingData
import com.obvavex.mobile.repository.StakingRepository
import com.obvavex.mobile.ui.components.ErrorCard
import com.obvavex.mobile.ui.components.FullScreenLoading
import com.obvavex.mobile.ui.components.ScreenContainer

import java.util.Locale

@Composable
fun ActiveStakesScreen(
    repository: StakingRepository
) {
    // Starts true so the first frame shows the loading screen before the effect has run.
    var isLoading by remember { mutableStateOf(true) }
    var errorText by remember { mutableStateOf<String?>(null) }
    // Kept across reloads, but it is hidden while loading or when an error is set, because of the
    // branch order below.
    var data by remember { mutableStateOf<StakingData?>(null) }
    // Each increment restarts the load effect below.
    var refreshTick by remember { mutableIntStateOf(0) }

    // Keyed on refreshTick, so each increment cancels any running load and starts a new one; the
    // initial key 0 gives the first load.
    LaunchedEffect(refreshTick) {
        load(repository, setLoading = { isLoading = it }, setError = { errorText = it }, setData = { data = it })
    }

    ScreenContainer(
        title = "Active Stakes",
        subtitle = "Current contracts"
    ) { innerPadding ->
        when {
            // Branch order sets priority: loading beats error and error beats data, so older data
            // is not shown during a reload or after a failure.
            isLoading -> FullScreenLoading()
            errorText != null -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The empty-string fallback only satisfies the nullable type, since this
                    // branch runs only when errorText is non-null.
                    ErrorCard(errorText ?: "") { refreshTick++ }
                }
            }

            data != null -> {
                data?.let { current ->
                    val stakes = current.stakes
                    // Status match ignores case; for statuses active, Running and CLOSED the count
                    // is 2.
                    val activeCount = stakes.count {
                        it.status.equals("ACTIVE", ignoreCase = true) ||
                            it.status.equals("RUNNING", ignoreCase = true)
                    }
                    // Sums amountUSD over every stake, not just the active ones.
                    val totalUsd = stakes.sumOf { it.amountUSD }

                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(innerPadding)
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        activeStakesListContent(stakes, activeCount, totalUsd) { refreshTick++ }
                    }
                }
            }

            else -> Unit
        }
    }
}

/**
 * Reports through setters instead of returning a value, so the composable's state updates as each
 * step happens.
 */
private suspend fun load(
    repository: StakingRepository,
    setLoading: (Boolean) -> Unit,
    setError: (String?) -> Unit,
    setData: (StakingData?) -> Unit
) {
    setLoading(true)
    // Clears the previous error before the request so a retry does not keep showing the old
    // message.
    setError(null)
    when (val result = repository.loadStakingData()) {
        is ApiResult.Success -> setData(result.data)
        is ApiResult.Error -> setError(result.message)
        // Unauthorized is a single object, matched by equality, and gets a fixed message.
        ApiResult.Unauthorized -> setError("Session expired. Please login again.")
    }
    // Reached after every result branch, so loading ends whenever the repository call returns
    // normally.
    setLoading(false)
}

