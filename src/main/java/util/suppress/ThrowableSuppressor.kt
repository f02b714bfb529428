/*
 * Attaches suppressed exceptions through a reflective lookup of Throwable.addSuppressed and
 * supplies a default random source; both methods are open so subclasses can replace them.
 */
package util.suppress

import java.lang.reflect.Method
import kotlin.random.Random
import kotlin.random.asKotlinRandom

open class ThrowableSuppressor {

  open fun addSuppressed(cause: Throwable, exception: Throwable) {
    // If no matching method was found, the safe call skips invoke and nothing happens.
    SuppressionMethods.addSuppressedMethod?.invoke(cause, exception)
  }

  open fun createDefaultSource(): Random = java.util.Random().asKotlinRandom()

  private object SuppressionMethods {

    @JvmField
    val addSuppressedMethod: Method? =
      Throwable::class.java.methods.firstOrNull { it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java }

    @JvmField
    val getSuppressedMethod: Method? =
      Throwable::class.java.methods.firstOrNull { it.name == "getSuppressed" }
  }
}
