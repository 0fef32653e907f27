/*
 * Shows the account activity log. A LaunchedEffect loads events from the repository into
 * remembered state, and the body shows a full-screen spinner, an error card with a retry action,
 * or a list of event cards. Retrying increments refreshTick, which restarts the effect and
 * reloads. Referral events get an extra line naming the user they came from, built by
 * referralSourceText.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.Text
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
import com.obvavex.mobile.network.ActivityEventDto
import com.obvavex.mobile.repository.ActivityRepository
import com.obvavex.mobile.repository.ApiResult
import com.obvavex.mobile.ui.components.ErrorCard
import com.obvavex.mobile.ui.components.FullScreenLoading
import com.obvavex.mobile.ui.components.ScreenContainer

@Composable
fun HistoryScreen(
    repository: ActivityRepository,
    onBack: (() -> Unit)? = null
) {
    var loading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    var events by remember { mutableStateOf<List<ActivityEventDto>>(emptyList()) }
    // Starts at 0, so the effect runs once on first composition; only changes to it matter, not
    // its value.
    var refreshTick by remember { mutableIntStateOf(0) }

    // Reloads whenever the retry action bumps refreshTick.
    LaunchedEffect(refreshTick) {
        // Reset before every load so a retry shows the spinner again instead of the old error.
        loading = true
        error = null
        // On success the list is replaced, not merged. On any failure, earlier events stay in
        // state but are hidden, because the error branch comes before the list.
        when (val result = repository.loadActivity()) {
            is ApiResult.Success -> events = result.data
            is ApiResult.Error -> error = result.message
            is ApiResult.Unauthorized -> error = "Session expired. Please login again."
        }
        loading = false
    }

    ScreenContainer(
        title = "History",
        onBack = onBack,
        subtitle = "Account activity log",
        showBack = onBack != null
    ) { paddingValues ->
        when {
            // Branch order sets priority: loading beats error, and error beats the list.
            loading -> FullScreenLoading()
            error != null -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // error is a delegated local var, so Kotlin cannot smart-cast it to non-null
                    // here; orEmpty supplies the String.
                    ErrorCard(message = error.orEmpty(), onRetry = { refreshTick += 1 })
                }
            }

            else -> {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Keys are event ids, and Compose rejects duplicate keys, so events must not
                    // repeat an id.
                    items(events, key = HistoryEventKey) { event ->
                        Card(modifier = Modifier.fillMaxWidth()) {
                            Column(modifier = Modifier.padding(12.dp)) {
                                Text(text = event.title)
                                referralSourceText(event)?.let { Text(text = it) }
                            }
                        }
                    }
                }
            }
        }
    }
}

// Describes who a referral event came from, or null for other events or when no source is known.
private fun referralSourceText(event: ActivityEventDto): String? {
    // Case-insensitive match on either field, so a type of "REFERRAL_BONUS" or a title of
    // "Referral reward" both qualify.
    if (!event.type.contains("referral", ignoreCase = true) &&
        !event.title.contains("referral", ignoreCase = true)
    ) {
        return null
    }
    // Null and whitespace-only values both become empty strings, so neither counts as a known
    // source.
    val name = event.sourceUserName?.trim().orEmpty()
    val email = event.sourceUserEmail?.trim().orEmpty()
    if (name.isBlank() && email.isBlank()) return null
    // With a name and an email, the result is "From: name (email)". With only an email it is
    // "From: email", and with only a name it is "From: name".
    return when {
        name.isNotBlank() && email.isNotBlank() -> "From: $name ($email)"
        email.isNotBlank() -> "From: $email"
        else -> "From: $name"
    }
}
