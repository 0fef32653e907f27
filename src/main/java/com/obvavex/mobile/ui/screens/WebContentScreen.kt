/*
 * Shows a web page or app path inside the standard screen frame with a back action, and the web
 * view fills the frame's padded content area.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.obvavex.mobile.ui.components.ScreenContainer
import com.obvavex.mobile.ui.components.ObvavexWebView

@Composable
fun WebContentScreen(title: String, pathOrUrl: String, onBack: () -> Unit) {
    ScreenContainer(title = title, onBack = onBack) { innerPadding ->
        ObvavexWebView(startPathOrUrl = pathOrUrl, modifier = Modifier.fillMaxSize().padding(innerPadding), authMode = false)
    }
}
