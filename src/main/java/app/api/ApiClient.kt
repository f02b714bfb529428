/*
 * Builds one shared Retrofit service for the onboarding endpoint over an OkHttp client that adds a
 * JSON content-type header to every request and uses 30-second timeouts. getOrCreate builds the
 * client on its first call, and later calls return that same client. The constructor wires the
 * HTTP client, a Gson converter and an RxJava2 call adapter, so service calls come back as
 * Observables. Callers reach the endpoint through getOrCreate().api.
 */
package app.api

import android.annotation.SuppressLint
import com.google.gson.GsonBuilder
import java.lang.reflect.Modifier
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient {

    companion object {
        private var instance: ApiClient? = null
        /**
         * Returns the cached client, building it and its whole HTTP stack only when none exists
         * yet.
         */
        fun getOrCreate(): ApiClient {
            if (instance == null) {
                instance = ApiClient()
            }
            return instance!!
        }

        /**
         * Copies the outgoing request with the header added and passes the copy down the chain;
         * addHeader appends, so an existing Content-type value is kept alongside it.
         */
        private fun addJsonHeader(chain: Interceptor.Chain): Response {
            val request = chain
                .request()
                .newBuilder()
                .addHeader("Content-type", "application/json")
                .build()
            return chain.proceed(request)
        }
    }

    val api: OnboardingApi

    init {
        val okHttpClient = createHttpClient(createLoggingInterceptor())
        // Gson skips final, transient and static fields, so backing fields of Kotlin val
        // properties are neither read nor written, and serializeNulls writes null fields out
        // instead of dropping them.
        val gson = GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
            .serializeNulls()
            .create()

        // The base URL ends with a slash, which Retrofit requires for relative paths such as
        // onboarding to resolve under it. The system property onboarding.api.url points runs and
        // tests at the stand-in server (stubs/server).
        api = Retrofit.Builder()
            .baseUrl(System.getProperty("onboarding.api.url", "https://apps.acme.example/api/acme/heart-rate/"))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(OnboardingApi::class.java)
    }

    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        val logging = HttpLoggingInterceptor()
        // At level NONE this interceptor logs nothing; raise the level to see traffic.
        logging.level = HttpLoggingInterceptor.Level.NONE
        return logging
    }

    @SuppressLint("LogNotTimber")
    private fun createHttpClient(loggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Application interceptors run in the order added, so the logger sees each request before
        // the JSON header is attached.
        builder.interceptors().add(loggingInterceptor)
        builder.interceptors().add(Interceptor { chain -> addJsonHeader(chain) })
        builder.connectTimeout(30, TimeUnit.SECONDS)
        builder.readTimeout(30, TimeUnit.SECONDS)
        builder.writeTimeout(30, TimeUnit.SECONDS)

        return builder.build()
    }
}
