/*
 * Picks between the two render modes, VIEW and STROKE_ONLY, for gauge drawing.
 */
package ui.gauge

enum class RenderMode {
    VIEW,
    STROKE_ONLY
}
