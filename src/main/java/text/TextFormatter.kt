package text

import androidx.core.text.HtmlCompat

/**
 * Turns an article body written with simple HTML tags (<b>, <br>) into styled text.
 */
class TextFormatter {

    fun format(text: String): CharSequence =
        HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
