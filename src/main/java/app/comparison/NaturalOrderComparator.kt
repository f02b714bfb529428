/*
 * Compares comparables by their own order; reversing yields the reverse-order singleton.
 */
package app.comparison

import java.util.Comparator

internal object NaturalOrderComparator : Comparator<Comparable<Any?>> {
  override fun compare(a: Comparable<Any?>, b: Comparable<Any?>) = a.compareTo(b)
  override fun reversed(): Comparator<Comparable<Any?>> = ReverseOrderComparator
}
