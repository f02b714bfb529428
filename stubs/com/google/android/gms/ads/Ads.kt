// Stand-in for the Play Services ads types (com.google.android.gms.ads) that the app names; no ad is ever served.
package com.google.android.gms.ads

/** Why a load gave no ad; the stand-in SDK answers every load with a no-fill error. */
class LoadAdError(val code: Int, val message: String)

/** The revenue of one paid ad event. */
class AdValue(val valueMicros: Long, val currencyCode: String)

fun interface OnPaidEventListener {
    fun onPaidEvent(value: AdValue)
}
