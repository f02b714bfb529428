/*
 * Callbacks for an arc interaction: start, position updates and progress updates.
 */
package ui.gauge

internal interface ArcListener {

    fun onStart()

    fun onPosition(x: Float, y: Float)

    fun onProgress(progress: Float)
}
