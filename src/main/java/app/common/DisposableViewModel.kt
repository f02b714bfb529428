package app.common

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import gd.a_2

@Suppress("unused")
open class DisposableViewModel : ViewModel() {
    private val stateLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData()
    }

    private val eventLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData()
    }

    /**
     * One container per ViewModel, shared with callers through getDisposables.
     */
    private val disposables = a_2()

    /**
     * Both guarded calls run before super.onCleared.
     */
    override fun onCleared() {
        if (disposables.f()) {
            disposables.dispose()
        }
        if (disposables.g() > 0) {
            disposables.d()
        }
        super.onCleared()
    }

    fun getDisposables(): a_2 {
        return disposables
    }
}
