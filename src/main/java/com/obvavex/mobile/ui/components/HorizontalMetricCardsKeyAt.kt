/*
 * Turns an index into a key by applying key to items[index].
 */
package com.obvavex.mobile.ui.components

class HorizontalMetricCardsKeyAt(
    private val key: (Pair<String, String>) -> Any,
    private val items: List<Pair<String, String>>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
