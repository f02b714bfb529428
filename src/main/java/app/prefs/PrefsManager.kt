/*
 * Wraps one private SharedPreferences file named "heart_rate_share_pref" as a single shared
 * instance, with typed reads and writes by key, Gson JSON for objects, and a JSON list of
 * heart-rate records under "prefs_measure_info". The init block opens the file through refresh,
 * and every later call goes through that prefs field. Records are added on the io scheduler by
 * reading the whole list, prepending and writing it back. Reads parse the list on io and deliver
 * it on the main thread.
 */
package app.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import app.model.HeartRateRecord
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velritra.heartrate.Application
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PrefsManager private constructor() {

    /**
     * Assigned by refresh during init; each later refresh replaces it.
     */
    private lateinit var prefs: SharedPreferences
    /**
     * Fallback converter for getObject and putObject when no Gson is passed in.
     */
    private var gson: Gson?

    private val measureInfo: List<HeartRateRecord>
        /**
         * The stored text is parsed as plain JSON. Any failure deletes the key and yields an
         * empty list, so one unreadable value does not break every later read.
         */
        private get() {
            var measureInfo: List<HeartRateRecord>
            try {
                // orEmpty maps a null stored string to "", so a missing key and an empty value
                // both reach the empty-list branch.
                val rawTxt = prefs.getString("prefs_measure_info", "").orEmpty()
                if (rawTxt.isNotEmpty()) {
                    measureInfo = Gson().fromJson(
                        rawTxt,
                        object :
                            TypeToken<List<HeartRateRecord>>() {}.type
                    )
                } else {
                    measureInfo = emptyList()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                remove("prefs_measure_info")
                measureInfo = emptyList()
            }
            return measureInfo
        }

    // Stored list is kept newest first
    private fun prependMeasureInfo(measureInfo: HeartRateRecord) {
        // A parse failure here is not caught: it leaves the callable and reaches onSaveError, and
        // nothing is written.
        val rawTxt = prefs.getString("prefs_measure_info", "").orEmpty()
        val measurements: MutableList<HeartRateRecord>
        if (rawTxt.isNotEmpty()) {
            val stored: List<HeartRateRecord> = Gson().fromJson(
                rawTxt,
                object : TypeToken<List<HeartRateRecord>>() {}.type
            )
            measurements = stored.toMutableList()
        } else {
            measurements = ArrayList()
        }
        // Index 0 keeps the order newest first: stored [A, B] plus C becomes [C, A, B].
        measurements.add(0, measureInfo)
        // The whole list is rewritten on every add.
        prefs.edit()
            .putString("prefs_measure_info", Gson().toJson(measurements))
            .apply()
    }

    /**
     * Kotlin's Boolean::class.java and Int::class.java are the primitive classes, so boxed Class
     * objects do not match and fall through to getLong. A missing key yields "", false, 0f, 0 or
     * 0L.
     */
    operator fun <T> get(key: String, type: Class<T>): T {
        if (type == String::class.java) {
            return prefs.getString(key, "") as T
        } else if (type == Boolean::class.java) {
            return prefs.getBoolean(key, false) as T
        } else if (type == Float::class.java) {
            return prefs.getFloat(key, 0f) as T
        } else if (type == Int::class.java) {
            return prefs.getInt(key, 0) as T
        }
        return java.lang.Long.valueOf(prefs.getLong(key, 0)) as T
    }

    /**
     * defaultValue must match the requested type, or its cast throws before the read.
     */
    fun <T> getOrDefault(key: String, type: Class<T>, defaultValue: T): T {
        if (type == String::class.java) {
            // For strings the default is defaultValue.toString(), so a null default becomes "null".
            return prefs.getString(key, defaultValue.toString()) as T
        } else if (type == Boolean::class.java) {
            return prefs.getBoolean(key, (defaultValue as Boolean)) as T
        } else if (type == Float::class.java) {
            return prefs.getFloat(key, (defaultValue as Float)) as T
        } else if (type == Int::class.java) {
            return prefs.getInt(key, (defaultValue as Int)) as T
        }
        return java.lang.Long.valueOf(prefs.getLong(key, java.lang.Long.valueOf((defaultValue as Long)))) as T
    }

    @SuppressLint("CheckResult")
    fun observeMeasureInfo(): Observable<List<HeartRateRecord>> {
        // fromCallable defers the read until subscription, so each subscriber parses the stored
        // text again.
        return Observable.fromCallable { measureInfo }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /** The saved heart-rate readings, newest first. */
    fun loadHeartRates() = observeMeasureInfo()

    /**
     * Fire-and-forget: it returns before the record is written.
     */
    fun saveRecord(record: HeartRateRecord) = addMeasureInfo(record)

    /** Takes the preferences file afresh from the running application. */
    fun refresh() {
        prefs = Application.getInstance().getSharedPreferences(
            "heart_rate_share_pref",
            Context.MODE_PRIVATE
        )
    }

    /**
     * Returns null when the key is absent or its string is null or empty. A Gson passed in takes
     * priority over the shared one.
     */
    fun <T> getObject(key: String, type: Class<T>, gson: Gson? = null): T? {
        if (prefs.contains(key)) {
            val string = prefs.getString(key, null)
            if (string != null && string.isNotEmpty()) {
                if (gson != null) {
                    return gson.fromJson(string, type)
                }
                return this.gson?.fromJson(string, type)
            }
        }
        return null
    }

    /**
     * Chooses the editor method by runtime type. Any value that is not a String, Boolean, Float or
     * Int takes the Long branch.
     */
    fun <T> put(key: String, value: T) {
        val edit = prefs.edit()
        when (value) {
            is String -> edit.putString(key, value)
            is Boolean -> edit.putBoolean(key, value)
            is Float -> edit.putFloat(key, value)
            is Int -> edit.putInt(key, value)
            else -> edit.putLong(key, value as Long)
        }
        edit.apply()
    }

    fun remove(vararg keys: String) {
        val edit = prefs.edit()
        for (k in keys) {
            edit.remove(k)
        }
        // commit writes synchronously, unlike the apply calls elsewhere, so the getter's cleanup
        // is on disk before it returns.
        edit.commit()
    }

    @SuppressLint("CheckResult")
    fun addMeasureInfo(measureInfo: HeartRateRecord) {
        // The subscription is not kept, so it cannot be disposed. Both callbacks are empty.
        Observable.fromCallable { prependMeasureInfo(measureInfo) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onSaveSuccess, this::onSaveError)
    }

    /**
     * A null value removes the key instead of storing "null".
     */
    fun <T> putObject(key: String, value: T?, gson: Gson? = null) {
        val edit = prefs.edit()
        if (value != null) {
            if (gson != null) {
                edit.putString(key, gson.toJson(value)).apply()
            } else {
                edit.putString(key, this.gson?.toJson(value)).apply()
            }
        } else {
            edit.remove(key)
            edit.apply()
        }
    }

    operator fun contains(key: String): Boolean {
        return prefs.contains(key)
    }

    fun clearCountViewInfo() {
        remove("prefs_count_view_info")
    }

    /**
     * A missing key reads as false, so the first toggle stores true.
     */
    fun toggle(key: String) {
        put<Boolean>(key, !get(
            key,
            Boolean::class.java
        ))
    }

    private fun onSaveSuccess(result: Unit) {}
    private fun onSaveError(throwable: Throwable?) {}

    companion object Provider {
        private var instance: PrefsManager? = null

        /**
         * Synchronized, so two threads calling it at once still create a single instance.
         */
        @Synchronized
        fun get(): PrefsManager {
            if (instance == null) {
                instance = PrefsManager()
            }
            return instance!!
        }

        fun getInstance(): PrefsManager = get()
    }

    init {
        // refresh runs before the Gson is set, so prefs is ready before anything else in the
        // instance.
        refresh()
        gson = Gson()
    }
}
