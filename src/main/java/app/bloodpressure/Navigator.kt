/*
 * Starts the app's screens from any Context with explicit intents that carry no extras. External
 * targets, a URL and this app's settings page, go through a chooser tied to
 * getSelectorIntentSender. The result screen gets its ReadingFilter as an EventBus sticky event
 * posted just before the start.
 */
package app.bloodpressure

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.velritra.heartrate.function.FeatureActivity
import com.velritra.heartrate.function.MainActivity
import com.velritra.heartrate.function.blood.AddBloodPressureActivity
import com.velritra.heartrate.function.blood.BloodPressureActivity
import com.velritra.heartrate.function.blood.EditTagActivity
import com.velritra.heartrate.function.measure.ResultMeasureActivity
import com.velritra.heartrate.function.onboarding.OnBoardingActivity
import data.model.ReadingFilter

object Navigator {

    fun openAddBloodPressure(context: Context) {
        context.startActivity(
            Intent(
                context,
                AddBloodPressureActivity::class.java
            )
        )
    }

    fun openBloodPressure(context: Context) {
        context.startActivity(
            Intent(
                context,
                BloodPressureActivity::class.java
            )
        )
    }

    /**
     * Unlike openStoreListing, this does not catch ActivityNotFoundException. The chooser also has
     * an empty title.
     */
    fun openUrl(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        context.startActivity(
            Intent.createChooser(
                intent,
                "",
                context.getSelectorIntentSender()
            )
        )
    }

    fun openEditTag(context: Context) {
        context.startActivity(Intent(context, EditTagActivity::class.java))
    }

    fun openFeature(context: Context) {
        context.startActivity(Intent(context, FeatureActivity::class.java))
    }

    fun openMain(context: Context) {
        context.startActivity(Intent(context, MainActivity::class.java))
    }

    fun openOnBoarding(context: Context) {
        context.startActivity(Intent(context, OnBoardingActivity::class.java))
    }

    fun openMeasureResult(context: Context, measureInfo: ReadingFilter) {
        // measureInfo is posted as a sticky event, not put into the Intent, and this happens before
        // the activity starts.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(measureInfo)
        // EventBus keeps only the latest sticky event of each type, so a second call replaces the
        // earlier ReadingFilter for any later subscriber.
        context.startActivity(Intent(context, ResultMeasureActivity::class.java))
    }

    fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // A package: URI for this app's own package name opens the settings details page for this
        // app.
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        // The settings intent is also wrapped in a chooser, so the selection is reported through
        // the same receiver.
        context.startActivity(Intent.createChooser(intent, "", context.getSelectorIntentSender()))
    }
}
