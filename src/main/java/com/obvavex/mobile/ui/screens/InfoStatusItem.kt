package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.obvavex.mobile.ui.components.InlineStatus

/**
 * List item showing the latest info message; messages mentioning "error" or "expired" are shown as errors.
 */
@Composable
internal fun InfoStatusItem(
    info: MutableState<String>,
) {
    // The case-insensitive match catches the "Error: ..." text from a failed submit.
    InlineStatus(
        message = info.value,
        isError = info.value.contains("error", ignoreCase = true) ||
            info.value.contains("expired", ignoreCase = true),
    )
}
