package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.obvavex.mobile.ui.components.InlineStatus

/**
 * List item showing the latest info message; messages mentioning "error" or "expired" are shown as errors.
 */
internal class InfoStatusItem(
    private val infoMessage: MutableState<String?>
) {
    @Composable
    public operator fun invoke(itemScope: LazyItemScope) {
        // A null message shows as empty text and is never an error. The case-insensitive match
        // catches the "Error: ..." text from a failed submit.
        InlineStatus(
            message = infoMessage.value ?: "",
            isError = ((infoMessage.value ?: "")
                .contains("error", ignoreCase = true)
                    || (infoMessage.value ?: "")
                .contains("expired", ignoreCase = true))
        )
    }
}
