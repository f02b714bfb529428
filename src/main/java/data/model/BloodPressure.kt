package data.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.bloodpressure.BloodPressureHelper
import app.bloodpressure.formatDate
import app.bloodpressure.intOrDefault

@Entity(tableName = "BloodPressure")
class BloodPressure : ListItem {

    @PrimaryKey(autoGenerate = true)
    var uid: Int = 0

    var level: Int = 0

    var systolic: Int = 0

    var diastolic: Int = 0

    var heartRate: Int = 0

    var timestamp: Long = 0

    var pulse: Int = 0

    var status: Int = 0

    var group: Int = 0

    var note: String = ""

    var timeText: String = ""

    @Ignore
    var comment: String = ""

    fun getTimeMillis(): Long {
        val text = timeText.split(":")
        // Example: "07:30" gives 7 * 3600000 + 30 * 60000 = 27000000 ms; text with fewer than two
        // parts or non-numeric parts throws.
        return text[0].toInt() * 3600 * 1000 + text[1].toInt() * 60000L
    }

    fun getMaxPressure(): Int {
        if (systolic < diastolic) return diastolic
        return systolic
    }

    fun getMinPressure(): Int {
        if (systolic > diastolic) return diastolic
        return systolic
    }

    fun updateLevel() {
        level = BloodPressureHelper.getBloodPressureStage(systolic, diastolic)
    }

    fun getHour(): Int {
        return timeText.split(":").firstOrNull()?.toInt().intOrDefault()
    }

    companion object {}

    override fun toString(): String {
        return "${timestamp.formatDate("yyyy.MM.dd")}, $timeText, $systolic, $diastolic, $heartRate, $note"
    }
}
