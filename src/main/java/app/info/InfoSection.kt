/*
 * Holds one section's title string resource and its line string resources.
 */
package app.info

class InfoSection(val titleRes: Int, val content: List<Int>)
