// Stand-in for the ad SDK's per-screen banner loader (obfuscated name h_2): it has no ads, so the screen stays as laid out.
package com.ads.control.admob

import android.view.View
import androidx.appcompat.app.AppCompatActivity

class h_2 private constructor() {
    companion object {
        private val instance = h_2()

        fun x(): h_2 = instance
    }

    fun H(activity: AppCompatActivity, screenName: String, root: View?) = Unit
}
