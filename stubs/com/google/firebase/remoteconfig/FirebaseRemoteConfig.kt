// Stand-in for Firebase Remote Config: there is no server, so it serves the in-app defaults, read from the XML resource
// the app passes (<defaultsMap><entry><key/><value/></entry></defaultsMap>), and each fetch completes at once with
// nothing new.
package com.google.firebase.remoteconfig

import android.content.res.XmlResourceParser
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private val values = HashMap<String, String>()

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }

    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val context = checkNotNull(d6.e_2.context) { "Firebase is not initialised" }
        val parser = context.resources.getXml(resourceId)
        var key: String? = null
        var value: String? = null
        while (parser.next() != XmlResourceParser.END_DOCUMENT) {
            if (parser.eventType == XmlResourceParser.START_TAG) {
                when (parser.name) {
                    "entry" -> { key = null; value = null }
                    "key" -> key = parser.nextText()
                    "value" -> value = parser.nextText()
                }
            } else if (parser.eventType == XmlResourceParser.END_TAG && parser.name == "entry" && key != null) {
                values[key] = value.orEmpty()
            }
        }
        parser.close()
        return Tasks.forResult(null)
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        return Tasks.forResult(null)
    }

    /** Nothing is fetched, so nothing new is activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = values[key].orEmpty()

    fun getBoolean(key: String): Boolean = values[key].toBoolean()

    fun getLong(key: String): Long = values[key]?.toLongOrNull() ?: 0L
}
