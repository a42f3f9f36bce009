/*
 * Builds and caches one Retrofit client for the meeting server and refreshes the Zoom token when a
 * request is rejected. instance() creates the shared OkHttpClient with TokenAuthenticator under a
 * lock, then builds Retrofit on that client. On a rejected response, the authenticator blocks the
 * OkHttp thread while a separate client calls the token endpoint with the stored refresh token. On
 * success it saves both new tokens in UserInfo and retries the request with a new Bearer header.
 */
package com.zalriren.snaphomework.networkoperations

import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.zoom.ZoomToken

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

import retrofit2.converter.gson.GsonConverterFactory

import retrofit2.Retrofit

import java.util.HashMap

class ZoomNetworkClient {
    // Refreshes the Zoom access token when a request is rejected and retries it with the new token
    private class TokenAuthenticator: Authenticator{
        /**
         * OkHttp calls this with the rejected response; the returned request is sent as a retry,
         * while null ends the retry and hands the rejected response to the caller.
         */
        override fun authenticate(route: Route?, response: Response): Request? {
            // runBlocking makes the OkHttp thread wait for the suspending refresh call to finish.
            return runBlocking {
                val resultWrapper = getUpdatedToken()
                if (resultWrapper is ResultWrapper.Success){
                    UserInfo.getInstance(SnapApplication.getContext()).zoomAuthToken = resultWrapper.value.access_token
                    UserInfo.getInstance(SnapApplication.getContext()).zoomRefreshToken = resultWrapper.value.refresh_token
                    return@runBlocking response.request.newBuilder()
                        .header("Authorization", "Bearer " + resultWrapper.value.access_token)
                        .build()
                }else if (resultWrapper is ResultWrapper.GenericError){
                    // A 401 on the refresh call means the refresh token itself was refused, so
                    // both stored tokens are cleared; any other error code leaves them unchanged.
                    if (resultWrapper.code == 401){
                        UserInfo.getInstance(SnapApplication.getContext()).zoomAuthToken = ""
                        UserInfo.getInstance(SnapApplication.getContext()).zoomRefreshToken = ""
                    }
                }
                // Reached for any result other than Success, so the original failure goes back to
                // the caller.
                return@runBlocking null
            }
        }
        private suspend fun getUpdatedToken(): ResultWrapper<ZoomToken> {
            return NetworkCommonRequest.getInstance().safeApiCall(Dispatchers.IO) {
                val sharedPrefs = UserInfo.getInstance(SnapApplication.getContext())
                val params = HashMap<String, String>()
                params["grant_type"] = "refresh_token"
                params["refresh_token"] = sharedPrefs.zoomRefreshToken
                // This client has no authenticator, since initHttpClient() is called with its null
                // default, so a rejected refresh call does not start another refresh.
                val retrofit: Retrofit = Retrofit.Builder()
                    .baseUrl(ServerConfig.MEETING_URL)
                    .client(initHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()

                val webServices: WebServices = retrofit.create(WebServices::class.java)
                // The refresh token goes both in this query string and in the params map passed
                // with the call.
                val url = ServerConfig.MEETING_URL + "oauth/token?grant_type=refresh_token&refresh_token=${sharedPrefs.zoomRefreshToken}"
                webServices.zoomAccessToken(url, params)
            }
        }
    }

    /**
     * Construction throws once instance() has built the shared Retrofit, and succeeds before that.
     */
    init {
        if (retrofit != null){
            throw RuntimeException("Use single instance")
        }
    }

    companion object{
        private var requestTimeout = 60L
        @Volatile
        private var okHttpClient: OkHttpClient? = null
        private fun initHttpClient(authenticator: Authenticator? = null) : OkHttpClient{
            val builder =  OkHttpClient().newBuilder()
                .connectTimeout(requestTimeout,TimeUnit.SECONDS)
                .readTimeout(requestTimeout,TimeUnit.SECONDS)
                .writeTimeout(requestTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .followRedirects(true)
                .followSslRedirects(true)

            if(authenticator != null)
                builder.authenticator(authenticator)

            // Every request gets Accept and Content-Type JSON headers; addHeader appends them
            // rather than replacing existing values.
            builder.addInterceptor{ chain ->
                val original = chain.request()
                val request = original.newBuilder()
                    .addHeader("Accept", "application/json")
                    .addHeader("Content-Type", "application/json")
                    .build()
                chain.proceed(request)
            }
            return builder.build()
        }

        @Volatile
        private var retrofit: Retrofit? = null
        fun instance(): Retrofit{
            // The lock lets only one thread create the client and Retrofit. The client is built
            // first because Retrofit is built on it.
            synchronized(this){
                if(okHttpClient == null)
                    okHttpClient = initHttpClient(TokenAuthenticator())
                if(retrofit == null){
                    retrofit = Retrofit.Builder()
                        .baseUrl(ServerConfig.MEETING_URL)
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                }
                return retrofit!!
            }
        }
    }
}
