package com.obvavex.mobile.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Single lazy-list item that renders the container's content. */
class DataListContainerItem(
    private val content: @Composable () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    /**
     * The scope is never passed to content, so content cannot use item-scoped modifiers.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) {
        content()
    }
}
