// Stand-in for Firebase Remote Config's settings: nothing is fetched, so it holds none.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor() {
    class Builder {
        fun build() = FirebaseRemoteConfigSettings()
    }
}
