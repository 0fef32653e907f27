@file:JvmName("ComposableSingletonsMoreScreenKt")

package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Top-level vals are created once, so every caller shares the same lambda instance; this one and
 * the next three emit nothing.
 */
internal val `moreScreenLambda-1`: @Composable RowScope.() -> Unit = { }

internal val `moreScreenLambda-2`: @Composable RowScope.() -> Unit = { }

internal val `moreScreenLambda-3`: @Composable RowScope.() -> Unit = { }

internal val `moreScreenLambda-4`: @Composable RowScope.() -> Unit = { }

internal val `moreScreenLambda-5`: @Composable RowScope.() -> Unit = {
    Text("Bounty", fontWeight = FontWeight.SemiBold)
}

internal val `moreScreenLambda-6`: @Composable RowScope.() -> Unit = {
    Text("Follow Us", fontWeight = FontWeight.SemiBold)
}
