/*
 * Declares the app's HTTP endpoints as a Retrofit interface of suspend functions, covering auth,
 * user settings, crypto balances and stakes, referrals and withdrawals. Every method returns
 * Response<T>, so callers must check the status code and error body for a non-2xx reply, because
 * it comes back as a value rather than as a thrown exception. Paths have no leading slash, so
 * Retrofit resolves them beneath the base URL's path. Sign-out needs the token from getCsrfToken,
 * so that call has to come first.
 */
package com.obvavex.mobile.network

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST

interface ObvavexApiService {

    @GET("api/auth/csrf")
    suspend fun getCsrfToken(): Response<CsrfTokenResponse>

    /**
     * Sends form fields rather than JSON. Kotlin callers that leave out the last two send
     * callbackUrl "/login" and json "true".
     */
    @FormUrlEncoded
    @POST("api/auth/signout")
    suspend fun signOut(
        @Field("csrfToken") csrfToken: String,
        @Field("callbackUrl") callbackUrl: String = "/login",
        @Field("json") json: String = "true"
    ): Response<ResponseBody>

    @GET("api/auth/session")
    suspend fun getAuthSession(): Response<SessionDto>

    @GET("api/user/settings")
    suspend fun getSettings(): Response<UserSettingsDto>

    @PATCH("api/user/settings")
    suspend fun updateSettings(@Body payload: UserSettingsDto): Response<UserSettingsDto>

    @PATCH("api/user/profile")
    suspend fun updateProfile(@Body payload: ProfileUpdateRequest): Response<GenericSuccessResponse>

    @POST("api/user/change-password")
    suspend fun changePassword(@Body payload: ChangePasswordRequest): Response<GenericSuccessResponse>

    @POST("api/user/change-email")
    suspend fun changeEmail(@Body payload: ChangeEmailRequest): Response<GenericSuccessResponse>

    @POST("api/user/avatar")
    suspend fun updateAvatar(@Body payload: AvatarUpdateRequest): Response<GenericSuccessResponse>

    @GET("api/user/activity")
    suspend fun getActivity(): Response<ActivityResponseDto>

    /**
     * The query string is fixed in the annotation, so every call sends maxAgeMs=60000 and callers
     * cannot change it.
     */
    @GET("api/crypto/prices?maxAgeMs=60000")
    suspend fun getPrices(): Response<PricesResponseDto>

    @GET("api/crypto/balances")
    suspend fun getBalances(): Response<BalancesResponseDto>

    @GET("api/crypto/currencies")
    suspend fun getCurrencies(): Response<CurrenciesResponseDto>

    @GET("api/referrals/summary")
    suspend fun getReferralSummary(): Response<ReferralSummaryDto>

    @GET("api/referrals/tree")
    suspend fun getReferralTree(): Response<ReferralTreeResponseDto>

    @GET("api/crypto/stakes")
    suspend fun getActiveStakes(): Response<StakesResponseDto>

    @GET("api/withdrawals")
    suspend fun getWithdrawals(): Response<WithdrawalsResponseDto>

    @POST("api/withdrawals")
    suspend fun createWithdrawal(@Body request: WithdrawalCreateRequestDto): Response<WithdrawalCreateResponseDto>

    @POST("api/crypto/claims")
    suspend fun claimRewards(@Body payload: Map<String, @JvmSuppressWildcards Any?>): Response<ClaimResponseDto>

    @POST("api/crypto/stakes")
    suspend fun createStake(@Body request: CreateStakeRequestDto): Response<CreateStakeResponseDto>

    @POST("api/crypto/paykassa/create-payment")
    suspend fun createPayment(@Body request: CreatePaymentRequestDto): Response<CreatePaymentResponseDto>

    /**
     * Calling this with no argument posts an empty map as the body.
     */
    @POST("api/auth/2fa/setup")
    suspend fun setup2Fa(@Body payload: Map<String, @JvmSuppressWildcards Any?> = emptyMap()): Response<TwoFaSetupResponse>

    @POST("api/auth/2fa/verify")
    suspend fun verify2Fa(@Body payload: TwoFaVerifyRequest): Response<GenericSuccessResponse>
}
