/*
 * Defines RowScope label slots for menu-style entries, each a semi-bold Text, plus four internal
 * lambdas that draw nothing. As top-level vals, each slot is created once when the file loads, and
 * the same instance is handed out on every use.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

val withdrawLabel: @Composable RowScope.() -> Unit = {
    Text("Withdraw", fontWeight = FontWeight.SemiBold)
}

val referralsLabel: @Composable RowScope.() -> Unit = {
    Text("Referrals", fontWeight = FontWeight.SemiBold)
}

val settingsLabel: @Composable RowScope.() -> Unit = {
    Text("Settings", fontWeight = FontWeight.SemiBold)
}

val promoMaterialsLabel: @Composable RowScope.() -> Unit = {
    Text("Promo Materials", fontWeight = FontWeight.SemiBold)
}

/**
 * Each of these four slots emits no content, so any row given one shows no label.
 */
internal val emptyRowContent1: @Composable RowScope.() -> Unit = { }

internal val emptyRowContent2: @Composable RowScope.() -> Unit = { }

internal val emptyRowContent3: @Composable RowScope.() -> Unit = { }

internal val emptyRowContent4: @Composable RowScope.() -> Unit = { }

internal val bountyLabel: @Composable RowScope.() -> Unit = {
    Text("Bounty", fontWeight = FontWeight.SemiBold)
}

internal val followUsLabel: @Composable RowScope.() -> Unit = {
    Text("Follow Us", fontWeight = FontWeight.SemiBold)
}
