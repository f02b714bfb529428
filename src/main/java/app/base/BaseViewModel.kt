/*
 * View model base that owns a JobManager. When the view model is cleared, it disposes the manager
 * if it is not already disposed and clears any remaining entries, then runs the superclass
 * cleanup.
 */
package app.base

import androidx.lifecycle.MutableLiveData
import jobs.JobManager

open class BaseViewModel : app.common.DisposableViewModel() {

    @Suppress("CanBeVal")
    private var errorLiveData : Lazy<MutableLiveData<Any>> = lazy {MutableLiveData()}
    @Suppress("CanBeVal")
    private var loadingLiveData : Lazy<MutableLiveData<Any>> = lazy {MutableLiveData()}
    val jobManager = JobManager()
    override fun onCleared() {
        if (!jobManager.isDisposed)
            jobManager.dispose()

        if (jobManager.size() > 0)
            jobManager.clear()

        super.onCleared()
    }
}
