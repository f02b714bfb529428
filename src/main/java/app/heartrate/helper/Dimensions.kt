package app.heartrate.helper

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/** Pixel sizes from dp and sp, and the screen height. */
object Dimensions {
    fun dp(value: Int): Int = value.dpToPx()

    fun spToPx(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value.toFloat(), Resources.getSystem().displayMetrics).toInt()

    fun screenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
