/*
 * Builds the ad library's AdmobRecyclerAdapter and then uses reflection to replace that
 * superclass's private adPlacer field with a NativeAdPlacer built from the same settings, adapter
 * and activity.
 */
package app.heartrate.helper

import android.app.Activity
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.ads.control.ads.nativeAds.AdmobRecyclerAdapter
import com.ads.control.ads.nativeAds.AperoAdPlacerSettings
import com.velritra.heartrate.Application

class NativeAdAdapter(settings: AperoAdPlacerSettings, adapterOriginal: RecyclerView.Adapter<*>, activity: Activity) :
    AdmobRecyclerAdapter(settings, adapterOriginal, activity) {
    init {
        try {
            val adPlacerField =
                NativeAdAdapter::class.java.superclass.getDeclaredField("adPlacer")
            adPlacerField.isAccessible = true
            adPlacerField[this] = NativeAdPlacer(
                settings,
                adapterOriginal,
                activity
            )
        } catch (e: Exception) {
            // If the field cannot be found or set, a toast shows the error and the adapter keeps
            // whatever adPlacer its superclass set.
            Toast.makeText(Application.getInstance().applicationContext, e.localizedMessage, Toast.LENGTH_SHORT).show()
        }
    }
}
