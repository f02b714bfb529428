/*
 * Checks the first-run language screen with fresh settings. The list puts English, the system
 * language, first. A tap on French followed by the done icon stores "fr" through LocaleHelper and
 * starts FeatureActivity, whose greeting then shows in French.
 */
package com.velritra.heartrate.function.language

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velritra.heartrate.R
import com.velritra.heartrate.function.FeatureActivity
import locale.LocaleHelper
import locale.LocaleManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import settings.AppSettings

@RunWith(RobolectricTestRunner::class)
class SetLanguageActivityTest {
    @Before
    fun freshPrefs() = AppSettings.getInstance().refresh()

    @Test
    fun chosenLanguageIsStoredAndShownOnHome() {
        val activity = Robolectric.buildActivity(SetLanguageActivity::class.java).setup().get()
        // Idling lets the list bind and lay out its rows before any view holder is looked up.
        ShadowLooper.idleMainLooper()
        val list = activity.findViewById<RecyclerView>(R.id.rvLanguage)
        // The system language (English here) is on top and selected.
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("English", first.findViewById<TextView>(R.id.tvLanguageName).text)
        // The row position is taken to equal the index in LocaleManager.getLocales(). If "fr" is
        // missing, indexOfFirst gives -1 and the !! below fails.
        val french = LocaleManager.getLocales().indexOfFirst { it.code == "fr" }
        // findViewHolderForAdapterPosition returns a holder only for a row that is laid out, so
        // this depends on the French row fitting on screen.
        list.findViewHolderForAdapterPosition(french)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        activity.findViewById<android.view.View>(R.id.ivDone).performClick()

        assertEquals("fr", LocaleHelper.getLocale(RuntimeEnvironment.getApplication()).language)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(FeatureActivity::class.java.name, next.component!!.className)
        // Home is built from the started intent itself, so any extras put on it by the language
        // screen reach it.
        val home = Robolectric.buildActivity(FeatureActivity::class.java, next).setup().get()
        // The French greeting shows that home loads its strings for the stored locale.
        assertEquals("Bonjour,", home.findViewById<TextView>(R.id.tvHiThere).text.toString())
    }
}
