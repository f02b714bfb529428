/*
 * Bundles executors for disk, network and main-thread work. The no-arg constructor gives disk one
 * thread, network THREAD_COUNT threads and main-thread work a Handler.
 */
package app.common

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AppExecutors
constructor(
    private var diskIO: Executor,
    private var networkIO: Executor,
    private var mainThread: Executor
) {
    private val coroutineContext = Dispatchers.Default + LoggingExceptionHandler()
    private var computeExecutor: Executor = Executors.newFixedThreadPool(THREAD_COUNT)

    // Posts each command to a Handler on the main Looper, so it runs later on the UI thread rather
    // than inline.
    private class MainThreadExecutor : Executor {
        private val mainThreadHandler: Handler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            mainThreadHandler.post(command)
        }
    }

    constructor() : this(
        Executors.newSingleThreadExecutor(),
        Executors.newFixedThreadPool(THREAD_COUNT),
        MainThreadExecutor()
    )

    companion object {
        private const val THREAD_COUNT = 3
    }
}
