/*
 * Receives new Firebase Cloud Messaging registration tokens and only hands each one to the base
 * service, without storing it.
 */
package com.velritra.heartrate.core

import com.google.firebase.messaging.FirebaseMessagingService

class MyFirebaseMessagingService: FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }
}
