/*
 * Maps each activity event to its id, used as the history list's item key.
 */
package com.obvavex.mobile.ui.screens

import com.obvavex.mobile.network.ActivityEventDto

internal object HistoryEventKey : (ActivityEventDto) -> Any {
    override fun invoke(event: ActivityEventDto): Any = event.id
}
