package com.obvavex.mobile.ui.screens

import com.obvavex.mobile.network.WithdrawalDto

/**
 * Key selector for withdrawal list items.
 */
internal object WithdrawalIdSelector : (WithdrawalDto) -> Any {
    /**
     * Lazy list keys must be unique, so ids must not repeat.
     */
    override operator fun invoke(it: WithdrawalDto): Any {
        return it.id
    }
}
