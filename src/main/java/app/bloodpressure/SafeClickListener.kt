package app.bloodpressure

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private var interval: Int = 1000,
    private val listener: (View) -> Unit
) : View.OnClickListener {

    /**
     * Starting at 0 lets the first click through once uptime exceeds interval.
     */
    private var lastClickTime: Long = 0

    // Ignores clicks arriving within interval ms of the last accepted one
    override fun onClick(v: View) {
        // elapsedRealtime is monotonic, so wall-clock changes neither block nor release clicks.
        // Each instance keeps its own timer.
        if (SystemClock.elapsedRealtime() - lastClickTime < interval) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        listener(v)
    }
}
