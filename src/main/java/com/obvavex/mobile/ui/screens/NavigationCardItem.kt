/*
 * Shows a navigation card with three buttons that only forward clicks to the caller's callbacks;
 * it keeps no state of its own.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvavex.mobile.ui.components.CardVariant
import com.obvavex.mobile.ui.components.PremiumCard
import com.obvavex.mobile.ui.components.SectionHeader

@Composable
internal fun NavigationCardItem(
    onOpenHistory: () -> Unit,
    onOpenMore: () -> Unit,
    onLogout: () -> Unit,
) {
    PremiumCard(modifier = Modifier.fillMaxWidth(), variant = CardVariant.Primary) {
                    // Children are stacked top to bottom with 8 dp between each, the same spacing
                    // the avatar card uses.
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        SectionHeader(title = "Navigation")
                        OutlinedButton(onClick = onOpenHistory) { Text("History") }
                        OutlinedButton(onClick = onOpenMore) { Text("More") }
                        // Logout is a filled Button while History and More are outlined, so it is
                        // drawn with more emphasis than the other two.
                        Button(onClick = onLogout) {
                            Text("Logout")
                        }
                    }
    }
}
