package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * All four menu labels use SemiBold; change them together to keep the rows consistent.
 */
val moreLambda1: @Composable RowScope.() -> Unit = {
    Text("Withdraw", fontWeight = FontWeight.SemiBold)
}

val moreLambda2: @Composable RowScope.() -> Unit = {
    Text("Referrals", fontWeight = FontWeight.SemiBold)
}

val moreLambda3: @Composable RowScope.() -> Unit = {
    Text("Settings", fontWeight = FontWeight.SemiBold)
}

val moreLambda4: @Composable RowScope.() -> Unit = {
    Text("Promo Materials", fontWeight = FontWeight.SemiBold)
}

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
