/*
 * Holds a deque of pending tasks, a busy flag, a Handler bound to the creating thread's looper and
 * a minimum delay.
 */
package ui.widget

import android.os.Handler
import java.util.ArrayDeque

internal class TaskQueue {

    private val pending = ArrayDeque<() -> Unit>()
    private var busy = false

    private val handler = Handler()

    private val minDelay = 4f

    fun setBusy(busy: Boolean) { this.busy = busy }

}
