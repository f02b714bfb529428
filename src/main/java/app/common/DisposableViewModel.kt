/*
 * ViewModel base that owns one CompositeDisposable. Subclasses fill it through getDisposables, and
 * it is disposed when the ViewModel is cleared.
 */
package app.common

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

@Suppress("unused")
open class DisposableViewModel : ViewModel() {
    private val stateLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData()
    }

    private val eventLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData()
    }

    private val disposables = CompositeDisposable()

    override fun onCleared() {
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
        if (disposables.size() > 0) {
            disposables.clear()
        }
        super.onCleared()
    }

    /**
     * Anything added after onCleared is disposed immediately instead of being held.
     */
    fun getDisposables(): CompositeDisposable {
        return disposables
    }
}
