package com.obvavex.mobile.network

/**
 * Reads the app's BuildConfig DEBUG flag by reflection, answering false whenever the lookup
 * throws.
 */
internal object BuildConfigProvider {
    fun isDebug(): Boolean = runCatching {
        Class.forName("com.obvavex.mobile.BuildConfig")
            .getField("DEBUG")
            .getBoolean(null)
    }.getOrDefault(false)
}
