/*
 * Shows a screen for entering one blood pressure reading from three number wheels, a date, a time
 * and optional tags, then passes the reading on as an event. On start it sets up the tag list,
 * fills the wheels off the main thread and selects defaults, wires the clicks, and shows the
 * current date and time while tags load from the database. Turning the systolic or diastolic wheel
 * schedules a refresh of the category display. Saving joins the picked date in selectedTimeMillis
 * with the time text in tvTime into a SessionRecord, posts a BloodPressureEvent on EventBus and
 * closes the screen.
 */
package com.velritra.heartrate.function.blood

import app.ui.adapter.TagSelectAdapter
import android.annotation.SuppressLint
import android.app.TimePickerDialog
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.base.BaseViewModel
import com.aigestudio.wheelpicker.WheelPicker
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.JustifyContent
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.datepicker.MaterialDatePicker
import com.velritra.heartrate.Application
import com.velritra.heartrate.R
import com.velritra.heartrate.core.views.FontTextView
import com.velritra.heartrate.function.blood.view.RangeResultView
import com.velritra.heartrate.function.blood.view.startOfDay
import event.BloodPressureEvent
import event.RecordEvent
import app.heartrate.helper.ActivityNavigator
import app.heartrate.helper.BloodPressureHelper
import app.heartrate.helper.ShapeDrawableFactory
import app.heartrate.helper.completeAfterDelay
import app.heartrate.helper.formatDate
import app.heartrate.helper.isNonEmptyCollection
import app.heartrate.helper.joinWith
import app.heartrate.helper.orDefault
import app.heartrate.helper.setOnSafeClickListener
import app.model.SessionRecord
import app.model.TaggedItem
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class AddBloodPressureActivity : BaseActivity<BaseViewModel>(), WheelPicker.OnItemSelectedListener {

    private var adapter: TagSelectAdapter? = null

    /**
     * One picker instance is kept for the whole activity, so its positive-button listener is added
     * once in setupListeners, and the isAdded check stops it from being shown twice on quick taps.
     */
    private val datePicker = MaterialDatePicker.Builder.datePicker()
        .setTitleText("")
        .setTheme(R.style.ThemeDatePicker)
        .build()

    // Local midnight of the picked day (today until a date is picked).
    private var selectedTimeMillis = startOfDay(Date().time, TimeZone.getDefault())

    override val viewModelClass: Class<BaseViewModel> = BaseViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_add_blood_pressure

    /**
     * initRecyclerView must run before initDefaultDateTime, because the tags that load in the
     * background are handed to adapter, which is null until then. Registering first lets
     * RecordEvent updates reach this screen while it is open.
     */
    override fun init() {
        EventBus.getDefault().register(this)
        initRecyclerView()
        loadValueRange()
        setupListeners()
        initDefaultDateTime()
    }
    @SuppressLint("SetTextI18n")
    private fun setupListeners() {
        setOnSafeClickListener(findViewById<LinearLayout>(R.id.llDate)) {
            if (!datePicker.isAdded) {
                datePicker.show(supportFragmentManager, "datepicker")
            }
        }

        datePicker.addOnPositiveButtonClickListener { selection ->
            updateDateText(selection)
        }

        setOnSafeClickListener(findViewById<LinearLayout>(R.id.llTime)) {
            val calendar = Calendar.getInstance()
            // The dialog always opens at the current clock time, not at the time shown in tvTime,
            // and uses a 24-hour clock; the chosen time is stored only as zero-padded text, for
            // example 7 and 5 become 07:05.
            TimePickerDialog(
                this,
                R.style.ThemeTimePicker,
                { _, hourOfDay, minute ->
                    findViewById<FontTextView>(R.id.tvTime).text = "%02d:%02d".format(hourOfDay, minute)
                },
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true
            ).show()
        }

        findViewById<WheelPicker>(R.id.wheelSystolic).setOnItemSelectedListener(this)
        findViewById<WheelPicker>(R.id.wheelDiastolic).setOnItemSelectedListener(this)

        findViewById<FontTextView>(R.id.tvEditTag).setOnClickListener { onEditTagClicked(it) }
        findViewById<FontTextView>(R.id.tvCancel).setOnClickListener { onCancelClicked(it) }
        findViewById<FontTextView>(R.id.tvSave).setOnClickListener { onSaveClicked(it) }
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener { onCloseClicked(it) }
    }

    private fun updateDateText(selectedTime: Long) {
        // The picker gives UTC midnight of the picked day.
        selectedTimeMillis = startOfDay(selectedTime, TimeZone.getTimeZone("UTC"))
        findViewById<FontTextView>(R.id.tvDate).text = selectedTimeMillis.formatDate("MMM dd, yyyy")
        Log.d(
            "aaaa",
            selectedTime.toString()
        )
    }

    @SuppressLint("CheckResult")
    private fun initDefaultDateTime() {
        // The pattern puts two spaces between the date and the time so that the split below gives
        // exactly a date part and an HH:mm part; the size check skips filling the views if
        // formatting returns something else.
        val dateTimeString = Date().time.formatDate("MMM dd, yyyy  HH:mm")
        val defaultDateTime = dateTimeString?.split("  ")
        if (defaultDateTime.isNonEmptyCollection()) {
            if (defaultDateTime!!.size > 1) {
                findViewById<FontTextView>(R.id.tvDate).text = defaultDateTime[0]
                findViewById<FontTextView>(R.id.tvTime).text = defaultDateTime[1]
            }
        }

        // Tags are read from the database on the io scheduler and delivered on the main thread,
        // where the adapter may be touched.
        Single.fromCallable { loadAllTags() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { tags -> onTagsLoaded(tags) },
                { error -> onTagsLoadError(error) }
            )
    }

    private fun loadAllTags(): List<TaggedItem>? {
        return Application.getInstance().database?.tagDao()?.all
    }

    private fun onTagsLoaded(tags: List<TaggedItem>?) {
        updateTagList(tags)
    }

    private fun onTagsLoadError(error: Throwable) {
        // Errors are ignored
    }

    private fun saveRecord() {
        val record = SessionRecord()
        val systolicPicker = findViewById<WheelPicker>(R.id.wheelSystolic)
        // The wheels hold the Int values from loadValueRange, so the cast works and the picked
        // number is data at the current position.
        record.systolic = systolicPicker.data[systolicPicker.currentItemPosition] as Int
        val diastolicPicker = findViewById<WheelPicker>(R.id.wheelDiastolic)
        record.diastolic = diastolicPicker.data[diastolicPicker.currentItemPosition] as Int
        val pulsePicker = findViewById<WheelPicker>(R.id.wheelPulse)
        record.pulse = pulsePicker.data[pulsePicker.currentItemPosition] as Int
        record.computeCategory()

        val tags = adapter?.getSelectedTags()
        // Each selected tag gets a # prefix and they are joined with single spaces, for example
        // rest and morning become #rest #morning.
        record.label = tags?.map { "#${it.tag}" }?.joinWith(" ").orDefault()

        record.timeText = findViewById<FontTextView>(R.id.tvTime).text.toString()
        // The picked time is kept as text in timeText, and the timestamp adds it to the picked day's
        // local midnight in selectedTimeMillis.
        record.timestamp = selectedTimeMillis + record.durationMillis()

        // The calendar uses the device's default time zone, so day, month and year are read as
        // local fields of selectedTimeMillis.
        val calendar = Calendar.getInstance().apply {
            timeInMillis = selectedTimeMillis
        }
        // The day of month, the month and the year of the chosen date. Calendar.MONTH is
        // zero-based, so the +1 stores 1..12.
        record.day = calendar.get(Calendar.DAY_OF_MONTH)
        record.month = calendar.get(Calendar.MONTH) + 1
        record.year = calendar.get(Calendar.YEAR)

        // The record is not written here; it goes only to the EventBus subscribers of
        // BloodPressureEvent, and the screen closes right after posting.
        EventBus.getDefault().post(BloodPressureEvent().apply {
            this.record = record
        })
        finish()
    }

    private fun initRecyclerView() {
        val layoutInflater = LayoutInflater.from(this)
        adapter = TagSelectAdapter(layoutInflater)
        // Tags are laid out as chips in rows, left-aligned.
        val layoutManager = FlexboxLayoutManager(this, FlexDirection.ROW).apply {
            justifyContent = JustifyContent.FLEX_START
        }
        findViewById<RecyclerView>(R.id.rvTags).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvTags).adapter = adapter
    }

    @SuppressLint("CheckResult")
    private fun loadValueRange() {
        Single.fromCallable {
            val items = ArrayList<Int>()
            // The range is inclusive, so there are 161 values and position i holds the value 40 +
            // i.
            for (i in 40..200) {
                items.add(i)
            }
            items
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { items -> applyValueRange(items) },
                { error -> onRangeLoadError(error) }
            )
    }

    private fun applyValueRange(items: ArrayList<Int>) {
        findViewById<WheelPicker>(R.id.wheelSystolic)?.setData(items)
        findViewById<WheelPicker>(R.id.wheelDiastolic)?.setData(items)
        findViewById<WheelPicker>(R.id.wheelPulse)?.setData(items)

        // With values starting at 40, positions 60, 35 and 30 select 100 systolic, 75 diastolic
        // and 70 pulse as the defaults.
        findViewById<WheelPicker>(R.id.wheelSystolic)?.setSelectedItemPosition(60, false)
        findViewById<WheelPicker>(R.id.wheelDiastolic)?.setSelectedItemPosition(35, false)
        findViewById<WheelPicker>(R.id.wheelPulse)?.setSelectedItemPosition(30, false)

        // The result view is refreshed once the wheels have data, because updateResultView reads
        // the wheels' current values.
        scheduleResultUpdate()
    }

    private fun onRangeLoadError(error: Throwable) {
        // Errors are ignored
    }

    @SuppressLint("CheckResult")
    private fun scheduleResultUpdate() {
        // Each wheel selection schedules its own refresh after completeAfterDelay(300), and
        // updateResultView reads the wheels when it runs, so it shows the latest positions rather
        // than the ones at the time of scheduling.
        completeAfterDelay(300).subscribe {
            updateResultView()
        }
    }

    /**
     * Only systolic and diastolic pick the category; pulse plays no part in it. The one category
     * value sets the colour, the title, the comment and the indicator, so they always agree.
     */
    private fun updateResultView() {
        val systolicPicker = findViewById<WheelPicker>(R.id.wheelSystolic)
        val systolic = systolicPicker.data[systolicPicker.currentItemPosition] as Int
        val diastolicPicker = findViewById<WheelPicker>(R.id.wheelDiastolic)
        val diastolic = diastolicPicker.data[diastolicPicker.currentItemPosition] as Int

        val category = BloodPressureHelper.classifyBloodPressure(systolic, diastolic)
        val color = BloodPressureHelper.getCategoryColor(this, category)

        findViewById<FontTextView>(R.id.tvStatus)?.setTextColor(color)
        findViewById<FontTextView>(R.id.tvStatus)?.text = BloodPressureHelper.getCategoryTitle(this, category)

        val statusContainer = findViewById<LinearLayout>(R.id.llStatus)
        if (statusContainer != null) {
            statusContainer.background = ShapeDrawableFactory.createSolidDrawable(
                color,
                resources.getDimension(R.dimen._6sdp).toInt()
            ).apply {
                // Drawable alpha runs from 0 to 255, so 85 is about one third opacity, a light
                // tint of the category colour behind the status.
                alpha = 85
            }
        }

        findViewById<View>(R.id.viewStatus)?.background = ShapeDrawableFactory.createSolidDrawable(
            color,
            resources.getDimension(R.dimen._6sdp).toInt(),
            1
        )

        findViewById<RangeResultView>(R.id.rangeResultView)?.animateIndicator(category, systolic, diastolic)
        findViewById<FontTextView>(R.id.tvComment).text = BloodPressureHelper.getCategoryComment(this, category)
    }

    private fun onCancelClicked(view: View) {
        finish()
    }

    private fun onSaveClicked(view: View) {
        saveRecord()
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun onEditTagClicked(view: View) {
        ActivityNavigator.openEditTag(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateData(event: RecordEvent) {
        updateTagList(event.tags)
    }

    private fun updateTagList(tags: List<TaggedItem>?) {
        // A null or empty list leaves the current tags in place, and at most the first 10 tags are
        // shown.
        if (!tags.isNullOrEmpty()) {
            adapter?.setItems(tags.take(10))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in init so that EventBus holds no reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only the systolic and diastolic wheels have this listener, so turning the pulse wheel does
     * not refresh the result.
     */
    override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
        scheduleResultUpdate()
    }
}
