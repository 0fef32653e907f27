/*
 * Turns an index into a content type by applying contentType to items[index].
 */
package com.obvavex.mobile.ui.components

class QuickActionStripContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Pair<String, () -> Unit>>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
