/*
 * Fetches onboarding strings off the main thread and publishes them on the main thread through the
 * LiveData that getItems returns. Nothing is fetched until loadData is called.
 */
package app.ui

import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import app.bloodpressure.hasItems
import app.common.DisposableViewModel
import app.holder.ValueHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class OnboardingViewModel : DisposableViewModel() {

    private val liveData by lazy { MutableLiveData<List<String>>() }

    fun loadData() {
        // The subscription is kept in the view model's disposables container.
        getDisposables().add(
            ApiClient
                .getOrCreate()
                .api
                .fetchOnboarding()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onResponse(it) }, { onError(it) })
        )
    }

    private fun onResponse(response: Response<ValueHolder<List<String>>>) {
        // The list is published only when hasItems accepts the body's value. Otherwise null is
        // published, just as onError does, so observers must handle null.
        if (response.body()?.value.hasItems()) {
            liveData.value = response.body()!!.value!!
        } else {
            liveData.value = null
        }
    }

    private fun onError(error: Throwable) {
        liveData.value = null
    }

    fun getItems(): MutableLiveData<List<String>> {
        return liveData
    }

}
