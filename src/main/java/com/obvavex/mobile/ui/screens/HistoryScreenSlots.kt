/*
 * Supplies one reusable lazy-list item lambda that draws the History section header.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.obvavex.mobile.ui.components.SectionHeader

val historyHeaderItem: @Composable LazyItemScope.() -> Unit = {
    SectionHeader(title = "History", subtitle = "Account activity log")
}
