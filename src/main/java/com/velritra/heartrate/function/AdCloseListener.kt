package com.velritra.heartrate.function

import android.util.Log
import n1.b_2

class AdCloseListener(private val action: () -> Unit) : b_2() {
    override fun j() {
        Log.i("devlog: ", "onAdClosed: start content and finish main")
        // The action runs after the ad has been closed, or once it fails to show.
        action()
    }

    override fun d(error: p1.b_2?) {
        super.d(error)
        // Throws if the failure arrives with a null error.
        Log.i("devlog: ", "onAdFailedToShow:${error!!.a()}")
        action()
    }
}
