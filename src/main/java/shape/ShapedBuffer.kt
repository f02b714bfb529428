package shape

import kotlin.math.min

/**
 * Holds float data laid out in a multi-dimensional shape.
 */
class ShapedBuffer(
    // Shape of the data stored in this buffer.
    private var shape: IntArray
) {
    // Number of elements in the buffer.
    private var size: Int = ShapeUtils.computeProduct(shape)
    // The buffer that hosts the data.
    private var buffer: FloatArray = FloatArray(size)

    /**
     * Gets the size of one dimension.
     *
     * @param dimensionIndex The dimension index, whose value is non-negative and smaller than rank.
     * @see #getRank() to get the rank.
     */
    fun getDim(dimensionIndex: Int): Int {
        return shape[dimensionIndex]
    }

    /** Gets the rank of the buffer.  */
    val rank: Int
         get() = shape.size

    /**
     * Gets the backing linear buffer.
     *
     */
    val data: FloatArray
        get() = buffer

    /**
     * Reshapes the buffer, keeping the leading values that fit into the new size.
     *
     * @param shape the new shape with non-negative values.
     */
    fun reshape(shape: IntArray) {
        this.shape = shape
        val newSize = ShapeUtils.computeProduct(shape)
        val newBuffer = FloatArray(newSize)
        System.arraycopy(buffer, 0, newBuffer, 0, min(size, newSize))
        buffer = newBuffer
        size = newSize
    }

    companion object ShapeUtils {
        /**
         * Calculates the number of elements for a shape.
         *
         */
        private fun computeProduct(shape: IntArray): Int {
            if (shape.isEmpty()) {
                throw UnsupportedOperationException("Empty array can't be reduced.")
            }
            var result = shape.get(0)
            for (i in 1..(shape.size - 1)) {
                result = result * shape.get(i)
            }
            return result
        }

    }
}
