/*
 * Field change handler that copies each typed value into the hoisted two-factor code state,
 * unchanged.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableState

class TwoFaCodeChanged(
    private val twoFaCode: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        twoFaCode.value = it
    }
}
