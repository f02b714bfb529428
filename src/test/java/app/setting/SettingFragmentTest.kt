/*
 * Opens MainActivity on its settings tab and works each row of the settings list by position. Row
 * 0 picks a language, row 1 exports saved records as CSV through a chooser, row 3 holds the
 * ask-age switch and row 4 opens the store page. openMeTab refreshes PrefsManager, builds the
 * activity and takes the list; closeActivity destroys the activity after each test. saved counts
 * the stored records and is polled until saves have landed.
 */
package app.setting

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.idleUntil
import app.locale.LocaleHelper
import app.model.HeartRateRecord
import app.prefs.PrefsManager
import com.google.android.material.tabs.TabLayout
import com.velritra.heartrate.R
import com.velritra.heartrate.function.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import ui.language.LanguageRegistry
import ui.language.SelectionDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class SettingFragmentTest {
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var rows: RecyclerView

    private fun saved(): Int {
        // n is -1 until the subscription delivers, so idleUntil waits for any real count,
        // including 0.
        var n = -1
        PrefsManager.get().loadHeartRates().subscribe { list -> n = list.size }
        idleUntil { n >= 0 }
        return n
    }

    @Before
    fun openMeTab() {
        PrefsManager.get().refresh()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        rows = activity.findViewById(R.id.rvSetting)
    }

    // A live MainActivity keeps its MeasureFragment on the EventBus, where later tests' pulses reach it.
    @After
    fun closeActivity() {
        controller.pause().stop().destroy()
    }

    @Test
    fun languageRowChangesTheAppLanguage() {
        rows.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.first { it is SettingFragment }
            .childFragmentManager.fragments.filterIsInstance<SelectionDialog>().single()
        // The language is picked by position, so the dialog's rows must follow LanguageRegistry's
        // order.
        val spanish = LanguageRegistry.languages.indexOfFirst { it.symbol == "es" }
        dialog.requireView().findViewById<RecyclerView>(R.id.rvItems).getChildAt(spanish).performClick()
        idleUntil { LocaleHelper.getLocale(activity).language == "es" }
        // onAttach must wrap the activity in a context whose configuration carries the chosen
        // locale.
        assertEquals("es", LocaleHelper.onAttach(activity).resources.configuration.locales[0].language)
    }

    @Test
    fun exportSharesCsvOfSavedRecords() {
        listOf(60, 90).forEachIndexed { i, pulse ->
            PrefsManager.get().saveRecord(HeartRateRecord().apply {
                // The dates are 1 ms apart with 60 first, and each save is awaited before the
                // next.
                minimum = pulse; maximum = 30; value = 1; date = 1_700_000_000_000L + i; computeAverage()
            })
            idleUntil { saved() == i + 1 }
        }
        rows.getChildAt(1).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        val csv = File(activity.cacheDir, "heart_rate.csv").readLines()
        assertEquals("Date, Pulse, Age, Status, Result", csv[0])
        // The Pulse column, the second field after splitting on commas, lists the later record,
        // 90, before 60.
        assertEquals(listOf("90", "60"), csv.drop(1).map { it.split(",")[1].trim() })
    }

    @Test
    fun askAgeSwitchFlipsItsPreference() {
        rows.getChildAt(3).findViewById<SwitchCompat>(R.id.swView).performClick()
        assertEquals(true, PrefsManager.get()["prefs_ask_age", Boolean::class.java])
        // Only the ask-age preference changes; the condition one stays false.
        assertEquals(false, PrefsManager.get()["prefs_ask_condition", Boolean::class.java])
        // A rebound row shows the stored state.
        rows.adapter!!.notifyDataSetChanged()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, rows.getChildAt(3).findViewById<SwitchCompat>(R.id.swView).isChecked)
    }

    @Test
    fun rateOpensThisAppsStorePage() {
        rows.getChildAt(4).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        // The chooser wraps the real intent in EXTRA_INTENT, and its data is the store page for
        // this app's id.
        val store = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.velritra.heartrate"), store.data)
    }
}
