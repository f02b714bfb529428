/*
 * Checks the blood pressure DAO against a real database. One stored reading must come back whole
 * through the date, month, year and timestamp-range queries and must be gone after deleteById. A
 * table of systolic/diastolic pairs must map to the expected category numbers. Both tests build
 * readings through record, which sets the two pressures and then lets computeCategory fill type.
 */
package app.db

import app.model.SessionRecord
import com.velritra.heartrate.room.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BloodPressureDaoTest {

    private fun record(systolic: Int, diastolic: Int) =
        SessionRecord().apply { this.systolic = systolic; this.diastolic = diastolic; computeCategory() }

    /**
     * The test body runs on its own thread. get waits for it and rethrows a failed assertion from
     * there as an ExecutionException, so the test still fails. The empty let turns the result into
     * Unit, the return type a JUnit test method needs.
     */
    @Test
    fun savedReadingReadsBackWithItsValuesInEveryPeriodQuery() = Executors.newSingleThreadExecutor().submit {
        val db = AppDatabase.build(RuntimeEnvironment.getApplication())
        // The database is one per process, so it starts empty only once cleared.
        db.clearAllTables()
        val dao = db.bloodPressureDao()
        dao.insert(record(135, 85).apply {
            pulse = 72; timestamp = 1_750_000_000_000L; label = "#Left"; timeText = "08:30"; day = 15; month = 6; year = 2025
        })
        // The range ends exactly at the stored timestamp, so single() passes only if the query
        // includes its upper bound.
        val found = listOf(
            dao.getByDate(15, 6, 2025), dao.getByMonth(6, 2025), dao.getByYear(2025),
            dao.getByTimestampRange(1_749_999_999_999L, 1_750_000_000_000L)
        ).map { it.single() }
        found.forEach {
            assertEquals(
                listOf(135, 85, 72, 3, 1_750_000_000_000L, "#Left", "08:30", 15, 6, 2025),
                listOf(it.systolic, it.diastolic, it.pulse, it.type, it.timestamp, it.label, it.timeText, it.day, it.month, it.year)
            )
        }
        assertEquals(0, dao.getByDate(16, 6, 2025).size)
        dao.deleteById(found[0].id)
        assertEquals(0, dao.getAll().size)
    }.get().let { }

    @Test
    fun categoryBoundaries() {
        // Neighbouring pairs mark the edges between categories. For example, 119/79 gives 1 but
        // 119/80 gives 3, so the diastolic value alone can move a reading up.
        val cases = mapOf(
            (89 to 70) to 0, (100 to 59) to 0, (119 to 79) to 1, (120 to 79) to 2, (129 to 79) to 2,
            (130 to 79) to 3, (119 to 80) to 3, (140 to 85) to 4, (130 to 90) to 4,
            (180 to 120) to 4, (181 to 100) to 5, (150 to 121) to 5
        )
        cases.forEach { (values, category) -> assertEquals("$values", category, record(values.first, values.second).type) }
    }
}
