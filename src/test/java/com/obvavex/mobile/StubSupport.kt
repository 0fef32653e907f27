/*
 * Shared test plumbing: StubSupport drives one stub server per JVM, the compose rules run their
 * coroutine effects on a test scheduler, and onTestThread ties that scheduler to Compose's idle
 * waits. A test calls reset, then signIn when it needs a session, then builds its dependencies.
 * The app's requests then carry the cookies signIn stored in CookieManager. ScreenRule and
 * ActivityRule differ only in whether the test sets content itself. Both wrap their statement with
 * onTestThread, so queued effects run whenever the rule waits for idle, and the main looper is
 * drained when the test ends.
 */
@file:OptIn(ExperimentalTestApi::class)

package com.obvavex.mobile

import android.os.Looper
import android.webkit.CookieManager
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.espresso.IdlingRegistry
import androidx.test.espresso.IdlingResource
import com.obvavex.mobile.config.AppConfig
import com.obvavex.stub.StubServer
import java.net.URI
import java.util.function.Consumer
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestCoroutineScheduler
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf

/**
 * The stand-in server of stubs/ for tests: one per JVM on the port of obvavex.baseUrl, started on first use;
 * [reset] brings back the data file's state (no one signed in), [signIn] signs in the demo account as the
 * sign-in web view would, [endSessions] ends every session on the server (the app's next API call gets a 401).
 */
object StubSupport {
    const val EMAIL = "demo@obvavex.test"
    const val PASSWORD = "demo-pass-1"

    /** Held in the system properties under a JDK type, so every Robolectric sandbox shares the one server. */
    @Suppress("UNCHECKED_CAST")
    private val server: Consumer<String> by lazy {
        System.getProperties().computeIfAbsent("obvavex.stub") {
            // The port comes from the base URL, so the app's requests reach this server.
            val stub = StubServer(URI(AppConfig.baseUrl).port)
            // Any string other than "reset" ends the sessions; reset and endSessions send the only
            // two strings used.
            Consumer<String> { if (it == "reset") stub.reset() else stub.endSessions() }
        } as Consumer<String>
    }

    fun reset() = server.accept("reset")

    fun endSessions() = server.accept("endSessions")

    /** Posts the demo credentials to the stand-in and keeps the cookies it sets in CookieManager under AppConfig.baseUrl; gives the page it leads to. */
    fun signIn(email: String = EMAIL, password: String = PASSWORD): String? {
        // Reading the lazy property starts the server before the request is made.
        server // started on first use
        val form = FormBody.Builder().add("email", email).add("password", password).build()
        val request = Request.Builder().url(AppConfig.absoluteUrl("api/auth/callback/credentials")).post(form).build()
        // Redirects are not followed, so the Location header of the sign-in answer can be read;
        // use closes the response.
        return OkHttpClient.Builder().followRedirects(false).build().newCall(request).execute().use { response ->
            response.headers("Set-Cookie").forEach { CookieManager.getInstance().setCookie(AppConfig.baseUrl, it) }
            // Null when the answer has no Location header.
            response.header("Location")
        }
    }
}

/**
 * The compose rule of every screen test ([ActivityRule] for tests that launch MainActivity). Effects run on a
 * StandardTestDispatcher, queued for the test thread: the default unconfined one resumes a screen's load, and
 * the recomposer with it, on OkHttp's thread, where what it writes is now and then never recomposed.
 */
class ScreenRule(
    private val scheduler: TestCoroutineScheduler = TestCoroutineScheduler(),
    private val compose: ComposeContentTestRule = createComposeRule(StandardTestDispatcher(scheduler)),
) : ComposeContentTestRule by compose {
    /**
     * Wraps the statement the inner compose rule builds, so the idling resource is in place for
     * that rule's whole run.
     */
    override fun apply(base: Statement, description: Description) = onTestThread(scheduler, compose.apply(base, description))
}

/** [ScreenRule] with no content of its own, for the compositions of an activity the test launches. */
class ActivityRule(
    private val scheduler: TestCoroutineScheduler = TestCoroutineScheduler(),
    private val compose: ComposeTestRule = createEmptyComposeRule(StandardTestDispatcher(scheduler)),
) : ComposeTestRule by compose {
    override fun apply(base: Statement, description: Description) = onTestThread(scheduler, compose.apply(base, description))
}

/**
 * Runs the rule's test with the queued effects run whenever the rule waits for idle (Robolectric asks Espresso's
 * idling resources then), so a scroll or a load's answer goes on without a frame. Afterwards the main looper is
 * idled: Robolectric's reset would drop a message that Compose's main dispatcher posted after a late state write,
 * and that dispatcher posts no other, so later tests in the JVM would never see a state change applied.
 */
private fun onTestThread(scheduler: TestCoroutineScheduler, test: Statement) = object : Statement() {
    override fun evaluate() {
        val effects = object : IdlingResource {
            override fun getName() = "queued effects"
            // Each idle check runs the tasks due now on the scheduler and then reports idle;
            // runCurrent does not advance virtual time, so delayed tasks stay queued.
            override fun isIdleNow() = true.also { scheduler.runCurrent() }
            // No callback is kept, since the resource always reports idle.
            override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback?) = Unit
        }
        IdlingRegistry.getInstance().register(effects)
        try {
            test.evaluate()
        } finally {
            // Unregistered in finally, so a failing test leaves no resource running this scheduler
            // during another test.
            IdlingRegistry.getInstance().unregister(effects)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
