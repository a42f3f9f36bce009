/*
 * Builds one Retrofit instance lazily on the first getClient call and hands that same instance to
 * every later caller. It uses an OkHttp client with 30-second connect, read and write timeouts,
 * Gson conversion and RxJava 2 call adapters.
 */
package com.zalriren.snaphomework.networkoperations

import com.zalriren.snaphomework.ServerConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** The Retrofit instance for the app's backend, based at ServerConfig.BASE_URL. */
object ApiClient {
    private var retrofit: Retrofit? = null

    @JvmStatic
    @Synchronized
    fun getClient(): Retrofit {
        if (retrofit == null) {
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
            retrofit = Retrofit.Builder()
                .baseUrl(ServerConfig.BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }
        return retrofit!!
    }

    /**
     * A Kotlin property that delegates to getClient; Java sees its getter as client().
     */
    val client: Retrofit
        @JvmName("client") get() = getClient()
}
