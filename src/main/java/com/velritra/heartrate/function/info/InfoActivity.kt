/*
 * Shows one help article chosen by the string resource id in the launching intent. That id
 * supplies the title, and two lookups map it to a body string and an optional header image. init
 * runs both lookups and hides the image view when no drawable matches.
 */
package com.velritra.heartrate.function.info

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.velritra.heartrate.R
import com.velritra.heartrate.core.views.FontTextView
import text.TextFormatter
import app.heartrate.helper.makeGone
import app.base.BaseActivity
import app.base.BaseViewModel

class InfoActivity : BaseActivity<BaseViewModel>() {

    override fun getLayoutId() = R.layout.activity_info
    override val viewModelClass = BaseViewModel::class.java
    val showBackButton = true

    override fun init() {
        // The extra must carry a string resource id. Without it, the default 0 reaches getString,
        // which throws Resources.NotFoundException.
        val infoId = intent.getIntExtra("bundle_id_info", 0)
        findViewById<TextView>(R.id.tvTitle).text = getString(infoId)
        // The body string goes through TextFormatter before display, while the title is shown
        // exactly as stored.
        findViewById<FontTextView>(R.id.tvContent).text = TextFormatter().format(getInfoText(infoId))

        // let returns Unit, never null, so the Elvis branch runs only when getInfoDrawable
        // returned null, and it hides ivBg.
        getInfoDrawable(infoId)?.let {
            findViewById<AppCompatImageView>(R.id.ivBg).setImageDrawable(it)
        } ?: findViewById<AppCompatImageView>(R.id.ivBg).makeGone()
    }

    /**
     * Each known title id maps to its paired body string. Any other id yields an empty string,
     * which is still passed to TextFormatter.
     */
    private fun getInfoText(infoId: Int): String {
        return when (infoId) {
            R.string.info_1_1 -> getString(R.string.info_1_1_1)
            R.string.info_1_2 -> getString(R.string.info_1_2_1)
            R.string.info_1_3 -> getString(R.string.info_1_3_1)
            R.string.info_1_4 -> getString(R.string.info_1_4_1)
            R.string.info_1_5 -> getString(R.string.info_1_5_1)
            R.string.info_1_6 -> getString(R.string.info_1_6_1)
            R.string.info_1_7 -> getString(R.string.info_1_7_1)
            R.string.info_1_8 -> getString(R.string.info_1_8_1)
            R.string.info_1_9 -> getString(R.string.info_1_9_1)
            R.string.info_2_1 -> getString(R.string.info_2_1_1)
            R.string.info_2_2 -> getString(R.string.info_2_2_1)
            R.string.info_2_3 -> getString(R.string.info_2_3_1)
            R.string.info_2_4 -> getString(R.string.info_2_4_1)
            R.string.info_2_5 -> getString(R.string.info_2_5_1)
            else -> ""
        }
    }

    /**
     * Covers the same ids as getInfoText except info_1_7, so that article and any unknown id show
     * no image.
     */
    private fun getInfoDrawable(infoId: Int): Drawable? {
        return when (infoId) {
            R.string.info_1_1 -> ContextCompat.getDrawable(this, R.drawable.bg_info_1_1)
            R.string.info_1_2 -> ContextCompat.getDrawable(this, R.drawable.bg_info_1_2)
            R.string.info_1_3 -> ContextCompat.getDrawable(this, R.drawable.bg_info_1_3)
            R.string.info_1_4 -> ContextCompat.getDrawable(this, R.drawable.bg_info_1_4)
            R.string.info_1_5 -> ContextCompat.getDrawable(this, R.drawable.bg_info_1_5)
            R.string.info_1_6 -> ContextCompat.getDrawable(this, R.drawable.bg_info_1_6)
            R.string.info_1_8 -> ContextCompat.getDrawable(this, R.drawable.bg_info_1_8)
            R.string.info_1_9 -> ContextCompat.getDrawable(this, R.drawable.bg_info_1_9)
            R.string.info_2_1 -> ContextCompat.getDrawable(this, R.drawable.bg_info_2_1)
            R.string.info_2_2 -> ContextCompat.getDrawable(this, R.drawable.bg_info_2_2)
            R.string.info_2_3 -> ContextCompat.getDrawable(this, R.drawable.bg_info_2_3)
            R.string.info_2_4 -> ContextCompat.getDrawable(this, R.drawable.bg_info_2_4)
            R.string.info_2_5 -> ContextCompat.getDrawable(this, R.drawable.bg_info_2_5)
            else -> null
        }
    }

    companion object
}
