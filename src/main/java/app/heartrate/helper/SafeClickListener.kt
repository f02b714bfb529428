/*
 * Drops clicks that arrive within intervalMs of the last accepted click, timed with
 * elapsedRealtime, and passes the rest to onSafeClick.
 */
package app.heartrate.helper

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private var intervalMs: Int = 1000,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < intervalMs) return
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeClick(v)
    }
}
