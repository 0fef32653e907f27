/*
 * Passes the page's JavaScript dashboard-ready call on to the supplied Kotlin callback.
 */
package com.obvavex.mobile.ui.components

import android.webkit.JavascriptInterface

internal class DashboardJsBridge(private val onDashboardReady: () -> Unit) {
    @JavascriptInterface
    fun onDashboardReady() {
        onDashboardReady.invoke()
    }
}
