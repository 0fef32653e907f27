/*
 * Opens the current payment URL in any activity that handles ACTION_VIEW, for use as an onClick
 * callback. Any exception from parsing or launching is caught and shown as an info message.
 */
package com.obvavex.mobile.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState

internal class OpenPaymentUrlAction(
    private val scope: ColumnScope,
    private val context: Context,
    private val paymentUrlState: MutableState<String?>,
    private val infoMessageState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(paymentUrlState.value)))
        }.onFailure { infoMessageState.value = "Unable to open payment URL" }
    }
}
