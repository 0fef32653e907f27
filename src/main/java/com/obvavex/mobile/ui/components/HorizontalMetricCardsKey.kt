/*
 * Keys each metric pair by its label, which is the pair's first element.
 */
package com.obvavex.mobile.ui.components

class HorizontalMetricCardsKey : (Pair<String, String>) -> String {
    override fun invoke(item: Pair<String, String>): String = item.first
}
