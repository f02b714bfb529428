/*
 * Appends a value to an Appendable through a transform if one is given, else through the
 * best-matching append overload.
 */
package text

import java.io.IOException

internal class AppendUtils {

    companion object {

        @JvmStatic
        @Throws(IOException::class)
        fun <T> appendValue(appendable: Appendable, value: T, transform: ((T) -> CharSequence)?) {
            when {
                transform != null -> appendable.append(transform(value))
                // Null also matches here, and Appendable then appends the text null.
                value is CharSequence? -> appendable.append(value)
                value is Char -> appendable.append(value)
                else -> appendable.append(value.toString())
            }
        }
    }
}
