/*
 * Loads, saves and deletes blood-pressure SessionRecord rows and TaggedItem tags through the
 * Application's database DAOs, and publishes results to LiveData fields for the UI. Each operation
 * wraps one DAO call in an RxJava Single that runs on the io scheduler and usually switches back
 * to the main thread. Each Single is added to the base class's jobManager. loadRecordsInRange,
 * loadRecordsToday, loadRecordsThisMonth and loadRecordsThisYear all write to records, so
 * whichever finishes last sets its value. Error callbacks are empty everywhere except saveRecord,
 * so failures leave the LiveData fields unchanged.
 */
package heartrate.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.heartrate.helper.BloodPressureHelper
import app.heartrate.helper.GreetingHelper
import app.heartrate.helper.orEmptyList
import app.model.DateFilter
import app.model.SessionRecord
import app.model.TaggedItem
import com.velritra.heartrate.Application
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

class BloodPressureViewModel : BaseViewModel() {
    /**
     * Holds the record after saveRecord succeeds, or null after it fails.
     */
    val bloodPressure: MutableLiveData<SessionRecord> = MutableLiveData<SessionRecord>()
    val records: MutableLiveData<List<SessionRecord>> = MutableLiveData<List<SessionRecord>>()
    /**
     * Set by applyDateFilter to the same list instance it was given, with the notes rewritten.
     */
    val filteredRecords: MutableLiveData<List<SessionRecord>> = MutableLiveData<List<SessionRecord>>()
    /**
     * Filled only by loadRecords, with every stored record.
     */
    val recentRecords: MutableLiveData<List<SessionRecord>> = MutableLiveData<List<SessionRecord>>()

    private fun queryRecordsByDate(startDate: Calendar): List<SessionRecord>? {
        // The month is zero-based and gets +1, so March (2) is queried as 3.
        return Application.getInstance().database?.bloodPressureDao()?.getByDate(
            startDate.get(Calendar.DAY_OF_MONTH),
            startDate.get(Calendar.MONTH) + 1,
            startDate.get(Calendar.YEAR)
        )
    }

    /**
     * Rewrites each item's note as a label for the filter type, changing the passed objects on the
     * io thread. Type 1 turns an hourOfTime of 14 into "14h"; type 2 uses a weekday from
     * GreetingHelper; type 3 uses the day of the month; type 4 uses the one-based month, so a
     * March timestamp gives "3". Any other type leaves the notes untouched but still publishes the
     * list.
     */
    fun applyDateFilter(filter: DateFilter, items: List<SessionRecord>) {
        jobManager.add(
            Single.fromCallable {
                when (filter.type) {
                    1 -> {
                        for (item in items) {
                            item.note = "${item.hourOfTime}h"
                        }
                    }
                    2 -> {
                        for (item in items) {
                            item.note = GreetingHelper.formatWeekday(item.timestamp)
                        }
                    }
                    3 -> {
                        for (item in items) {
                            // A fresh Calendar in the default time zone turns each item's
                            // millisecond timestamp into calendar fields.
                            val calendar = Calendar.getInstance()
                            calendar.timeInMillis = item.timestamp
                            item.note = calendar.get(Calendar.DAY_OF_MONTH).toString()
                        }
                    }
                    4 -> {
                        for (item in items) {
                            val calendar = Calendar.getInstance()
                            calendar.timeInMillis = item.timestamp
                            item.note = (calendar.get(Calendar.MONTH) + 1).toString()
                        }
                    }
                }
                items
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updatedItems -> filteredRecords.value = updatedItems }, {})
        )
    }

    /**
     * In RxJava 2 a null from fromCallable counts as an error, so when database is null the error
     * branch runs and sets bloodPressure to null.
     */
    fun saveRecord(record: SessionRecord) {
        jobManager.add(
            Single.fromCallable {
                Application.getInstance().database?.bloodPressureDao()?.insert(record)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bloodPressure.value = record }, { bloodPressure.value = null })
        )
    }

    fun insertTags(vararg tags: TaggedItem) {
        jobManager.add(
            Single.fromCallable {
                Application.getInstance().database?.tagDao()?.insert(*tags)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {})
        )
    }

    /**
     * When the tag query returns nothing, adds BloodPressureHelper's posture options as default
     * tags; the check runs on the main thread and the insert runs as a second job.
     */
    fun loadDefaultTagsIfEmpty() {
        jobManager.add(
            getTagsObservable().subscribe({ tags ->
                if (tags == null || tags.isEmpty()) {
                    insertTags(*BloodPressureHelper.getPostureOptions().toTypedArray())
                }
            }, {})
        )
    }

    /**
     * onDeleted runs on the main thread only after the DAO call completes. If database is null the
     * callable yields null, RxJava 2 treats that as an error, and onDeleted is skipped.
     */
    fun deleteRecord(id: Int, onDeleted: () -> Unit = {}) {
        jobManager.add(
            Single.fromCallable {
                deleteRecordById(id)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onDeleted() }, {})
        )
    }

    private fun deleteRecordById(recordId: Int): Unit? {
        return Application.getInstance().database?.bloodPressureDao()?.deleteById(recordId)
    }

    /**
     * With no observeOn, the empty callbacks run on the io thread, and nothing is published after
     * the delete.
     */
    fun deleteTagById(tagId: String) {
        jobManager.add(
            Single.fromCallable {
                Application.getInstance().database?.tagDao()?.deleteById(tagId)
            }.subscribeOn(Schedulers.io())
                .subscribe({}, {})
        )
    }

    private fun queryAllRecords(): List<SessionRecord>? {
        return Application.getInstance().database?.bloodPressureDao()?.getAll()
    }

    private fun queryAllTags(): List<TaggedItem>? {
        return Application.getInstance().database?.tagDao()?.getAll()
    }

    private fun queryRecordsBetween(start: Long, end: Long): List<SessionRecord>? {
        return Application.getInstance().database?.bloodPressureDao()?.getByTimestampRange(start, end)
    }

    private fun queryRecordsForMonth(date: Calendar): List<SessionRecord>? {
        return Application.getInstance().database?.bloodPressureDao()?.getByMonth(date.get(Calendar.MONTH) + 1, date.get(Calendar.YEAR))
    }

    private fun queryRecordsForYear(date: Calendar): List<SessionRecord>? {
        return Application.getInstance().database?.bloodPressureDao()?.getByYear(date.get(Calendar.YEAR))
    }

    /**
     * A null DAO result becomes a swallowed error in RxJava 2, which leaves recentRecords
     * unchanged.
     */
    fun loadRecords() {
        jobManager.add(
            Single.fromCallable {
                queryAllRecords()
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result -> recentRecords.value = result.orEmptyList() }, {})
        )
    }

    /**
     * Returned unsubscribed, so the caller owns the subscription; loadDefaultTagsIfEmpty adds it
     * to jobManager.
     */
    fun getTagsObservable(): Single<List<TaggedItem>> {
        return Single.fromCallable {
            queryAllTags().orEmptyList()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun loadRecordsInRange(startTime: Long, endTime: Long) {
        jobManager.add(
            Single.fromCallable {
                queryRecordsBetween(startTime, endTime)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result -> records.value = result.orEmptyList() }, {})
        )
    }

    fun loadRecordsThisMonth() {
        // The Calendar is taken when this method is called, not when the io job runs, so the month
        // queried is fixed at call time.
        val month = Calendar.getInstance()
        jobManager.add(
            Single.fromCallable {
                queryRecordsForMonth(month)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result -> records.value = result.orEmptyList() }, {})
        )
    }

    fun loadRecordsThisYear() {
        val year = Calendar.getInstance()
        jobManager.add(
            Single.fromCallable {
                queryRecordsForYear(year)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result -> records.value = result.orEmptyList() }, {})
        )
    }

    fun loadRecordsToday() {
        val today = Calendar.getInstance()
        jobManager.add(
            Single.fromCallable {
                queryRecordsByDate(today)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result -> records.value = result.orEmptyList() }, {})
        )
    }
}
