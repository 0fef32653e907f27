/*
 * Renders one metric card for a lazy list index by reading the label-value pair at that index from
 * items and showing it in a default-variant PremiumCard. The label sits above the value.
 */
package com.obvavex.mobile.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class HorizontalMetricCardsItem(
    private val items: List<Pair<String, String>>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The pair's first element is the label and its second is the value. An index outside
        // items throws.
        val (label, value) = items[index]
        PremiumCard(
            modifier = Modifier
                .width(172.dp),
            variant = CardVariant.Default,
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // The smaller label style and onSurfaceVariant color set the label apart from the
                // SemiBold value below it.
                Text(
                    label,
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Text(
                    value,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}
