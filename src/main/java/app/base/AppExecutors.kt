/*
 * Holds the app's executors: a single-thread disk executor, a three-thread network pool and a
 * main-thread executor that posts to the main looper. It also builds a separate three-thread pool
 * and a coroutine context that pairs Dispatchers.IO with a handler that only prints uncaught
 * exceptions.
 */
package app.base

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Tests can pass their own executors through this internal constructor instead of the defaults
 * below.
 */
class AppExecutors @VisibleForTesting internal constructor(
    private val diskIO: Executor,
    private val networkIO: Executor,
    private val mainThread: Executor
) {

    private val workerThread: java.util.concurrent.Executor = Executors.newFixedThreadPool(3)
    private val coroutineContext: CoroutineContext = Dispatchers.IO + CoroutineErrorHandler

    /**
     * The single-thread disk executor runs disk tasks one at a time, in the order they were
     * submitted.
     */
    constructor() : this(
        Executors.newSingleThreadExecutor(),
        Executors.newFixedThreadPool(3),
        MainThreadExecutor()
    )

    private class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            // Even when called on the main thread, the command is queued and runs after the
            // current main-thread work.
            mainThreadHandler.post(command)
        }
    }

    /**
     * Keyed by CoroutineExceptionHandler, so adding it to a context with + installs it as that
     * context's exception handler.
     */
    private object CoroutineErrorHandler : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) =
            exception.printStackTrace()

    }
}
