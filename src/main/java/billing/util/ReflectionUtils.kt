/*
 * Wraps Java reflection lookups and calls so that failures come back as null instead of as
 * exceptions. Each function returns null when CrashGuard reports the object disabled. It turns the
 * expected reflective failure into a silent null and sends any other throwable to
 * CrashGuard.logError before returning null. Callers therefore cannot tell a miss from a disabled
 * guard or a logged crash.
 */
package billing.util

import android.content.Context
import safety.CrashGuard
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object ReflectionUtils {
    @JvmStatic
    fun findClass(className: String): Class<*>? {
        if (CrashGuard.isDisabled(ReflectionUtils::class.java)) {
            return null
        }
        try {
            return try {
                // Class.forName resolves through the class loader of this object's class and runs
                // the found class's static initializers.
                Class.forName(className)
            } catch (e: ClassNotFoundException) {
                null
            }
        } catch (t: Throwable) {
            CrashGuard.logError(t, ReflectionUtils::class.java)
            return null
        }
    }

    @JvmStatic
    fun loadClass2(context: Context, className: String): Class<*>? {
        if (CrashGuard.isDisabled(ReflectionUtils::class.java)) {
            return null
        }
        try {
            return try {
                // Uses the given context's loader; unlike Class.forName above,
                // ClassLoader.loadClass does not initialize the class.
                context.classLoader.loadClass(className)
            } catch (e: ClassNotFoundException) {
                null
            }
        } catch (t: Throwable) {
            CrashGuard.logError(t, ReflectionUtils::class.java)
            return null
        }
    }

    @JvmStatic
    fun getDeclaredMethodSafe(clazz: Class<*>, methodName: String, vararg parameterTypes: Class<*>): Method? {
        if (CrashGuard.isDisabled(ReflectionUtils::class.java)) {
            return null
        }
        try {
            return try {
                // getDeclaredMethod also finds non-public methods, but only those declared on
                // clazz itself; getMethodSafe below finds only public ones, inherited ones
                // included.
                clazz.getDeclaredMethod(methodName, *parameterTypes)
            } catch (e: NoSuchMethodException) {
                null
            }
        } catch (t: Throwable) {
            CrashGuard.logError(t, ReflectionUtils::class.java)
            return null
        }
    }

    @JvmStatic
    fun getMethodSafe(clazz: Class<*>, methodName: String, vararg parameterTypes: Class<*>): Method? {
        if (CrashGuard.isDisabled(ReflectionUtils::class.java)) {
            return null
        }
        try {
            return try {
                clazz.getMethod(methodName, *parameterTypes)
            } catch (e: NoSuchMethodException) {
                null
            }
        } catch (t: Throwable) {
            CrashGuard.logError(t, ReflectionUtils::class.java)
            return null
        }
    }

    @JvmStatic
    fun invokeMethod(clazz: Class<*>, method: Method, target: Any?, vararg params: Any?): Any? {
        if (CrashGuard.isDisabled(ReflectionUtils::class.java)) {
            return null
        }
        try {
            // A non-null target that is not an instance of clazz makes cast throw
            // ClassCastException, which the outer catch logs; a null target stays null, as a
            // static method needs.
            val castTarget = target?.let { clazz.cast(it) }
            return try {
                // Void methods also return null here, and any exception thrown inside the called
                // method is dropped along with its InvocationTargetException.
                method.invoke(castTarget, *params)
            } catch (e: IllegalAccessException) {
                null
            } catch (e: InvocationTargetException) {
                null
            }
        } catch (t: Throwable) {
            CrashGuard.logError(t, ReflectionUtils::class.java)
            return null
        }
    }
}
