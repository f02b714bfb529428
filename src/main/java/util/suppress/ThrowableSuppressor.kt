package util.suppress

import util.random.DefaultRandom
import util.random.RandomSource
import java.lang.reflect.Method

open class ThrowableSuppressor {

  open fun addSuppressed(cause: Throwable, exception: Throwable) {
    // Does nothing when Throwable has no one-argument addSuppressed method, since the lookup then
    // yields null.
    SuppressionMethods.addSuppressedMethod?.invoke(cause, exception)
  }

  open fun createDefaultSource(): RandomSource = DefaultRandom()

  private object SuppressionMethods {

    // Looked up once, on first use of this object.
    @JvmField
    val addSuppressedMethod: Method? =
      Throwable::class.java.methods.firstOrNull { it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java }

    @JvmField
    val getSuppressedMethod: Method? =
      Throwable::class.java.methods.firstOrNull { it.name == "getSuppressed" }
  }
}
