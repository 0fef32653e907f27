/*
 * Writes each text edit of the new email field into its state holder.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableState

internal class NewEmailChanged(private val newEmail: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        newEmail.value = it
    }
}
