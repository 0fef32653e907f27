/*
 * Holds top-level composable slots for the bounty screen. These are a header, a full-width primary
 * card that wraps that header as a lazy list item, and three plain button-style labels shaped as
 * RowScope content.
 */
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

/**
 * Each value is built once when the file loads and reused on every recomposition.
 */
val bountyHeader: @Composable () -> Unit = {
    SectionHeader(title = "Bounty Board", subtitle = "Share your referral link and complete social tasks")
}

/**
 * Passes bountyHeader as the card content. It is declared above, so it is already initialized when
 * this value is built.
 */
val bountyHeaderItem: @Composable LazyItemScope.() -> Unit = {
    PremiumCard(modifier = Modifier.fillMaxWidth(), variant = CardVariant.Primary, content = bountyHeader)
}

val copyReferralLinkLabel: @Composable RowScope.() -> Unit = {
    Text("Copy referral link")
}

val goToStakeNowLabel: @Composable RowScope.() -> Unit = {
    Text("Go to stake.now")
}

val startTaskLabel: @Composable RowScope.() -> Unit = {
    Text("Start Task")
}
