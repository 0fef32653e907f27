/*
 * Shows a bounty screen that loads the account's referral summary and then lists the referral
 * link, two action buttons and a fixed list of social tasks with reward ranges. BountyScreen keeps
 * loading, error, info, link and a refresh counter in remembered states, and hands most of them to
 * loadBounty, which a LaunchedEffect keyed on that counter runs. Retrying from the error card
 * bumps the counter, which restarts the load. Each task's button either opens a Telegram link
 * through an Intent or copies the task's url via copyToClipboard, which also shows a toast.
 */
package com.obvavex.mobile.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.obvavex.mobile.repository.ApiResult
import com.obvavex.mobile.repository.ReferralRepository
import com.obvavex.mobile.ui.components.CardVariant
import com.obvavex.mobile.ui.components.ErrorCard
import com.obvavex.mobile.ui.components.FullScreenLoading
import com.obvavex.mobile.ui.components.PremiumCard
import com.obvavex.mobile.ui.components.ScreenContainer
import com.obvavex.mobile.ui.components.SectionHeader
import com.obvavex.mobile.ui.theme.MetricPositive

/**
 * Picks one of three views from the remembered state: a spinner while loading, an error card with
 * retry, or the scrolling list of link, buttons and tasks. The stake button and back arrow are
 * delegated to the caller's callbacks.
 */
@Composable
fun BountyScreen(
    repository: ReferralRepository,
    onOpenStakeNow: () -> Unit,
    onBack: (() -> Unit)? = null
) {
    val context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current

    // Starts as true so the first frame shows the spinner before the effect has run.
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    // Holds the confirmation shown under the buttons; only the copy-link button sets it, and
    // nothing here clears it.
    val info = remember { mutableStateOf<String?>(null) }
    // Stays empty until a successful load; a null link from the server also ends up as an empty
    // string.
    val referralLink = remember { mutableStateOf("") }
    val refreshTick = remember { mutableIntStateOf(0) }

    // Incrementing refreshTick restarts this effect and reloads the summary.
    LaunchedEffect(refreshTick.intValue) {
        loadBounty(repository, loading, error, referralLink)
    }

    // The back button is shown only when the screen was opened with a back callback.
    ScreenContainer(
        title = "Bounty",
        onBack = onBack,
        subtitle = "Social tasks and reward ranges"
    ) { paddingValues ->
        when {
            // Loading is checked before error, so during a reload the spinner wins even if an old
            // error were still set.
            loading.value -> {
                FullScreenLoading()
            }

            error.value != null -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The fallback only satisfies the nullable type; this branch is entered only
                    // when error is non-null.
                    ErrorCard(message = error.value ?: "") {
                        // Changing the key cancels any running effect and starts loadBounty again,
                        // e.g. 0 becomes 1.
                        refreshTick.intValue = refreshTick.intValue + 1
                    }
                }
            }

            else -> {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    item { BountyHeroCard(referralLink.value) }

                    item {
                        PrimaryActionButton(
                            text = "Copy referral link",
                            onClick = {
                                copyToClipboard(clipboardManager, context, "Referral link", referralLink.value)
                                info.value = "Referral link copied"
                            }
                        )
                    }

                    item {
                        SecondaryActionButton(
                            text = "Go to stake.now",
                            onClick = onOpenStakeNow
                        )
                    }

                    // The row is added only when a message exists, so the task cards shift down by
                    // one once a link is copied.
                    info.value?.let { value ->
                        item {
                            Text(
                                text = value,
                                style = MaterialTheme.typography.bodySmall,
                                color = MetricPositive
                            )
                        }
                    }

                    // The action is chosen by title: only "Telegram" opens the app link, while
                    // TikTok and YouTube copy their url, e.g. "tiktok.com" with the toast "TikTok
                    // copied".
                    items(bountyTasks) { task ->
                        BountyTaskCard(
                            task = task,
                            onAction = {
                                when (task.title) {
                                    "Telegram" -> openTelegram(context)
                                    else -> copyToClipboard(
                                        clipboardManager,
                                        context,
                                        task.title,
                                        task.url
                                    )
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Sets loading and clears the old error, suspends on loadSummary, then maps each result onto the
 * shared states before dropping the loading flag. A failed or unauthorized result leaves the
 * previous link in place, but the error branch hides it. If the effect is cancelled during the
 * call, the last step is skipped, and the restarted run sets the same flags again.
 */
private suspend fun loadBounty(
    repository: ReferralRepository,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    referralLink: MutableState<String>
) {
    loading.value = true
    error.value = null

    when (val result = repository.loadSummary()) {
        is ApiResult.Success -> {
            referralLink.value = result.data.link.orEmpty()
        }

        is ApiResult.Error -> {
            error.value = result.message
        }

        is ApiResult.Unauthorized -> {
            // Unauthorized gets a fixed message instead of a server text, and it is shown in the
            // same retry card.
            error.value = "Session expired. Please login again."
        }
    }

    loading.value = false
}

/**
 * The payout values are display strings, not numbers. The titles double as keys for the action
 * choice in BountyScreen, so renaming "Telegram" changes what its button does.
 */
internal val bountyTasks = listOf(
    BountyTask(
        title = "TikTok",
        url = "tiktok.com",
        payout = "$0.5",
        maxPayout = "$500",
        requirement = "Create a video at least 15 seconds long and present Exampleco platform benefits."
    ),
    BountyTask(
        title = "Telegram",
        url = "t.me",
        payout = "$0.5",
        maxPayout = "$5",
        requirement = "Use Exampleco logo avatar, add slogan, and stay subscribed to official channels."
    ),
    BountyTask(
        title = "YouTube",
        url = "youtube.com",
        payout = "$2",
        maxPayout = "$2000",
        requirement = "Publish a review video at least 4 minutes long with your referral link in description."
    )
)

/**
 * Wraps startActivity so that a failure, such as no app able to handle the link, shows a toast
 * instead of crashing.
 */
internal fun openTelegram(context: Context) {
    runCatching {
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://t.me/exampleco")
            )
        )
    }.onFailure {
        Toast.makeText(context, "Unable to open Telegram", Toast.LENGTH_SHORT).show()
    }
}

/** The board's header card over the account's referral link. */
@Composable
internal fun BountyHeroCard(referralLink: String) {
    PremiumCard(modifier = Modifier.fillMaxWidth(), variant = CardVariant.Primary) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            bountyHeader()
            Text(referralLink, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
        }
    }
}

/**
 * The two buttons differ only in filled versus outlined style; both span the full width.
 */
@Composable
internal fun PrimaryActionButton(text: String, onClick: () -> Unit) {
    Button(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text(text) }
}

@Composable
internal fun SecondaryActionButton(text: String, onClick: () -> Unit) {
    OutlinedButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text(text) }
}

/** One task: where, the reward range, what to do, and its action button. */
@Composable
internal fun BountyTaskCard(task: BountyTask, onAction: () -> Unit) {
    PremiumCard(modifier = Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            SectionHeader(task.title, task.url)
            // Joins the two strings into a range, e.g. "Reward: $0.5 – $500" for TikTok.
            Text("Reward: ${task.payout} – ${task.maxPayout}", color = MetricPositive, fontWeight = FontWeight.SemiBold)
            Text(task.requirement, style = MaterialTheme.typography.bodySmall)
            OutlinedButton(onClick = onAction, modifier = Modifier.fillMaxWidth(), content = startTaskLabel)
        }
    }
}

/** Puts the text on the clipboard and confirms it with a toast naming the label. */
internal fun copyToClipboard(clipboardManager: ClipboardManager, context: Context, label: String, text: String) {
    // The label appears only in the toast; the clipboard receives just the text.
    clipboardManager.setText(AnnotatedString(text))
    Toast.makeText(context, "$label copied", Toast.LENGTH_SHORT).show()
}
