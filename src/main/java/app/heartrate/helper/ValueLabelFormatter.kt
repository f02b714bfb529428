package app.heartrate.helper

import a4.b_2
import f4.g_2
import z3.e_2

/**
 * CHARTS
 * Format của label giá trị trên chart, bỏ trống giá trị <= 0
 */
class ValueLabelFormatter constructor(digits: Int) :
    b_2(
    digits
) {
    /**
     * Only the value decides the label. The entry, data set index and view port are ignored.
     */
    override fun a(value: Float, entry: e_2?, dataSetIndex: Int, viewPortHandler: g_2?): String {
        return if (value > 0) a.format(value) else ""
    }
}
