package com.obvavex.mobile.ui.screens

import java.util.Locale

internal fun formatUsd(value: Double): String {
    // Locale.US fixes the comma grouping and dot decimal whatever the device locale is, so 1234.5
    // gives "$1,234.50" and -3.0 gives "$-3.00".
    return String.format(Locale.US, "\$%,.2f", value)
}
