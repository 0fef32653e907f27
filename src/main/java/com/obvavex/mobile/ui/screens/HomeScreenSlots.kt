/*
 * Supplies one reusable lazy-list item lambda that draws the Coin Balances section header with its
 * subtitle.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.obvavex.mobile.ui.components.SectionHeader

val coinBalancesHeaderItem: @Composable LazyItemScope.() -> Unit = {
    SectionHeader(title = "Coin Balances", subtitle = "Live values from your account")
}
