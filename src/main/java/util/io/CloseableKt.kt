/*
 * Closes after a block. A close failure is added as suppressed to the block's own exception and
 * never replaces it; a null receiver is a no-op.
 */
package util.io

import java.io.Closeable

internal fun Closeable?.closeFinally(e: Throwable?) = when {
    this == null -> {}
    e == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            e.addSuppressed(closeException)
        }
}
