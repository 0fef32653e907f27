/*
 * Turns an index into a key by applying key to items[index].
 */
package com.obvavex.mobile.ui.components

class QuickActionStripKeyAt(
    private val key: (Pair<String, () -> Unit>) -> Any,
    private val items: List<Pair<String, () -> Unit>>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
