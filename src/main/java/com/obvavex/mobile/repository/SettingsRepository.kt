/*
 * Declares user-settings operations, each returning an ApiResult: loading settings, editing
 * profile name, avatar, email and password, switching autopilot, and two-factor setup.
 */
package com.obvavex.mobile.repository

import com.obvavex.mobile.network.GenericSuccessResponse
import com.obvavex.mobile.network.TwoFaSetupResponse
import com.obvavex.mobile.network.UserSettingsDto

interface SettingsRepository {
    suspend fun loadSettings(): ApiResult<UserSettingsDto>

    suspend fun updateProfileName(name: String): ApiResult<GenericSuccessResponse>

    suspend fun updateAvatar(imageUrl: String): ApiResult<GenericSuccessResponse>

    /**
     * Unlike the other updates, this returns the full settings rather than a generic success
     * response.
     */
    suspend fun updateAutopilot(enabled: Boolean): ApiResult<UserSettingsDto>

    suspend fun changeEmail(newEmail: String, confirmEmail: String): ApiResult<GenericSuccessResponse>

    suspend fun changePassword(
        oldPassword: String,
        newPassword: String,
    ): ApiResult<GenericSuccessResponse>

    /**
     * Starting setup returns a dedicated TwoFaSetupResponse, while verify2Fa reports only generic
     * success.
     */
    suspend fun setup2Fa(): ApiResult<TwoFaSetupResponse>

    suspend fun verify2Fa(code: String): ApiResult<GenericSuccessResponse>
}
