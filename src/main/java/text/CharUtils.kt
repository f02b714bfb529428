/*
 * Converts chars to decimal digit values and compares chars with optional case folding.
 */
package text

internal class CharUtils {

    companion object {

        @JvmStatic
        fun toDecimalDigit(char: Char): Int {
            // check decimal digit
            val value = Character.digit(char, 10)
            // Character.digit returns -1 for non-digits, so '7' yields 7 while 'x' throws.
            if (value < 0) {
                throw IllegalArgumentException("Char $char is not a decimal digit")
            }
            return value
        }

        @JvmStatic
        fun charsEqual(char1: Char, char2: Char, ignoreCase: Boolean): Boolean {
            if (char1 == char2) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            val upper1 = char1.uppercaseChar()
            val upper2 = char2.uppercaseChar()
            // Checking lowercase after uppercase catches pairs whose uppercase forms differ yet
            // share a lowercase form.
            return upper1 == upper2 || upper1.lowercaseChar() == upper2.lowercaseChar()
        }
    }
}
