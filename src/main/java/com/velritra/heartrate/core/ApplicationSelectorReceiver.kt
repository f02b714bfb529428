/*
 * Records whether the system chooser reported a picked component. onReceive sets a shared
 * companion flag from the EXTRA_CHOSEN_COMPONENT extra, and other code reads or resets the flag
 * through isComponentFound and setComponentFound. The flag is static, process-wide state with no
 * synchronization. It keeps its last value until the next broadcast or the next setComponentFound
 * call.
 */
package com.velritra.heartrate.core

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

class ApplicationSelectorReceiver : BroadcastReceiver() {
    companion object {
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
        // An intent with no extras leaves the flag unchanged. An extra that is missing or not a
        // ComponentName sets it to false.
        intent?.extras?.let { extras ->
            try {
                // Only the chooser's own extra decides the flag.
                val component = extras[Intent.EXTRA_CHOSEN_COMPONENT] as? ComponentName
                componentFound = component != null
                println("devlog: BroadcastReceiver, component: $component")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
