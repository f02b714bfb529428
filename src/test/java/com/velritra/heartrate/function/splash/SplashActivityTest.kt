/*
 * Launches SplashActivity twice on the same fresh settings and checks where it goes: the language
 * choice the first time, home the second. The first launch must leave something in settings that
 * the second reads, so the two calls stay in this order.
 */
package com.velritra.heartrate.function.splash

import com.velritra.heartrate.function.FeatureActivity
import com.velritra.heartrate.function.language.SetLanguageActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import prefs.AppSettings

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Before
    fun freshPrefs() = AppSettings.getInstance().refresh()

    private fun launchNext(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Idling runs any start that the splash posts rather than making at once.
        ShadowLooper.idleMainLooper()
        // The result is null when the splash started nothing.
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun firstLaunchPicksLanguageLaterLaunchGoesHome() {
        assertEquals(SetLanguageActivity::class.java.name, launchNext())
        assertEquals(FeatureActivity::class.java.name, launchNext())
    }
}
