/*
 * Supplies the tab entries as pairs of a title string resource and an icon drawable. Their order
 * sets the tab positions that MainActivity maps to its page list. Being a function object lets it
 * be passed straight to lazy.
 */
package com.velritra.heartrate.function

import com.velritra.heartrate.R

object TabItemsProvider : () -> List<Pair<Int, Int>> {
    override fun invoke(): List<Pair<Int, Int>> =
        listOf(
            Pair(R.string.measure, R.drawable.ic_measure),
            Pair(R.string.history, R.drawable.ic_history),
            Pair(R.string.info, R.drawable.ic_info),
            Pair(R.string.me, R.drawable.ic_me)
        )
}
