/*
 * Formats a gauge value may use: percent, decimal percent, integer or float.
 */
package ui.gauge

enum class ValueFormat {

    PERCENT,
    DECIMAL_PERCENT,
    INT,
    FLOAT
}
