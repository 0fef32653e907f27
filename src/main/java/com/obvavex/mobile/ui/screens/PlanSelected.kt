/*
 * Stores the plan code that belongs to a picked label.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableState

internal class PlanSelected(private val selectedPlanCode: MutableState<String>) : (String) -> Unit {
    override fun invoke(label: String) {
                            // The label is matched against the second element of each PLAN_OPTIONS
                            // pair, and a label with no match falls back to the first pair's code.
                            selectedPlanCode.value = PLAN_OPTIONS.firstOrNull { it.second == label }?.first ?: PLAN_OPTIONS.first().first
                        }
}
