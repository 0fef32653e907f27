package com.obvavex.mobile.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/** A row of label/value cards, keyed by label. */
@Composable
fun HorizontalMetricCards(items: List<Pair<String, String>>) {
    // The item class is called directly: handed to items() as a function value its composable
    // invoke is not found at run time.
    val item = HorizontalMetricCardsItem(items)
    LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        items(
            count = items.size,
            key = HorizontalMetricCardsKeyAt(HorizontalMetricCardsKey(), items),
            contentType = HorizontalMetricCardsContentTypeAt(HorizontalMetricCardsDefaultContentType, items),
        ) { index -> item(this, index) }
    }
}
