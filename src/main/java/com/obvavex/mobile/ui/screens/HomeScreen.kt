/*
 * Builds a dashboard screen that loads data from a repository and shows a spinner, an error card
 * with retry, or a lazy list with an optional coin-burst overlay above it. All screen state lives
 * in holders remembered inside HomeScreen, and HomeScreenLazyListContent receives the same holders
 * and coroutine scope. Bumping reloadTrigger re-runs the load, a non-blank claimStatus is cleared
 * after a delay, and bumping coinBurstTrigger shows the overlay for a fixed window. The overlay
 * draws one animated token per claimBurstIcons entry, each starting after its own delay.
 * formatAmount renders a Double in US format with trailing zeros removed.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvavex.mobile.repository.ApiResult
import com.obvavex.mobile.repository.DashboardData
import com.obvavex.mobile.repository.DashboardRepository
import com.obvavex.mobile.ui.components.ErrorCard
import com.obvavex.mobile.ui.components.FullScreenLoading
import com.obvavex.mobile.ui.components.ScreenContainer
import kotlinx.coroutines.delay
import java.util.Locale

@Composable
fun HomeScreen(
    repository: DashboardRepository,
    onOpenHistory: () -> Unit,
    onOpenMore: () -> Unit
) {
    val isLoading = remember { mutableStateOf(true) }
    val errorMsg = remember { mutableStateOf<String?>(null) }
    val data = remember { mutableStateOf<DashboardData?>(null) }
    // Retry increments this counter, which re-keys the load effect below and so fetches again.
    val reloadTrigger = remember { mutableIntStateOf(0) }
    val claimStatus = remember { mutableStateOf<String?>(null) }
    val isClaiming = remember { mutableStateOf(false) }
    // Zero means no burst has been requested yet. Each increment starts a burst, and the value
    // doubles as the nonce that restarts every token's animation.
    val coinBurstTrigger = remember { mutableIntStateOf(0) }
    val showCoinBurst = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Runs once on first composition with key 0 and again after each increment. Changing the key
    // cancels a load still in flight before the new one starts.
    LaunchedEffect(reloadTrigger.intValue) {
        load(repository, isLoading, errorMsg, data)
    }

    // Clear the claim message after a short delay
    LaunchedEffect(claimStatus.value) {
        // A new message changes the key, so the pending timer is cancelled and a fresh 2200 ms
        // countdown starts.
        if (!claimStatus.value.isNullOrBlank()) {
            delay(2200)
            claimStatus.value = null
        }
    }

    LaunchedEffect(coinBurstTrigger.intValue) {
        // Skips the initial value so entering the screen does not play a burst.
        if (coinBurstTrigger.intValue == 0) return@LaunchedEffect
        showCoinBurst.value = true
        // If the trigger changes again within the window, this coroutine is cancelled and
        // restarted, so the overlay stays visible and the 4200 ms window starts over.
        delay(CLAIM_BURST_MS)
        showCoinBurst.value = false
    }

    ScreenContainer(
        title = "Dashboard",
        subtitle = "Portfolio overview",
        removeTopSpacing = false
    ) { pad ->
        if (isLoading.value) {
            // Returning early keeps stale content and errors hidden while a load runs.
            FullScreenLoading()
            return@ScreenContainer
        }

        if (errorMsg.value != null) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(pad)
                    .padding(16.dp)
            ) {
                ErrorCard(message = errorMsg.value.orEmpty(), onRetry = { reloadTrigger.intValue += 1 })
            }
            return@ScreenContainer
        }

        // Renders an empty container if there is neither data nor an error.
        val current = data.value ?: return@ScreenContainer
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(pad)) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                content = HomeScreenLazyListContent(
                    current,
                    onOpenHistory,
                    onOpenMore,
                    scope,
                    isClaiming,
                    claimStatus,
                    repository,
                    coinBurstTrigger,
                    reloadTrigger,
                )
            )
            // Placed after the list inside the Box, so it draws on top of the list.
            ClaimBurstOverlay(
                visible = showCoinBurst.value,
                burstNonce = coinBurstTrigger.intValue,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}

private suspend fun load(
    repository: DashboardRepository,
    isLoading: MutableState<Boolean>,
    errorMsg: MutableState<String?>,
    data: MutableState<DashboardData?>
) {
    // Clearing the error first makes a retry show the spinner instead of the old error card. Data
    // from an earlier load is kept and is replaced only on Success.
    isLoading.value = true
    errorMsg.value = null
    when (val result = repository.loadDashboardData()) {
        is ApiResult.Success -> data.value = result.data
        is ApiResult.Error -> errorMsg.value = result.message
        is ApiResult.Unauthorized -> errorMsg.value = "Session expired. Please login again."
    }
    isLoading.value = false
}

/**
 * Each token waits its own delayMs and then tweens for 3200 ms. For example, a token with a 900 ms
 * delay ends at 4100 ms, just inside this window. Any token still moving at 4200 ms is removed
 * mid-flight.
 */
private const val CLAIM_BURST_MS = 4200L

@Composable
private fun ClaimBurstOverlay(
    visible: Boolean,
    burstNonce: Int,
    modifier: Modifier = Modifier
) {
    // A nonce of 0 means no burst was requested, which matches the guard on coinBurstTrigger.
    if (!visible || burstNonce <= 0) return

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        claimBurstIcons.forEachIndexed { _, coin ->
            ClaimBurstToken(
                coin = coin,
                burstNonce = burstNonce
            )
        }
    }
}

@Composable
private fun ClaimBurstToken(
    coin: ClaimBurstIcon,
    burstNonce: Int
) {
    // Remembered per token, so recompositions during the burst keep the current progress.
    val progress = remember { Animatable(0f) }

    // snapTo resets a token that was left part-way through when a new nonce arrives, so each burst
    // starts from the centre.
    LaunchedEffect(burstNonce) {
        progress.snapTo(0f)
        delay(coin.delayMs.toLong())
        progress.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = 3200, easing = LinearOutSlowInEasing)
        )
    }

    val p = progress.value
    // Fade in over the first 12%, stay opaque until 55%, then fade out
    val alpha = when {
        // Example: at p = 0.06 alpha is 0.5. At p = 0.775 the fade-out gives 1 - 0.225 / 0.45 =
        // 0.5, and at p = 1 it reaches 0.
        p < 0.12f -> p / 0.12f
        p < 0.55f -> 1f
        else -> (1f - ((p - 0.55f) / 0.45f)).coerceIn(0f, 1f)
    }

    // Offset moves linearly with p from the centre to (x, y) dp, and the scale grows from 0.35 to
    // 1.35. Because p follows LinearOutSlowInEasing, the motion slows near the end.
    Text(
        text = "₿",
        modifier = Modifier
            .offset(
                x = (coin.x * p).dp,
                y = (coin.y * p).dp
            )
            .scale(0.35f + p),
        color = coin.color.copy(alpha = alpha),
        fontSize = coin.size,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        style = TextStyle(
            shadow = Shadow(
                color = Color(0x80F7931A),
                blurRadius = 18f
            )
        )
    )
}

/**
 * Each entry becomes one ClaimBurstToken, passed in list order, with its own offset, start delay,
 * colour and font size.
 */
private val claimBurstIcons = listOf(
    ClaimBurstIcon(0f, -180f, 0, Color(0xFFFFF5BF), 34.sp),
    ClaimBurstIcon(0f, 180f, 40, Color(0xFFFFD54F), 34.sp),
    ClaimBurstIcon(-180f, 0f, 70, Color(0xFFFFCC80), 34.sp),
    ClaimBurstIcon(180f, 0f, 100, Color(0xFFFCD34D), 34.sp),
    ClaimBurstIcon(-135f, -135f, 130, Color(0xFFFFE082), 30.sp),
    ClaimBurstIcon(135f, -135f, 160, Color(0xFFFFB74D), 30.sp),
    ClaimBurstIcon(-135f, 135f, 190, Color(0xFFFFD54F), 30.sp),
    ClaimBurstIcon(135f, 135f, 220, Color(0xFFFFF3B0), 30.sp),
    ClaimBurstIcon(-70f, -170f, 250, Color(0xFFFFE082), 28.sp),
    ClaimBurstIcon(70f, -170f, 280, Color(0xFFFFCC80), 28.sp),
    ClaimBurstIcon(-170f, -70f, 310, Color(0xFFFFB74D), 28.sp),
    ClaimBurstIcon(170f, -70f, 340, Color(0xFFFCD34D), 28.sp),
    ClaimBurstIcon(-170f, 70f, 370, Color(0xFFFFCC80), 28.sp),
    ClaimBurstIcon(170f, 70f, 400, Color(0xFFFFE082), 28.sp),
    ClaimBurstIcon(-70f, 170f, 430, Color(0xFFFFD54F), 28.sp),
    ClaimBurstIcon(70f, 170f, 460, Color(0xFFFFB74D), 28.sp),
    ClaimBurstIcon(0f, 0f, 520, Color(0xFFFFD54F), 30.sp),
    ClaimBurstIcon(-45f, 0f, 560, Color(0xFFFFF3B0), 26.sp),
    ClaimBurstIcon(45f, 0f, 590, Color(0xFFFFCC80), 26.sp),
    ClaimBurstIcon(-24f, -24f, 620, Color(0xFFFFE082), 24.sp),
    ClaimBurstIcon(24f, -24f, 650, Color(0xFFFFF5BF), 24.sp),
    ClaimBurstIcon(-24f, 24f, 680, Color(0xFFFFCC80), 24.sp),
    ClaimBurstIcon(24f, 24f, 710, Color(0xFFFCD34D), 24.sp),
    ClaimBurstIcon(-240f, -140f, 760, Color(0xFFFFE082), 34.sp),
    ClaimBurstIcon(240f, -140f, 790, Color(0xFFFFD54F), 34.sp),
    ClaimBurstIcon(-240f, 140f, 820, Color(0xFFFFB74D), 34.sp),
    ClaimBurstIcon(240f, 140f, 850, Color(0xFFFFE082), 34.sp),
    ClaimBurstIcon(-280f, 0f, 880, Color(0xFFFFF3B0), 32.sp),
    ClaimBurstIcon(280f, 0f, 910, Color(0xFFFFD54F), 32.sp),
    ClaimBurstIcon(0f, -240f, 940, Color(0xFFFFE082), 32.sp),
    ClaimBurstIcon(0f, 240f, 970, Color(0xFFFFB74D), 32.sp)
)

internal fun formatAmount(value: Double): String {
    // Locale.US gives comma grouping and a dot separator regardless of device locale. The value is
    // rounded to 8 decimals, for example 1234.5 becomes "1,234.50000000".
    val formatted = String.format(Locale.US, "%,.8f", value)
    // The zeros are trimmed first, then the dot. For example, "1,234.50000000" becomes "1,234.5",
    // and "2.00000000" becomes "2." and then "2". Integer zeros are safe because the dot stops the
    // trim: "100.00000000" becomes "100". Values below 0.000000005 print as "0".
    return formatted.trimEnd('0').trimEnd('.')
}
