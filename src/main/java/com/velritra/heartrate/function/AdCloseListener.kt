package com.velritra.heartrate.function

import android.util.Log
import com.ads.control.ads.AperoAdCallback

class AdCloseListener(private val action: () -> Unit) : AperoAdCallback() {
    override fun onAdClosed() {
        Log.i("devlog: ", "onAdClosed: start content and finish main")
        // The action runs after the ad has been closed, or once it fails to show.
        action()
    }

    override fun onAdFailedToShow(error: com.ads.control.ads.wrapper.ApAdError?) {
        super.onAdFailedToShow(error)
        // Throws if the failure arrives with a null error.
        Log.i("devlog: ", "onAdFailedToShow:${error!!.getMessage()}")
        action()
    }
}
