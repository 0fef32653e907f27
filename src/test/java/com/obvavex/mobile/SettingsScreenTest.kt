/*
 * Drives SettingsScreen from its loaded state against the stub server, signed in as the demo
 * account. It covers the autopilot switch, the profile and avatar saves, the password, email and
 * two-factor forms, and the three navigation callbacks. Each step scrolls the settings list to a
 * visible text, types or clicks there, and then waits on the status text, because answers arrive
 * asynchronously. The screen sits under key(generation), so bumping generation drops its state and
 * loads the settings from the server again.
 */
package com.obvavex.mobile

import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.obvavex.mobile.ui.screens.SettingsScreen
import com.obvavex.mobile.ui.theme.ObvavexTheme
import java.nio.ByteBuffer
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** SettingsScreen with the repository AppDependencies.create builds, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SettingsScreenTest {
    @get:Rule
    val rule = ScreenRule()
    private val opened = mutableListOf<String>()
    /**
     * Compose state, so a change recomposes the content and key() starts a fresh SettingsScreen.
     */
    private var generation by mutableIntStateOf(0)

    @Before
    fun setUp() {
        // Reset and sign in before the dependencies are built, so the screen's first load is
        // already signed in.
        StubSupport.reset()
        StubSupport.signIn()
        val deps = AppDependencies.create(ApplicationProvider.getApplicationContext())
        rule.setContent {
            ObvavexTheme {
                key(generation) {
                    SettingsScreen(deps.settingsRepository, onLogout = { opened += "logout" },
                        onOpenHistory = { opened += "history" }, onOpenMore = { opened += "more" })
                }
            }
        }
        awaitLoaded()
    }

    /** Waits for the loaded screen (its autopilot switch). */
    private fun awaitLoaded() = rule.waitUntil(8_000) { rule.onAllNodes(isToggleable()).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Matches the scrollable settings list by its vertical scroll range.
     */
    private val list = SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)

    private fun scrollTo(text: String) = rule.onNode(list).performScrollToNode(hasText(text, substring = true))

    /**
     * Scrolls the list until the text is shown, then clicks the node with that exact text.
     */
    private fun click(text: String) = scrollTo(text).also { rule.onNodeWithText(text).performClick() }

    /**
     * performTextReplacement replaces the whole field, so typing again under the same label
     * overwrites the earlier value.
     */
    private fun type(label: String, value: String) = scrollTo(label).also { rule.onNodeWithText(label).performTextReplacement(value) }

    /** Waits until the status line (the list's last item) shows the text. */
    private fun expect(text: String) = rule.waitUntil(15_000) { runCatching { scrollTo(text) }.isSuccess }

    /**
     * runCatching turns a failed assertion into false, so the wait polls until the switch reaches
     * the state or 15 s pass; onNode needs exactly one toggleable node.
     */
    private fun waitSwitch(on: Boolean) = rule.waitUntil(15_000) {
        runCatching { rule.onNode(isToggleable()).run { if (on) assertIsOn() else assertIsOff() } }.isSuccess
    }

    @Test
    fun autopilotOffPersistsAcrossReload() {
        // The demo account starts with autopilot on.
        waitSwitch(on = true)
        rule.onNode(isToggleable()).performClick()
        waitSwitch(on = false)
        generation++ // a new screen loads the settings again
        awaitLoaded()
        // Still off after a fresh load, so the change was stored on the server and not only held
        // in the old screen's state.
        waitSwitch(on = false)
    }

    @Test
    fun profileNameAndAvatarSaved() {
        type("Name", "  Demo Person ")
        click("Save Profile")
        expect("Profile updated")
        // The avatar seed contains a space.
        type("Avatar seed", "A B")
        click("Save avatar")
        expect("Avatar updated")
    }

    @Test
    fun passwordRulesThenServerAnswer() {
        // With both fields empty the screen's own check answers first; each later click passes one
        // more check, ending with the server's answer.
        click("Update Password")
        expect("Both password fields are required")
        type("Old Password", "wrong-pass")
        type("New Password", "short")
        click("Update Password")
        expect("New password must be at least 8 characters")
        // Long enough now, so the request reaches the server, which refuses the wrong old
        // password.
        type("New Password", "new-pass-123")
        click("Update Password")
        expect("Current password is incorrect")
        // The demo account's real password.
        type("Old Password", StubSupport.PASSWORD)
        click("Update Password")
        expect("Password updated")
    }

    @Test
    fun emailRulesThenChange() {
        click("Update Email")
        expect("Both email fields are required")
        type("New Email", "new@obvavex.test")
        type("Confirm New Email", "other@obvavex.test")
        click("Update Email")
        expect("Emails do not match")
        type("Confirm New Email", "new@obvavex.test")
        click("Update Email")
        expect("Email updated")
    }

    @Test
    fun twoFactorSetupAndVerify() {
        click("Setup 2FA")
        // The setup answer is shown as an otpauth URL and as a separate secret line.
        expect("OTP URL: otpauth://totp/")
        val shown = rule.onNode(hasText("Secret: ", substring = true)).fetchSemanticsNode()
        // The secret is the text after "Secret: "; the next assertion checks that the URL carries
        // the same value as its secret parameter.
        val secret = shown.config[SemanticsProperties.Text].joinToString().substringAfter("Secret: ")
        rule.onNode(hasText("secret=$secret", substring = true)).assertExists()
        click("Verify 2FA")
        // An empty code field is stopped before any request is made.
        expect("Enter 2FA code")
        val code = totp(secret)
        // A code one off the valid one; the modulo and the padding keep it six digits, so 999999
        // becomes 000000.
        type("2FA Code", ((code.toInt() + 1) % 1_000_000).toString().padStart(6, '0'))
        click("Verify 2FA")
        expect("Invalid 2FA code")
        type("2FA Code", code)
        click("Verify 2FA")
        expect("2FA enabled")
    }

    @Test
    fun historyMoreAndLogoutCallTheirCallbacks() {
        // Clicks in this order fix the order expected in the callback list.
        click("History")
        click("More")
        click("Logout")
        assertEquals(listOf("history", "more", "logout"), opened)
    }

    /** RFC 6238: HMAC-SHA1 of the 30 s step under the base32 secret, 6 digits. */
    private fun totp(secret: String): String {
        // Each base32 character becomes its 5-bit index, so B is 00001; for example, 16 characters
        // give 80 bits.
        val bits = secret.map { "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(it).toString(2).padStart(5, '0') }.joinToString("")
        // The bit string is cut into whole bytes and a shorter tail is dropped, so 80 bits give a
        // 10-byte key.
        val key = bits.chunked(8).filter { it.length == 8 }.map { it.toInt(2).toByte() }.toByteArray()
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(key, "HmacSHA1")) }
        // The counter is the number of whole 30-second steps since the epoch, written as 8
        // big-endian bytes.
        val h = mac.doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 30_000).array())
        // The low 4 bits of the last of the 20 HMAC bytes pick an offset from 0 to 15. Four bytes
        // there are read big-endian, the sign bit is masked off, and the value is taken modulo
        // 1,000,000 and zero-padded to six digits.
        return "%06d".format((ByteBuffer.wrap(h, h[19].toInt() and 15, 4).int and 0x7fffffff) % 1_000_000)
    }
}
