package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.obvavex.mobile.ui.components.CardVariant
import com.obvavex.mobile.ui.components.PremiumCard
import com.obvavex.mobile.ui.components.SectionHeader

val followUsHeader: @Composable () -> Unit = {
    SectionHeader(title = "Stay Connected", subtitle = "Follow official Obvavex communities")
}

/**
 * Reuses followUsHeader as the card body. It is declared earlier in this file, so it is already
 * initialized when this value is built.
 */
val followUsHeaderItem: @Composable LazyItemScope.() -> Unit = {
    PremiumCard(modifier = Modifier.fillMaxWidth(), variant = CardVariant.Primary, content = followUsHeader)
}

val openChannelLabel: @Composable RowScope.() -> Unit = {
    Text("Open Channel")
}
