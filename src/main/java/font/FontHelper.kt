/*
 * Turns font resource ids into typefaces and sets them on text views that are held through weak
 * references. initFont reads the font id from the view's styled attributes and sets nothing when
 * the attribute is absent, so the font can still be given later through setFont.
 */
package font

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat
import com.velritra.heartrate.R
import java.lang.ref.WeakReference

/**
 * The !! throws if ResourcesCompat returns no typeface for the id.
 */
fun loadTypeface(@FontRes font: Int, context: Context): Typeface =
    ResourcesCompat.getFont(context, font)!!

/** Applies the font a text view names in its `customFont` attribute, or one given later. */
object FontHelper {
    fun initFont(view: WeakReference<out TextView>, context: Context, attrs: AttributeSet) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.singleAttr)
        val font = attributes.getResourceId(R.styleable.singleAttr_customFont, 0)
        // The attribute array is recycled right after the id is read, before any font is loaded.
        attributes.recycle()
        if (font != 0) setFont(view, font, context)
    }

    fun setFont(view: WeakReference<out TextView>, @FontRes font: Int, context: Context) {
        // If the view has been collected, get() is null and the typeface is not loaded at all.
        view.get()?.typeface = loadTypeface(font, context)
    }
}
