package chart

import com.robinhood.spark.SparkAdapter

/**
 * Pulse line of the measure screen: the readings in arrival order.
 */
class ChartAdapter(private val values: ArrayList<Float>) : SparkAdapter() {

    override fun getCount(): Int = values.size

    override fun getItem(index: Int): Any = values[index]

    override fun getY(index: Int): Float = values[index]

    fun setValues(items: List<Float>) {
        values.clear()
        values.addAll(items)
        notifyDataSetChanged()
    }

    fun addValue(value: Float) {
        values.add(value)
        notifyDataSetChanged()
    }

    // Scrolls the line by one step: the oldest point goes and the latest value repeats.
    fun advance() {
        if (values.isEmpty()) return
        values.add(values.last())
        values.removeAt(0)
        notifyDataSetChanged()
    }

    fun reset() {
        values.clear()
        notifyDataSetChanged()
    }
}
