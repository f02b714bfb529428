package app.bloodpressure

import o2.e
import p2.b_2
import u2.g_2

class FloatValueFormatter(digits: Int) : b_2(digits) {

    // Non-positive values are rendered as an empty label
    override fun a(value: Float, entry: e?, dataSetIndex: Int, viewPortHandler: g_2?): String {
        // NaN fails this comparison too, so it is rendered empty as well.
        return if (value > 0f) {
            this.a.format(value)
        } else {
            ""
        }
    }
}
