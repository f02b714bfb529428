/*
 * Four style constants that gauge drawing code in this package can choose between.
 */
package ui.gauge

enum class GaugeStyle {

    STYLE_SWEEP,
    STYLE_RADIAL,
    STYLE_LINEAR,
    STYLE_CANDY_CANE
}
