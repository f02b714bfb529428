/*
 * Declares an empty final subclass of DefaultComparisons that adds nothing.
 */
package app.comparison

class ExtendedComparisons : DefaultComparisons()
