/*
 * Keys each quick action by its label and ignores its click handler.
 */
package com.obvavex.mobile.ui.components

class QuickActionStripKey : (Pair<String, () -> Unit>) -> String {
    override fun invoke(item: Pair<String, () -> Unit>): String = item.first
}
