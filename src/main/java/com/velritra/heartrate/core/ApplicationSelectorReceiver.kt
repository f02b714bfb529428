package com.velritra.heartrate.core

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

class ApplicationSelectorReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Held in the companion object, so it is shared process-wide and resets when the process
         * dies.
         */
        private var componentFound = false

        fun isComponentFound(): Boolean {
            return componentFound
        }

        fun setComponentFound(found: Boolean) {
            componentFound = found
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        println("devlog: BroadcastReceiver, onReceive")
        intent?.extras?.keySet()?.let { keys ->
            for (key in keys) {
                try {
                    val component = intent.extras!![key] as? ComponentName
                    // Every key overwrites the flag, so only the last key visited decides the
                    // result. A non-ComponentName value sets it to false.
                    componentFound = component != null
                    println("devlog: BroadcastReceiver, component: $component")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
