// Stand-in for Firebase's Kotlin entry point, the object the service extensions (Firebase.remoteConfig) hang on.
package com.google.firebase.ktx

object Firebase
