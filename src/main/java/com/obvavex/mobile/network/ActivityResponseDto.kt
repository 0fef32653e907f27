/*
 * Wraps the activity events; a missing events key yields an empty list.
 */
package com.obvavex.mobile.network

data class ActivityResponseDto(
    val events: List<ActivityEventDto> = emptyList()
)
