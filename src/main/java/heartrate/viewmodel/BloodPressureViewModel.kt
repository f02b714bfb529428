package heartrate.viewmodel

import androidx.lifecycle.u_2
import app.base.BaseViewModel
import app.heartrate.helper.BloodPressureHelper
import app.heartrate.helper.GreetingHelper
import app.heartrate.helper.orEmptyList
import app.model.DateFilter
import app.model.SessionRecord
import app.model.TaggedItem
import com.velritra.heartrate.Application
import nc.d_2
import java.util.Calendar

class BloodPressureViewModel : BaseViewModel() {
    val bloodPressure: u_2<SessionRecord> = u_2<SessionRecord>()
    val records: u_2<List<SessionRecord>> = u_2<List<SessionRecord>>()
    val filteredRecords: u_2<List<SessionRecord>> = u_2<List<SessionRecord>>()
    val recentRecords: u_2<List<SessionRecord>> = u_2<List<SessionRecord>>()

    private fun queryRecordsByDate(startDate: Calendar): List<SessionRecord>? {
        // Calendar field 5 is the day of month, 2 the zero-based month and 1 the year. The month
        // gets +1, so March (2) is queried as 3.
        return Application.instance.database?.heartRateDao()?.queryByDate(
            startDate.get(5),
            startDate.get(2) + 1,
            startDate.get(1)
        )
    }

    fun applyDateFilter(filter: DateFilter, items: List<SessionRecord>) {
        jobManager.b(
            d_2.c {
                // Rewrites each item's note in place and returns the same list. Filter types other
                // than 1 to 4 leave notes unchanged.
                when (filter.type) {
                    1 -> {
                        for (item in items) {
                            // Gives labels such as "14h" from the item's hour.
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
                            // Uses the default time zone, so a timestamp near midnight can map to
                            // a different day per device.
                            val calendar = Calendar.getInstance()
                            calendar.timeInMillis = item.timestamp
                            // Day of month, "1" to "31".
                            item.note = calendar.get(5).toString()
                        }
                    }
                    4 -> {
                        for (item in items) {
                            val calendar = Calendar.getInstance()
                            calendar.timeInMillis = item.timestamp
                            // Month as "1" to "12", since Calendar months start at 0.
                            item.note = (calendar.get(2) + 1).toString()
                        }
                    }
                }
                items
            }.m(gd.a_2.b())
                .f(pc.a_2.a())
                .i({ updatedItems -> filteredRecords.k(updatedItems) }, {})
        )
    }

    fun saveRecord(record: SessionRecord) {
        jobManager.b(
            d_2.c {
                Application.instance.database?.heartRateDao()?.insert(record)
            }.m(gd.a_2.b())
                .f(pc.a_2.a())
                .i({ bloodPressure.k(record) }, { bloodPressure.k(null) })
        )
    }

    fun deleteTags(vararg tags: TaggedItem) {
        jobManager.b(
            d_2.c {
                Application.instance.database?.historyDao()?.delete(*tags)
            }.m(gd.a_2.b())
                .f(pc.a_2.a())
                .i({}, {})
        )
    }

    fun loadDefaultTagsIfEmpty() {
        jobManager.b(
            getTagsObservable().i({ tags ->
                if (tags == null || tags.isEmpty()) {
                    deleteTags(*BloodPressureHelper.getPostureOptions().toTypedArray())
                }
            }, {})
        )
    }

    fun deleteRecord(id: Int) {
        jobManager.b(
            d_2.c {
                deleteRecordById(id)
            }.m(gd.a_2.b())
                .f(pc.a_2.a())
                .i({}, {})
        )
    }

    /**
     * Null when the database or its dao is unavailable.
     */
    private fun deleteRecordById(recordId: Int): Unit? {
        return Application.instance.database?.heartRateDao()?.deleteById(recordId)
    }

    fun removeTagById(tagId: String) {
        jobManager.b(
            d_2.c {
                Application.instance.database?.historyDao()?.deleteById(tagId)
            }.m(gd.a_2.b())
                .i({}, {})
        )
    }

    private fun queryAllRecords(): List<SessionRecord>? {
        return Application.instance.database?.heartRateDao()?.getAll()
    }

    private fun queryAllTags(): List<TaggedItem>? {
        return Application.instance.database?.historyDao()?.getAll()
    }

    private fun queryRecordsBetween(start: Long, end: Long): List<SessionRecord>? {
        return Application.instance.database?.heartRateDao()?.queryBetween(start, end)
    }

    private fun queryRecordsForMonth(date: Calendar): List<SessionRecord>? {
        // Month is sent one-based, so January is 1.
        return Application.instance.database?.heartRateDao()?.queryByMonth(date.get(2) + 1, date.get(1))
    }

    private fun queryRecordsForYear(date: Calendar): List<SessionRecord>? {
        return Application.instance.database?.heartRateDao()?.queryByYear(date.get(1))
    }

    fun loadRecords() {
        jobManager.b(
            d_2.c {
                queryAllRecords()
            }.m(gd.a_2.b())
                .f(pc.a_2.a())
                .i({ result -> recentRecords.k(result.orEmptyList()) }, {})
        )
    }

    fun getTagsObservable(): d_2<List<TaggedItem>?> {
        return d_2.c {
            queryAllTags()
        }.m(gd.a_2.b())
            .f(pc.a_2.a())
    }

    fun loadRecordsInRange(startTime: Long, endTime: Long) {
        jobManager.b(
            d_2.c {
                queryRecordsBetween(startTime, endTime)
            }.m(gd.a_2.b())
                .f(pc.a_2.a())
                .i({ result -> records.k(result.orEmptyList()) }, {})
        )
    }

    fun loadRecordsThisMonth() {
        // The month is fixed when this is called, not when the query runs.
        val month = Calendar.getInstance()
        jobManager.b(
            d_2.c {
                queryRecordsForMonth(month)
            }.m(gd.a_2.b())
                .f(pc.a_2.a())
                .i({ result -> records.k(result.orEmptyList()) }, {})
        )
    }

    fun loadRecordsThisYear() {
        // The year is fixed when this is called, not when the query runs.
        val year = Calendar.getInstance()
        jobManager.b(
            d_2.c {
                queryRecordsForYear(year)
            }.m(gd.a_2.b())
                .f(pc.a_2.a())
                .i({ result -> records.k(result.orEmptyList()) }, {})
        )
    }

    fun loadRecordsToday() {
        // The day is fixed at call time, so a query running after midnight still uses the earlier
        // day.
        val today = Calendar.getInstance()
        jobManager.b(
            d_2.c {
                queryRecordsByDate(today)
            }.m(gd.a_2.b())
                .f(pc.a_2.a())
                .i({ result -> records.k(result.orEmptyList()) }, {})
        )
    }
}
