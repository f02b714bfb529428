/*
 * Immutable filter made of a type code and an optional pair of Long bounds.
 */
package data.model

data class DateFilter(val type: Int, val range: Pair<Long, Long>?)
