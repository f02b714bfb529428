/*
 * Orders nullable comparables with null first and hands out the shared natural-order comparator,
 * cast to any type.
 */
package app.comparison

fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int {
  if (a === b) return 0
  if (a == null) return -1
  if (b == null) return 1
  @Suppress("UNCHECKED_CAST")
  return (a as Comparable<Any>).compareTo(b)
}

@Suppress("UNCHECKED_CAST")
fun <T : Comparable<in T>> naturalOrder(): Comparator<T> = NaturalOrderComparator as Comparator<T>
