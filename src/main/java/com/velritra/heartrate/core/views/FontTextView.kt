/*
 * The TextView counterpart of FontEditText. It takes its font from XML attributes at construction
 * through FontHelper.initFont. setFont lets code switch to another font resource later, and both
 * paths pass the view as a weak reference.
 */
package com.velritra.heartrate.core.views

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.FontRes
import androidx.appcompat.widget.AppCompatTextView
import font.FontHelper
import java.lang.ref.WeakReference

/**
 *
 * @desc 自定义字体TextView
 *
 */
open class FontTextView(context: Context, attrs: AttributeSet) :
    AppCompatTextView(context, attrs) {

    init {
        FontHelper.initFont(WeakReference(this), context, attrs)
    }

    fun setFont(@FontRes font: Int) = FontHelper.setFont(WeakReference(this), font, context)
}
