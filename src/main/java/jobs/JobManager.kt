package jobs

/** The bag of running Rx work a ViewModel disposes when it is cleared. */
typealias JobManager = io.reactivex.disposables.CompositeDisposable
