/*
 * Holds the Promo Materials section headers and a button label as composable lambda values. Each
 * header comes in two forms: the bare SectionHeader content, and a lazy-list item that draws that
 * same content inside a full-width PremiumCard. The card variant is the only difference between
 * the sections' items.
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
 * Plain composable with no receiver, so any composable content can call it, including the card
 * item below.
 */
internal val socialMediaHeader: @Composable () -> Unit = {
    SectionHeader("Social Media", "Posts for Telegram, X, YouTube and community channels")
}

/**
 * Needs a LazyItemScope receiver, so it can only be used as a lazy list item; the header it shows
 * is the separate value above.
 */
internal val socialMediaHeaderItem: @Composable LazyItemScope.() -> Unit = {
    PremiumCard(Modifier.fillMaxWidth(), CardVariant.Primary) { socialMediaHeader() }
}

internal val bannersHeader: @Composable () -> Unit = {
    SectionHeader("Animated Banners", "Referral-ready display banners")
}

/**
 * Same layout as the Social Media item, but with the Accent card variant.
 */
internal val bannersHeaderItem: @Composable LazyItemScope.() -> Unit = {
    PremiumCard(Modifier.fillMaxWidth(), CardVariant.Accent) { bannersHeader() }
}

internal val presentationsHeader: @Composable () -> Unit = {
    SectionHeader("Presentations", "Investor and partner decks")
}

/**
 * No variant is passed, so PremiumCard's default applies.
 */
internal val presentationsHeaderItem: @Composable LazyItemScope.() -> Unit = {
    PremiumCard(Modifier.fillMaxWidth()) { presentationsHeader() }
}

/**
 * The RowScope receiver matches the content slot of Material buttons, so this lambda can be passed
 * straight in as a button's label.
 */
internal val openAssetLabel: @Composable RowScope.() -> Unit = {
    Text("Open Asset")
}
