/*
 * Turns raw readings into integer codes and maps those codes to display resources.
 * getBloodPressureStage yields a category from 0 to 5, which getCategoryColor, getCommentText and
 * getBloodPressureCategoryName turn into a color, an advice string and a label.
 * getHeartRateIntensity routes a heart rate to an age-banded check or a percent-of-maximum check,
 * and both answer 1 below, 2 within or 3 above. The only shared state is the step list cached by
 * getStepValues.
 */
package app.bloodpressure

import android.content.Context
import androidx.core.content.ContextCompat
import com.velritra.heartrate.R
import data.model.Tag

object BloodPressureHelper {
    /**
     * Empty until the first getStepValues call fills it; later calls return this same list
     * instance.
     */
    private var cachedValues: MutableList<Int> = mutableListOf()

    /**
     * Category 1 and any unknown code fall to the else branch and get the normal color.
     */
    fun getCategoryColor(context: Context, category: Int): Int = when (category) {
        0 -> ContextCompat.getColor(context, R.color.color_blood_hypotension)
        2 -> ContextCompat.getColor(context, R.color.color_blood_elevated)
        3 -> ContextCompat.getColor(context, R.color.color_blood_hypertension_stage_1)
        4 -> ContextCompat.getColor(context, R.color.color_blood_hypertension_stage_2)
        5 -> ContextCompat.getColor(context, R.color.color_blood_hypertensive_crisis)
        else -> ContextCompat.getColor(context, R.color.color_blood_normal)
    }

    /**
     * Unlike the color and name lookups, codes outside 0 to 5 give an empty string rather than the
     * normal text.
     */
    fun getCommentText(context: Context, category: Int): String = when (category) {
        0 -> context.getString(R.string.hypotension)
        1 -> context.getString(R.string.comment_normal)
        2 -> context.getString(R.string.comment_elevated)
        3 -> context.getString(R.string.comment_hyper_1)
        4 -> context.getString(R.string.comment_hyper_2)
        5 -> context.getString(R.string.comment_crisis)
        else -> ""
    }

    fun getPositionOptions(): List<Tag> {
        return listOf(
            Tag("Left"),
            Tag("Right"),
            Tag("At bedtime"),
            Tag("After taking medicine"),
            Tag("Lying"),
            Tag("Walk")
        )
    }

    fun getVideoUrls(): List<String> {
        return listOf(
            "https://media.example/data/heart_rate_onboarding/clips/1.mp4",
            "https://media.example/data/heart_rate_onboarding/clips/2.mp4",
            "https://media.example/data/heart_rate_onboarding/clips/3.mp4",
        )
    }

    suspend fun getHourOptions(): List<String> = buildList {
        // Single digits get a leading zero, so the 24 entries run "00", "01" and so on up to "23";
        // getMinuteOptions builds 60 entries the same way.
        for (i in 0..23) add(if (i < 10) "0$i" else "$i")
    }

    suspend fun getMinuteOptions(): List<String> = buildList {
        for (i in 0..59) add(if (i < 10) "0$i" else "$i")
    }

    fun getBloodPressureCategoryName(context: Context, category: Int): String {
        return when (category) {
            0 -> context.getString(R.string.hypotension)
            2 -> context.getString(R.string.elevated)
            3 -> context.getString(R.string.hypertension_stage_1)
            4 -> context.getString(R.string.hypertension_stage_2)
            5 -> context.getString(R.string.hypertensive_crisis)
            else -> context.getString(R.string.normal)
        }
    }

    /**
     * Built once, on first use: 40 to 200 in steps of 20 gives nine values.
     */
    fun getStepValues(): List<Int> {
        if (cachedValues.isEmpty()) {
            val min = 40
            val max = 200
            val step = 20

            cachedValues = mutableListOf()
            for (value in min..max step step) {
                cachedValues.add(value)
            }
        }
        return cachedValues
    }

    /**
     * Type 1 compares against resting bands chosen by age, while types 2 and 3 compare against a
     * share of 220 minus age; the two callees take age and heart rate in opposite orders.
     */
    fun getHeartRateIntensity(heartRate: Int, age: Int, type: Int): Int {
        return when (type) {
            1 -> getHeartRateRangeLevel(age, heartRate)
            2, 3 -> getTargetHeartRateZone(type, age, heartRate)
            else -> 0
        }
    }

    fun getSpeedLabel(speed: Int, context: Context): String {
        return when (speed) {
            1 -> context.getString(R.string.low)
            2 -> context.getString(R.string.normal)
            3 -> context.getString(R.string.fast)
            else -> ""
        }
    }

    fun getExertionLabel(level: Int, context: Context): String {
        return when (level) {
            1 -> context.getString(R.string.resting)
            2 -> context.getString(R.string.moderate)
            3 -> context.getString(R.string.severe)
            else -> ""
        }
    }

    /**
     * Compares the heart rate with the maximum heart rate (220 - age).
     * Type 2 targets 50-70 %, type 3 targets 70-85 %.
     *
     * @return 1 below, 2 within, 3 above the target zone, 0 for other types
     */
    fun getTargetHeartRateZone(type: Int, age: Int, heartRate: Int): Int {
        // The percentage is truncated. Age 40 gives a maximum of 180, and 117 bpm is 65 percent,
        // so type 2 returns 2 and type 3 returns 1; 70.9 truncates to 70 and counts as within for
        // both types.
        val percent = (heartRate.toFloat() / (220 - age) * 100).toInt()
        when (type) {
            2 -> {
                if (percent < 50) return 1
                if (percent in 50..70) return 2
            }
            3 -> {
                if (percent < 70) return 1
                if (percent in 70..85) return 2
            }
            else -> return 0
        }
        // Above zone
        return 3
    }

    /**
     * Ages 1 to 9 have their own bands, and every other age uses 60 to 100. Bounds are inclusive,
     * so for age 5 a rate of 75 or 115 gives 2 and 116 gives 3.
     */
    fun getHeartRateRangeLevel(age: Int, heartRate: Int): Int {
        when (age) {
            1, 2 -> {
                if (heartRate < 80) return 1
                if (heartRate in 80..130) return 2
            }
            3, 4 -> {
                if (heartRate < 80) return 1
                if (heartRate in 80..120) return 2
            }
            5, 6 -> {
                if (heartRate < 75) return 1
                if (heartRate in 75..115) return 2
            }
            in 7..9 -> {
                if (heartRate < 70) return 1
                if (heartRate in 70..110) return 2
            }
            else -> {
                if (heartRate < 60) return 1
                if (heartRate in 60..100) return 2
            }
        }
        return 3
    }

    /**
     * The first matching check wins, so a low value beats a crisis and stage 2 beats stage 1. For
     * example, 135/85 passes low, normal, crisis and stage 2 and returns 3, 150/70 returns 4, and
     * 180/120 is not a crisis and returns 4.
     */
    fun getBloodPressureStage(systolic: Int, diastolic: Int): Int {
        // Low
        if (systolic < 90 || diastolic < 60)
            return 0
        // Normal blood pressure
        if (systolic < 120 && diastolic < 80)
            return 1
        // Hypertensive crisis
        if (systolic > 180 || diastolic > 120)
            return 5
        // High blood pressure Stage 2
        if (systolic >= 140 || diastolic >= 90)
            return 4
        // High blood pressure Stage 1
        if ((systolic in 130..139) || (diastolic in 80..89))
            return 3
        // Elevated blood pressure
        if (systolic in 120..129 && diastolic < 80)
            return 2
        return 1
    }
}
