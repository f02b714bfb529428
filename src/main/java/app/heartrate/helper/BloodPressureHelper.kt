/*
 * Maps heart-rate and blood-pressure readings to numeric levels, and those levels to colours,
 * titles and comments. The classify functions return plain ints (0 to 5 for blood pressure, 0 to 3
 * for pulse) that callers pass into getCategoryColor, getCategoryTitle, getCategoryComment,
 * getPulseLabel or getActivityLevelLabel. The only state is the step-value list, built once and
 * reused.
 */
package app.heartrate.helper

import android.content.Context
import androidx.core.content.ContextCompat
import app.model.TaggedItem
import com.velritra.heartrate.R

object BloodPressureHelper {

    /**
     * Filled on the first call to getStepValues and returned as the same list after that.
     */
    private var stepValues: MutableList<Int> = mutableListOf()

    /**
     * Any category outside 0 to 5 falls back to the normal colour, as getCategoryTitle falls back
     * to the normal title, while getCategoryComment and both label functions return "" instead.
     */
    fun getCategoryColor(context: Context, category: Int): Int {
        return when (category) {
            0 -> ContextCompat.getColor(context, R.color.color_blood_hypotension)
            1 -> ContextCompat.getColor(context, R.color.color_blood_normal)
            2 -> ContextCompat.getColor(context, R.color.color_blood_elevated)
            3 -> ContextCompat.getColor(context, R.color.color_blood_hypertension_stage_1)
            4 -> ContextCompat.getColor(context, R.color.color_blood_hypertension_stage_2)
            5 -> ContextCompat.getColor(context, R.color.color_blood_hypertensive_crisis)
            else -> ContextCompat.getColor(context, R.color.color_blood_normal)
        }
    }

    fun getCategoryComment(context: Context, category: Int): String {
        return when (category) {
            0 -> context.getString(R.string.hypotension)
            1 -> context.getString(R.string.comment_normal)
            2 -> context.getString(R.string.comment_elevated)
            3 -> context.getString(R.string.comment_hyper_1)
            4 -> context.getString(R.string.comment_hyper_2)
            5 -> context.getString(R.string.comment_crisis)
            else -> ""
        }
    }

    fun getPostureOptions(): List<TaggedItem> {
        return listOf(
            TaggedItem("Left"),
            TaggedItem("Right"),
            TaggedItem("At bedtime"),
            TaggedItem("After taking medicine"),
            TaggedItem("Lying"),
            TaggedItem("Walk")
        )
    }

    fun getCategoryTitle(context: Context, category: Int): String {
        return when (category) {
            0 -> context.getString(R.string.hypotension)
            1 -> context.getString(R.string.normal)
            2 -> context.getString(R.string.elevated)
            3 -> context.getString(R.string.hypertension_stage_1)
            4 -> context.getString(R.string.hypertension_stage_2)
            5 -> context.getString(R.string.hypertensive_crisis)
            else -> context.getString(R.string.normal)
        }
    }

    /**
     * Builds 40, 60, up to 200 (nine values) and returns that same mutable list on every later
     * call.
     */
    fun getStepValues(): List<Int> {
        if (stepValues.isEmpty()) {
            stepValues = mutableListOf()
            (40..200 step 20).forEach { stepValues.add(it) }
        }

        return stepValues
    }

    /**
     * Classifies a heart rate reading into a level from 1 to 3, or 0 for an unknown pulse type.
     * @param heartRate heart rate
     * @param ageGroup age group
     * @param pulseType 1 compares against age-based ranges, 2 and 3 against a share of the maximum heart rate
     */
    fun classifyReading(heartRate: Int, ageGroup: Int, pulseType: Int): Int {
        // For types 2 and 3 the ageGroup argument is passed through as the age, so
        // computeHeartRateZone computes 220 minus it.
        return when (pulseType) {
            1 -> classifyHeartRateByAge(ageGroup, heartRate)
            2, 3 -> computeHeartRateZone(
                pulseType,
                ageGroup,
                heartRate
            )

            else -> 0
        }
    }

    fun getPulseLabel(level: Int, context: Context): String {
        return when (level) {
            1 -> context.getString(R.string.low)
            2 -> context.getString(R.string.normal)
            3 -> context.getString(R.string.fast)
            else -> ""
        }
    }

    fun getActivityLevelLabel(level: Int, context: Context): String {
        return when (level) {
            1 -> context.getString(R.string.resting)
            2 -> context.getString(R.string.moderate)
            3 -> context.getString(R.string.severe)
            else -> ""
        }
    }

    /**
     * percent is truncated before comparing. For age 40 and rate 126 the maximum is 180 and
     * percent is 70, so type 2 gives 2 (70 is inside 50..70) and type 3 also gives 2.
     */
    fun computeHeartRateZone(zoneType: Int, age: Int, heartRate: Int): Int {
        val heartRateMax = 220 - age
        val percent = (heartRate / heartRateMax.toFloat() * 100).toInt()
        return when (zoneType) {
            2 -> {
                if (percent < 50) 1
                else if (percent in 50..70) 2
                else 3
            }

            3 -> {
                if (percent < 70) 1
                else if (percent in 70..85) 2
                else 3
            }

            else -> 0
        }
    }

    /**
     * Classifies a heart rate against the normal range of the age group: 1 low, 2 normal, 3 fast.
     * @param ageGroup age group
     * @param heartRate heart rate
     */
    fun classifyHeartRateByAge(ageGroup: Int, heartRate: Int): Int {
        // Ranges are inclusive at both ends. Any group outside 1 to 9, including 0, uses the
        // 60..100 adult range. For example group 8 and rate 115 is above 70..110, giving 3.
        return when (ageGroup) {
            1, 2 -> {
                if (heartRate < 80) 1
                else if (heartRate in 80..130) 2
                else 3
            }

            3, 4 -> {
                if (heartRate < 80) 1
                else if (heartRate in 80..120) 2
                else 3
            }

            5, 6 -> {
                if (heartRate < 75) 1
                else if (heartRate in 75..115) 2
                else 3
            }

            in 7..9 -> {
                if (heartRate < 70) 1
                else if (heartRate in 70..110) 2
                else 3
            }

            else -> {
                if (heartRate < 60) 1
                else if (heartRate in 60..100) 2
                else 3
            }
        }
    }

    /**
     * Detect blood pressure category: 0 hypotension, 1 normal, 2 elevated,
     * 3 hypertension stage 1, 4 hypertension stage 2, 5 hypertensive crisis.
     */
    fun classifyBloodPressure(systolic: Int, diastolic: Int): Int {
        // Order matters: a low reading wins first, so 85/95 is 0, and the crisis check comes
        // before stage 2 because any reading above 180 also meets >= 140. Stage 1 is reached only
        // with systolic under 140 and diastolic under 90. For 125/78 no earlier branch matches and
        // neither value is in the stage 1 ranges, so the result is 2.
        return if (systolic < 90 || diastolic < 60) {
            0
        } else if (systolic < 120 && diastolic < 80) {
            1
        } else if (systolic > 180 || diastolic > 120) {
            5
        } else if (systolic >= 140 || diastolic >= 90) {
            4
        } else if ((systolic in 130..139) || (diastolic in 80..89)) {
            3
        } else if (systolic in 120..129 && diastolic < 80) {
            2
        } else {
            1
        }
    }
}
