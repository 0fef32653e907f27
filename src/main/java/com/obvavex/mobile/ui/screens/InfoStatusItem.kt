package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.obvavex.mobile.ui.components.InlineStatus

@Composable
private fun InfoStatusItem(
    info: MutableState<String?>,
) {
    InlineStatus(
        message = info.value ?: "",
        isError = info.value?.contains("error", ignoreCase = true) == true ||
            info.value?.contains("expired", ignoreCase = true) == true,
    )
}
