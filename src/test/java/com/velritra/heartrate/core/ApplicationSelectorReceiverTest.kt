/*
 * Checks that a pick recorded by ApplicationSelectorReceiver reaches AppOpenManager's
 * skipNextResume flag once. The receiver marks that a component was chosen, starting
 * PrivacyActivity turns that mark into a true flag and clears the mark, and a later resume of the
 * same activity leaves the flag false.
 */
package com.velritra.heartrate.core

import android.content.ComponentName
import android.content.Intent
import com.ads.control.admob.AppOpenManager
import com.velritra.heartrate.function.privacy.PrivacyActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApplicationSelectorReceiverTest {

    @Test
    fun chooserPickReachesTheAdManagerOnce() {
        val app = RuntimeEnvironment.getApplication()
        // The stand-in keeps the "skip next resume ad" request in a private field.
        val skip = AppOpenManager::class.java.getDeclaredField("skipNextResume").apply { isAccessible = true }
        // Starting from false means the true read after setup can only come from the activity's
        // start.
        skip.set(AppOpenManager.getInstance(), false)
        ApplicationSelectorReceiver().onReceive(app, Intent()
            .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName(app, "other.App"))
            .putExtra("zz_other", 1))
        // The extra "zz_other" rides along with EXTRA_CHOSEN_COMPONENT, and the receiver still
        // records that a component was found.
        assertEquals(true, ApplicationSelectorReceiver.isComponentFound())

        val controller = Robolectric.buildActivity(PrivacyActivity::class.java).setup()
        assertEquals(true, skip.get(AppOpenManager.getInstance()))
        // The activity start consumed the mark, so it no longer reports a found component.
        assertEquals(false, ApplicationSelectorReceiver.isComponentFound())
        // Resetting the flag here lets the pause, stop and start cycle show whether a second
        // resume asks for a skip again without a new chooser pick.
        skip.set(AppOpenManager.getInstance(), false)
        controller.pause().stop().start()
        assertEquals(false, skip.get(AppOpenManager.getInstance()))
    }
}
