/*
 * Renders the two-factor settings card as a lazy list item. The caller owns every state holder:
 * setup secret, OTP auth URL, info message and typed code. The setup and verify click handlers
 * receive these holders, the field writes the code through TwoFaCodeChanged, and the secret and
 * OTP URL lines appear only while their holders read non-blank.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.obvavex.mobile.repository.SettingsRepository
import com.obvavex.mobile.ui.components.CardVariant
import com.obvavex.mobile.ui.components.PremiumCard
import com.obvavex.mobile.ui.components.SectionHeader

import kotlinx.coroutines.CoroutineScope

internal class SettingsTwoFactorItem(
    private val scope: CoroutineScope,
    private val repository: SettingsRepository,
    private val setupSecret: MutableState<String?>,
    private val setupOtpAuth: MutableState<String?>,
    private val info: MutableState<String>,
    private val twoFaCode: MutableState<String>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        PremiumCard(modifier = Modifier.fillMaxWidth(), variant = CardVariant.Accent) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                SectionHeader("Two-Factor Authentication")
                // Setup receives the secret, OTP and info holders, while verify receives only the
                // typed code and info, so info is the one holder passed to both.
                TwoFaActions(
                    SetupTwoFaClick(scope, repository, setupSecret, setupOtpAuth, info),
                    VerifyTwoFaClick(scope, repository, twoFaCode, info)
                )
                OutlinedTextField(
                    value = readTwoFaCode(twoFaCode),
                    onValueChange = remember { TwoFaCodeChanged(twoFaCode) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("2FA Code") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    singleLine = true
                )
                // A null or whitespace-only secret hides this line, so the elvis fallback below
                // applies only if the second read returns null.
                if (!readSetupSecret(setupSecret).isNullOrBlank()) {
                    Text("Secret: ${readSetupSecret(setupSecret) ?: ""}")
                }
                if (!readSetupOtpAuth(setupOtpAuth).isNullOrBlank()) {
                    Text("OTP URL: ${readSetupOtpAuth(setupOtpAuth) ?: ""}")
                }
            }
        }
    }

}
