/*
 * Stores the tag text as typed; submit sends a blank tag as null.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableState

internal class TagChanged(
    private val tagState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        tagState.value = value
    }
}
