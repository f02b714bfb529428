/*
 * Declares the single GET onboarding call, returning the raw Retrofit Response inside an
 * Observable.
 */
package app.api

import app.holder.ValueHolder
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET

interface OnboardingApi {

    @GET("onboarding")
    fun fetchOnboarding(): Observable<Response<ValueHolder<List<String>>>>

}
