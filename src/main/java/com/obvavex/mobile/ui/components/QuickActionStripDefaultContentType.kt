/*
 * Content-type function that returns null for any item it gets.
 */
package com.obvavex.mobile.ui.components

object QuickActionStripDefaultContentType : (Any) -> Nothing?

{
    override fun invoke(item: Any): Nothing? =
        null
}
