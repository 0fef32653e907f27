/*
 * Implements the settings operations by turning each call's arguments into a request object,
 * passing it to the matching service method, and returning what the inherited execute wrapper
 * yields as an ApiResult. The class holds no state besides the injected service.
 */
package com.obvavex.mobile.repository

import com.obvavex.mobile.network.AvatarUpdateRequest
import com.obvavex.mobile.network.ChangeEmailRequest
import com.obvavex.mobile.network.ChangePasswordRequest
import com.obvavex.mobile.network.GenericSuccessResponse
import com.obvavex.mobile.network.ProfileUpdateRequest
import com.obvavex.mobile.network.ObvavexApiService
import com.obvavex.mobile.network.TwoFaSetupResponse
import com.obvavex.mobile.network.TwoFaVerifyRequest
import com.obvavex.mobile.network.UserSettingsDto

class DefaultSettingsRepository(private val apiService: ObvavexApiService) : BaseRepository(), SettingsRepository {
    /**
     * No request body is built here; the settings come straight from the service call.
     */
    override suspend fun loadSettings(): ApiResult<UserSettingsDto> = execute { apiService.getSettings() }
    /**
     * Only autopilotGrowthEnabled is given, so every other settings field keeps its constructor default.
     */
    override suspend fun updateAutopilot(enabled: Boolean): ApiResult<UserSettingsDto> = execute { apiService.updateSettings(UserSettingsDto(autopilotGrowthEnabled = enabled)) }
    override suspend fun updateProfileName(name: String): ApiResult<GenericSuccessResponse> = execute { apiService.updateProfile(ProfileUpdateRequest(name = name)) }
    /**
     * Both passwords are forwarded exactly as given, with no checks in this method.
     */
    override suspend fun changePassword(oldPassword: String, newPassword: String): ApiResult<GenericSuccessResponse> = execute {
        apiService.changePassword(ChangePasswordRequest(oldPassword = oldPassword, newPassword = newPassword))
    }
    /**
     * The two addresses are sent unchanged, and this method does not compare them itself.
     */
    override suspend fun changeEmail(newEmail: String, confirmEmail: String): ApiResult<GenericSuccessResponse> = execute {
        apiService.changeEmail(ChangeEmailRequest(newEmail = newEmail, confirmEmail = confirmEmail))
    }
    /**
     * The return types of these three methods are inferred from execute and the service calls, not
     * declared.
     */
    override suspend fun setup2Fa() = execute { apiService.setup2Fa() }
    /**
     * The code argument travels in the request field named token.
     */
    override suspend fun verify2Fa(code: String) = execute { apiService.verify2Fa(TwoFaVerifyRequest(token = code)) }
    /**
     * The URL is sent in the field named image.
     */
    override suspend fun updateAvatar(imageUrl: String) = execute { apiService.updateAvatar(AvatarUpdateRequest(image = imageUrl)) }
}
