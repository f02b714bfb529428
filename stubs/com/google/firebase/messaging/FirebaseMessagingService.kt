// Stand-in for Firebase Cloud Messaging's service: no message or token ever arrives, as with no server.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {
    /** A new registration token; subclasses may store or send it. */
    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
