/*
 * Declares an empty open class that other comparison types can extend.
 */
package app.comparison

open class DefaultComparisons
