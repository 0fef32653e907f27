/*
 * Shows a two-segment switcher that reads its selection from the shared entryMode state and writes
 * taps back to it through EntryModeSelected.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

import com.obvavex.mobile.ui.components.SegmentedSwitcher

internal class EntryModeSwitcher(private val entryMode: MutableIntState) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
            SegmentedSwitcher(
                segments = listOf("From Balance", "Wallet Payment"),
                selectedIndex = entryMode.intValue,
                onSelected = EntryModeSelected(entryMode),
            )
        }
}
