// Stand-in for the Play Services native ad type; the stand-in SDK never loads one, so no instance is ever made.
package com.google.android.gms.ads.nativead

import com.google.android.gms.ads.OnPaidEventListener

abstract class NativeAd {
    abstract fun setOnPaidEventListener(listener: OnPaidEventListener?)
}
