/*
 * Pairs a group title string resource with its rows' string resource ids.
 */
package info

import androidx.annotation.StringRes

class InfoGroup(@StringRes val titleRes: Int, val content: List<Int>)
