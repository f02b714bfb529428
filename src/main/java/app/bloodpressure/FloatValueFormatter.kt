/*
 * Formats chart labels with the digit count given to DefaultValueFormatter, and shows zero or
 * negative values as blank labels.
 */
package app.bloodpressure

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler

class FloatValueFormatter(digits: Int) : DefaultValueFormatter(digits) {

    // Non-positive values are rendered as an empty label
    override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
        return if (value > 0f) {
            // mFormat is the number format that the base class builds from digits.
            this.mFormat.format(value)
        } else {
            ""
        }
    }
}
