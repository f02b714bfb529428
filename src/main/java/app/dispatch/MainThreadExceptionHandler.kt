package app.dispatch

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * A [CoroutineExceptionHandler] that, on API 26 and 27 only, passes the exception to the
 * thread's uncaught exception pre-handler, looked up by reflection.
 */
class MainThreadExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    /** Holds `this` until the lookup has run, then the found method or null. */
    @Volatile
    private var preHandler: Any? = this

    /**
     * Looks up a public static `Thread.getUncaughtExceptionPreHandler` once and caches the result,
     * null when it is missing or not public and static.
     */
    private fun resolvePreHandler(): Method? =
        preHandler.let { handler ->
            if (handler !== this) {
                // `this` marks "not looked up yet", so a cached null (lookup done, nothing usable)
                // is not mistaken for a pending lookup.
                handler as Method?
            } else
                runCatching {
                    // Any reflection failure becomes null and is cached, so a failed lookup is
                    // never retried.
                    Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
                        .takeIf { method ->
                            Modifier.isPublic(method.modifiers) && Modifier.isStatic(method.modifiers)
                        }
                }.getOrNull().also { method ->
                    preHandler = method
                }
        }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Outside API 26 and 27 the exception is not passed on here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            return
        // With no public static pre-handler getter, nothing is reported.
        val preHandler = resolvePreHandler() ?: return
        (preHandler.invoke(null) as? Thread.UncaughtExceptionHandler)?.uncaughtException(Thread.currentThread(), exception)
    }
}
