/*
 * Builds one ApiClient whose Retrofit service runs on an OkHttp client that passes the shared
 * WebView CookieManager to its cookie and CSRF interceptors. Requests pass through the
 * interceptors in the order they are added, and Moshi maps JSON bodies onto the Kotlin DTOs.
 */
package com.obvavex.mobile.network

import android.content.Context
import android.webkit.CookieManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.obvavex.mobile.config.AppConfig
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builder and composition root for native HTTP networking.
 *
 * Native API calls share the WebView cookie store and send CSRF headers
 * taken from it.
 */
class ApiClient private constructor(
    val cookieManager: CookieManager,
    val apiService: ObvavexApiService
) {
    companion object {
        /**
         * The constructor is private, so this is the only way to get an instance.
         */
        fun create(context: Context): ApiClient {
            // getInstance returns a process-wide singleton, so accepting cookies here also affects
            // every WebView in the app.
            val cookieManager = CookieManager.getInstance().apply {
                setAcceptCookie(true)
            }

            val loggingInterceptor = HttpLoggingInterceptor().apply {
                level = if (BuildConfigProvider.isDebug()) {
                    HttpLoggingInterceptor.Level.BASIC
                } else {
                    HttpLoggingInterceptor.Level.NONE
                }
            }

            // Responses travel back through the interceptors in reverse order, so
            // CookieResponseInterceptor sees each response first.
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(CookieRequestInterceptor(cookieManager))
                .addInterceptor(CsrfHeaderInterceptor(cookieManager))
                .addInterceptor(loggingInterceptor)
                .addInterceptor(CookieResponseInterceptor(cookieManager))
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()

            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()

            // Retrofit rejects a base URL that does not end in a slash, so an obvavex.baseUrl
            // override must end with one.
            val retrofit = Retrofit.Builder()
                .baseUrl(AppConfig.baseUrl)
                .client(okHttpClient)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()

            return ApiClient(
                cookieManager = cookieManager,
                apiService = retrofit.create(ObvavexApiService::class.java)
            )
        }
    }
}
