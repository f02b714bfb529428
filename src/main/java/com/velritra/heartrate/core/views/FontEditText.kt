/*
 * An EditText that applies a custom font from its XML attributes at construction, by passing a
 * weak reference to itself and its attrs to FontHelper.initFont.
 */
package com.velritra.heartrate.core.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import font.FontHelper
import java.lang.ref.WeakReference

open class FontEditText(context: Context, attrs: AttributeSet) :
    AppCompatEditText(context, attrs) {

    init {
        FontHelper.initFont(WeakReference(this), context, attrs)
    }
}
