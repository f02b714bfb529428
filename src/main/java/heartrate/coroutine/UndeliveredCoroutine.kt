/*
 * Channel coroutine variant that, once cancellation succeeds, hands the element it still holds to
 * onUndelivered with the continuation's context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package heartrate.coroutine

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.internal.callUndeliveredElement

internal class UndeliveredCoroutine<E>(
    element: E, cont: CancellableContinuation<Unit>,
    @JvmField val onUndelivered: (E) -> Unit
) : ChannelCoroutine<E>(element, cont) {
    override fun tryCancel(): Boolean {
        // A failed cancel returns false without calling the handler.
        if (!super.tryCancel()) return false
        handleCancellation()
        return true
    }

    override fun handleCancellation() {
        onUndelivered.callUndeliveredElement(element, cont.context)
    }
}
