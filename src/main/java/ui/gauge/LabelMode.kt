/*
 * Picks between the two label modes, VIEW and TEXT_ONLY, for gauge labels.
 */
package ui.gauge

enum class LabelMode {
    VIEW,
    TEXT_ONLY
}
