/*
 * Runs OnBoardingActivity against a local OnboardingServer, which is started before each test and
 * stopped after it. Its address is passed through the "onboarding.api.url" system property. The
 * activity loads its pages in the background, and settle polls the main looper until they arrive.
 * The test then checks the pager, the dots, the first page's texts, and that Skip starts home and
 * stores the "on_boarding" flag.
 */
package com.velritra.heartrate.function.onboarding

import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.prefs.PrefsManager
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import com.velritra.heartrate.R
import com.velritra.heartrate.function.FeatureActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.OnboardingServer

@RunWith(RobolectricTestRunner::class)
class OnBoardingActivityTest {
    private val server = OnboardingServer()

    @Before
    fun startServer() {
        server.start()
        // The property is set before any activity is built in the test.
        System.setProperty("onboarding.api.url", server.baseUrl)
    }

    @After
    fun stopServer() = server.stop()

    /** Lets the server's answer and the background write reach the main thread. */
    private fun settle(done: () -> Boolean) {
        // There are up to 100 rounds of idling with a 20 ms sleep between them, about two seconds.
        // A timeout does not fail here; the assertions that follow do.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (done()) break
            Thread.sleep(20)
        }
        // One last idle runs whatever the final round posted, including after break.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun showsServerPagesAndSkipOpensHome() {
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.vpVideo)
        settle { pager.adapter!!.itemCount > 0 }

        // The server's answer gives three pages.
        assertEquals(3, pager.adapter!!.itemCount)
        // The indicator's first child holds one dot per page.
        val dots = activity.findViewById<DotsIndicator>(R.id.dotsIndicator).getChildAt(0) as ViewGroup
        assertEquals(3, dots.childCount)
        val titles = activity.resources.getStringArray(R.array.title_on_boarding)
        // The first page's title and content come from the string arrays at index 0.
        assertEquals(titles[0], activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(activity.resources.getStringArray(R.array.content_on_boarding)[0],
            activity.findViewById<TextView>(R.id.tvContent).text.toString())

        activity.findViewById<TextView>(R.id.tvSkip).performClick()
        assertEquals(FeatureActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Skip starts home and finishes onboarding at once. The "on_boarding" write can land
        // later, hence the settle that follows.
        assertTrue(activity.isFinishing)
        settle { PrefsManager.get()["on_boarding", Boolean::class.java] }
        assertTrue(PrefsManager.get()["on_boarding", Boolean::class.java])
    }
}
