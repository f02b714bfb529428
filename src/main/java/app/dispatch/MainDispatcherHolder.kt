package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

@Volatile
private var choreographer: Choreographer? = null

/**
 * Null when creating the main-looper handler throws; callers must handle the missing dispatcher.
 */
@JvmField
val main: HandlerDispatcher? =
    runCatching {
        HandlerContext(
            createHandler(Looper.getMainLooper(), true)
        )
    }.getOrNull()

/**
 * Creates a handler for [looper]. When [async] is set, its messages are asynchronous where the
 * platform allows it; otherwise, or when no suitable constructor exists, a plain handler is returned.
 */
fun createHandler(looper: Looper, async: Boolean): Handler {
    if (async) {
        // From API 28 the static `createAsync` factory is called by reflection.
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }
        // Below 28, the (Looper, Callback, boolean) constructor is tried; if it is absent, a plain
        // handler is returned.
        val constructor = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (ignored: NoSuchMethodException) {
            return Handler(looper)
        }
        // A null callback, and true sets the async flag.
        return constructor.newInstance(looper, null, true)
    }
    return Handler(looper)
}
