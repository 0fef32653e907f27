/*
 * Stores each text edit of the confirmation field in its shared state holder.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableState

internal class ConfirmEmailChanged(private val confirmEmail: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        confirmEmail.value = it
    }
}
