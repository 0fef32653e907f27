/*
 * Checks that ids from R resolve in the Robolectric resource table: the app name string, and a
 * drawable both by entry name and by loading it.
 */
package com.obvavex.mobile

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ids of the given R.java resolve against the resource apk that aapt builds. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun givenIdsResolve() {
        assertEquals("Obvavex", app.getString(R.string.app_name))
        // getResourceEntryName maps the id back to its name, so a wrong id fails here even if some
        // drawable would load.
        assertEquals("crypto_btc", app.resources.getResourceEntryName(R.drawable.crypto_btc))
        assertNotNull(app.getDrawable(R.drawable.crypto_btc))
    }
}
