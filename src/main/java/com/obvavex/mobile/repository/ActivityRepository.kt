package com.obvavex.mobile.repository

import com.obvavex.mobile.network.ActivityEventDto

/** Loads the activity event feed. */
interface ActivityRepository {
    /**
     * Yields only the event list; failures arrive as Error or Unauthorized.
     */
    suspend fun loadActivity(): ApiResult<List<ActivityEventDto>>
}
