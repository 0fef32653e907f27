package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.obvavex.mobile.repository.SettingsRepository
import com.obvavex.mobile.ui.components.PremiumCard
import kotlinx.coroutines.CoroutineScope

/**
 * Lazy list item that puts the password form inside a card. The state holders pass through
 * unchanged, so the form and the caller share them.
 */
internal class PasswordSectionItem(private val oldPassword: MutableState<String>, private val newPassword: MutableState<String>, private val scope: CoroutineScope, private val repository: SettingsRepository, private val info: MutableState<String>) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // A new content object is built on each recomposition. It holds only references, so no
        // typed text is lost. It is called from a lambda: handed on as the value its composable
        // invoke is not found at run time.
        PremiumCard(modifier = Modifier.fillMaxWidth(), content = { PasswordChangeContent(oldPassword, newPassword, scope, repository, info)() })
    }
}
