/*
 * Shows a full-screen web view opened at the login path in auth mode, passing the caller's
 * onAuthenticated straight through as its dashboard-detected callback.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.obvavex.mobile.ui.components.ObvavexWebView

@Composable
fun AuthWebViewScreen(
    onAuthenticated: () -> Unit,
) {
    ObvavexWebView(
        startPathOrUrl = "/login",
        modifier = Modifier.fillMaxSize(),
        authMode = true,
        onDashboardDetected = onAuthenticated,
    )
}
