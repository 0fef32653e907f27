/*
 * Fetches activity through the API service and the shared response handling, unwrapping the event
 * list on success.
 */
package com.obvavex.mobile.repository

import com.obvavex.mobile.network.ActivityEventDto
import com.obvavex.mobile.network.ObvavexApiService

class DefaultActivityRepository(
    private val apiService: ObvavexApiService,
) : BaseRepository(), ActivityRepository {

    override suspend fun loadActivity(): ApiResult<List<ActivityEventDto>> =
        execute { apiService.getActivity() }.let { result ->
            when (result) {
                is ApiResult.Success -> ApiResult.Success(result.data.events)
                is ApiResult.Error -> result
                is ApiResult.Unauthorized -> ApiResult.Unauthorized
            }
        }
}
