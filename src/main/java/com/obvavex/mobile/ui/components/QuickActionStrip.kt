package com.obvavex.mobile.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/** A row of outlined buttons, one per label and action, keyed by label. */
@Composable
fun QuickActionStrip(items: List<Pair<String, () -> Unit>>) {
    // The item class is called directly: handed to items() as a function value its composable
    // invoke is not found at run time.
    val item = QuickActionStripItem(items)
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(
            count = items.size,
            key = QuickActionStripKeyAt(QuickActionStripKey(), items),
            contentType = QuickActionStripContentTypeAt(QuickActionStripDefaultContentType, items),
        ) { index -> item(this, index) }
    }
}
