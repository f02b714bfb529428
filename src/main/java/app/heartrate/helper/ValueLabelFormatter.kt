package app.heartrate.helper

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * CHARTS
 * Format của label giá trị trên chart, bỏ trống giá trị <= 0
 */
class ValueLabelFormatter constructor(digits: Int) :
    DefaultValueFormatter(
    digits
) {
    /**
     * Only the value decides the label. The entry, data set index and view port are ignored.
     */
    override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
        return if (value > 0) mFormat.format(value) else ""
    }
}
