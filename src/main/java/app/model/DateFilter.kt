/*
 * Holds a filter type code and an optional pair of Long bounds.
 */
package app.model

data class DateFilter(
    val type: Int,
    val range: Pair<Long, Long>?
)
