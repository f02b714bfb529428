/*
 * Exercises the blood pressure screens on SDK 35 with the database of the running Application.
 * Readings are written straight to Room through io, off the main thread. A test then launches
 * BloodPressureActivity, selects a tab, and uses idleUntil to poll until the visible
 * BaseChartFragment's entries or views reflect the data. Before each test, clear empties
 * FileProvider's static cache and all tables. Every launched controller is kept in started so that
 * release can destroy it and reset RxJava's scheduler hooks.
 */
package com.velritra.heartrate.function.blood

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.health.ui.BaseChartFragment
import app.heartrate.helper.BloodPressureHelper
import app.idleUntil
import app.model.SessionRecord
import app.model.TaggedItem
import com.google.android.material.tabs.TabLayout
import com.velritra.heartrate.Application
import com.velritra.heartrate.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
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
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.concurrent.Executor
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BloodPressureScreensTest {

    /**
     * This is a getter, so each use reads the Application instance of the test that is running
     * now.
     */
    private val db get() = Application.getInstance().database!!

    /**
     * Each call submits block to a new single-thread executor and blocks on get until it returns.
     * An exception thrown inside comes back wrapped in ExecutionException.
     */
    private fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    /** A reading of today at hour:00, saved straight to the database. */
    private fun save(systolic: Int, diastolic: Int, hour: Int) = io {
        // Only hour and minute are changed, so the reading falls on today with seconds and
        // milliseconds taken from now. For example, hour 8 gives timeText "08:00". Calendar.MONTH
        // is zero-based, so the +1 stores months 1 to 12.
        val c = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0) }
        db.bloodPressureDao().insert(SessionRecord().apply {
            this.systolic = systolic; this.diastolic = diastolic; pulse = 70; timestamp = c.timeInMillis
            timeText = "%02d:00".format(hour); day = c.get(Calendar.DAY_OF_MONTH); month = c.get(Calendar.MONTH) + 1
            // computeCategory is called after systolic and diastolic are set. The analysis test
            // then expects type 3 for 120/80 and 135/85, and type 4 for 165/105.
            year = c.get(Calendar.YEAR); computeCategory()
        })
    }

    /**
     * This returns the first visible fragment, taken as the page of the selected tab. first throws
     * if no fragment is visible yet.
     */
    @Suppress("UNCHECKED_CAST")
    private fun page(activity: BloodPressureActivity) =
        activity.supportFragmentManager.fragments.first { it.isVisible } as BaseChartFragment<*>

    private fun openPage(tab: Int): BloodPressureActivity {
        val activity = launch(BloodPressureActivity::class.java)
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
        // It waits for a visible fragment whose view exists, so lookups by id that follow find the
        // page's views.
        idleUntil { activity.supportFragmentManager.fragments.any { it.isVisible && it.view != null } }
        return activity
    }

    /**
     * Depth-first over children in order: the first view of the type wins, and null comes back
     * when no descendant matches.
     */
    private fun <T : View> ViewGroup.find(type: Class<T>): T? = (0 until childCount).map { getChildAt(it) }
        .firstNotNullOfOrNull { if (type.isInstance(it)) type.cast(it) else (it as? ViewGroup)?.find(type) }

    // FileProvider caches each authority's roots statically, and every test gets a new cache dir.
    @Before
    fun clear() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Each test gets empty tables, so the counts and orders asserted below come only from that
        // test's own saves.
        io { db.clearAllTables() }
    }

    /**
     * Every controller from launch is collected here, so release can tear down each screen a test
     * opened.
     */
    private val started = mutableListOf<ActivityController<*>>()

    private fun <T : Activity> launch(type: Class<T>): T = Robolectric.buildActivity(type).setup().also { started += it }.get()

    // Destroyed so that they leave EventBus before the next test.
    @After
    fun release() {
        // The lifecycle is walked in order, pause then stop then destroy, as a real activity
        // leaves.
        started.forEach { it.pause().stop().destroy() }
        // This removes the io scheduler handler that leavingEditTagsBeforeItsTagsAreReadKeepsThem
        // installs, so later tests get the normal io scheduler.
        RxJavaPlugins.reset()
    }

    @Test
    fun saveOnTheAddFormReachesTheDatabase() {
        launch(BloodPressureActivity::class.java)
        // An empty tag table gets the default tags.
        idleUntil { io { db.tagDao().all }.map { it.tag } == BloodPressureHelper.getPostureOptions().map { it.tag } }
        // The form is opened only after the default tags exist in the table.
        val form = launch(AddBloodPressureActivity::class.java)
        // A filled status text shows that the form has set its values, so Save stores them rather
        // than nothing.
        idleUntil { form.findViewById<TextView>(R.id.tvStatus).text.isNotEmpty() }
        form.findViewById<View>(R.id.tvSave).performClick()
        idleUntil { io { db.bloodPressureDao().all }.isNotEmpty() }
        val saved = io { db.bloodPressureDao().all }.single()
        val today = Calendar.getInstance()
        // No field is edited, so 100/75 with pulse 70 are the form's starting values and type 1 is
        // their stored category. The day and month must be today's.
        assertEquals(listOf(100, 75, 70, 1, today.get(Calendar.DAY_OF_MONTH)), listOf(saved.systolic, saved.diastolic, saved.pulse, saved.type, saved.day))
        assertEquals(today.get(Calendar.MONTH) + 1, saved.month)
    }

    @Test
    fun historyListsTodayNewestFirstAndRemovingDeletes() {
        save(120, 80, 8)
        save(150, 95, 10)
        val activity = openPage(0)
        idleUntil { page(activity).entries?.size == 2 }
        // The entries are newest first: the 150 saved for 10:00 comes before the 120 saved for
        // 8:00.
        assertEquals(listOf(150, 120), page(activity).entries!!.map { it.systolic })
        val list = activity.findViewById<RecyclerView>(R.id.rvHistory)
        idleUntil { list.findViewById<View>(R.id.ivRemove) != null }
        // findViewById returns the first remove icon in the list, on the row of 150. That is why
        // only 120 is left afterwards.
        list.findViewById<View>(R.id.ivRemove).performClick()
        idleUntil { page(activity).entries?.size == 1 }
        assertEquals(listOf(120), io { db.bloodPressureDao().all }.map { it.systolic })
        // The page's view made again (as detaching and attaching it does) still lists the period.
        val history = page(activity)
        // Each commitNow runs at once. Detach destroys the page's view, and attach builds a new
        // one that must list the period again.
        activity.supportFragmentManager.beginTransaction().detach(history).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(history).commitNow()
        idleUntil { activity.findViewById<RecyclerView>(R.id.rvHistory)?.adapter?.itemCount == 1 }
    }

    @Test
    fun analysisShowsMinMaxAndCategoryCounts() {
        save(120, 80, 7); save(135, 85, 8); save(165, 105, 9)
        val activity = openPage(2)
        // The maximum systolic text is the value polled for; the other texts are read once it
        // shows "165".
        idleUntil { activity.findViewById<TextView>(R.id.tvSystolicMax)?.text == "165" }
        // Each column shows its own range: systolic 120 to 165 and diastolic 80 to 105.
        assertEquals(listOf("120", "165", "80", "105"), listOf(R.id.tvSystolicMin, R.id.tvSystolicMax, R.id.tvDiastolicMin, R.id.tvDiastolicMax)
            .map { activity.findViewById<TextView>(it).text.toString() })
        // 120/80 and 135/85 are stage 1, 165/105 stage 2: one legend row per category.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rvColor).adapter!!.itemCount)
        // Counting entries by type gives two readings of type 3 and one of type 4.
        assertEquals(mapOf(3 to 2, 4 to 1), page(activity).entries!!.groupingBy { it.type }.eachCount())
    }

    @Test
    fun trendsHoldOneBarPerReading() {
        save(120, 80, 7); save(135, 85, 8); save(165, 105, 9)
        val activity = openPage(1)
        // Three readings give three bars.
        idleUntil { activity.findViewById<RecyclerView>(R.id.rvTrend)?.adapter?.itemCount == 3 }
        // Each entry's note is its hour followed by "h", newest first.
        assertEquals(listOf("9h", "8h", "7h"), page(activity).entries!!.map { it.note })
    }

    @Test
    fun exportWritesTheCsvAndStartsAChooser() {
        save(120, 80, 7); save(135, 85, 8); save(165, 105, 9)
        val activity = openPage(0)
        idleUntil { page(activity).entries?.size == 3 }
        activity.findViewById<View>(R.id.ivExport).performClick()
        // The export finishes in the background. peekNextStartedActivity does not consume the
        // intent, so the next line still receives it.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        // This takes the first .csv file anywhere under cacheDir. clear() in setup empties
        // FileProvider's cached roots, because every test has a new cache dir.
        val csv = activity.cacheDir.walk().first { it.extension == "csv" }.readLines()
        assertEquals("Date, Time, Systolic, Diastolic, Pulse, My notes", csv[0])
        // Each data row is split on ", " and fields 1 to 4 are kept: time, systolic, diastolic and
        // pulse. The date and notes are dropped, and the rows run newest first.
        assertEquals(listOf("09:00, 165, 105, 70", "08:00, 135, 85, 70", "07:00, 120, 80, 70"), csv.drop(1).map { it.split(", ").subList(1, 5).joinToString(", ") })
    }

    @Test
    fun aTagAddedInEditTagsShowsOnTheOpenForm() {
        val form = launch(AddBloodPressureActivity::class.java)
        // The form is launched first and stays alive in started while the editor adds a tag.
        val editor = launch(EditTagActivity::class.java)
        editor.findViewById<View>(R.id.tvAddTag).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (dialog.window!!.decorView as ViewGroup).find(EditText::class.java)!!.setText("Morning")
        // The positive button saves the text typed into the dialog's EditText, which is found by
        // type.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Leaving the editor must update the already open form's chip list without relaunching it,
        // and must also store the tag.
        editor.onBackPressed()
        val chips = form.findViewById<RecyclerView>(R.id.rvTags)
        idleUntil { chips.adapter!!.itemCount == 1 }
        idleUntil { io { db.tagDao().all }.map { it.tag } == listOf("Morning") }
    }

    @Test
    fun leavingEditTagsBeforeItsTagsAreReadKeepsThem() {
        io { db.tagDao().insert(TaggedItem("Morning")) }
        // The io work waits until the screen is left: the read, then the save.
        val queued = mutableListOf<Runnable>()
        val waiting = Schedulers.from(Executor { queued += it })
        // Every lookup of the io scheduler now returns waiting, whose executor only queues the
        // task.
        RxJavaPlugins.setIoSchedulerHandler { waiting }
        launch(EditTagActivity::class.java).onBackPressed()
        // Queued tasks run on a worker thread in the order they were queued, including any queued
        // while running, until none are left.
        io { while (queued.isNotEmpty()) queued.removeAt(0).run() }
        // The tag read before leaving is the tag saved afterwards, so it is not lost.
        assertEquals(listOf("Morning"), io { db.tagDao().all }.map { it.tag })
    }
}
