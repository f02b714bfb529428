/*
 * Shows the condition dialog with a listener and checks its message text. It then checks that OK
 * calls the listener exactly once and removes the dialog, found by its class's simple name as tag,
 * from the fragment manager.
 */
package app.dialogs

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.velritra.heartrate.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ConditionDialogFragmentTest {
    /**
     * Confirmed is an object, so its count is shared for the whole run and never reset between
     * tests. Only this one test confirms, so 1 is expected.
     */
    object Confirmed : ConditionDialogFragment.ConditionListener {
        var count = 0
        override fun onConditionConfirmed() {
            count++
        }
    }

    @Test
    fun showsMessageAndOkConfirmsAndCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = ConditionDialogFragment.create(Confirmed)
        dialog.show(activity.supportFragmentManager)
        // Runs the posted work that shows the dialog, so requireView has a view.
        ShadowLooper.idleMainLooper()

        val message = dialog.requireView().findViewById<TextView>(R.id.tvMessage).text.toString()
        assertEquals(activity.getString(R.string.condition_message) + " " + activity.getString(R.string.continue_button) + ".", message)
        dialog.requireView().findViewById<TextView>(R.id.tvOk).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, Confirmed.count)
        assertNull(activity.supportFragmentManager.findFragmentByTag(ConditionDialogFragment::class.java.simpleName))
    }
}
