/*
 * Draws a titled section with one outlined button that passes the caller's onOpenWebPath a title
 * and a dashboard path for the staking invoice. Calling the instance inside composition runs
 * invoke, which is the composable, and the section holds no state of its own.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.obvavex.mobile.ui.components.SectionHeader

internal class AdvancedStakingDetails(private val onOpenWebPath: (String, String) -> Unit) {
    @Composable
    operator fun invoke() {
                    val v = Arrangement.spacedBy(10.dp)
                    Column(verticalArrangement = v) {
                        SectionHeader(
                            title = "Advanced Staking Details",
                            subtitle = "Open detailed invoice and contract view",
                        )
                        // This title and path pair is the same one OpenStakingInvoice sends, so
                        // both open the same page.
                        OutlinedButton(onClick = { onOpenWebPath("Staking Invoice", "/dashboard/staking/new") }) {
                            Text("Open Staking Invoice")
                        }
                    }
                }
}
