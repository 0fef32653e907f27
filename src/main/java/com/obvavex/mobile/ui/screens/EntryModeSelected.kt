/*
 * Stores the tapped segment index in entryMode, which EntryModeSwitcher reads back as its
 * selection.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableIntState

internal class EntryModeSelected(private val entryMode: MutableIntState) : (Int) -> Unit {
    override fun invoke(i: Int) {
                    entryMode.intValue = i
                }
}
