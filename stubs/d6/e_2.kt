// Stand-in for Firebase app initialisation (obfuscated name d6.e_2): it keeps the application context that the
// stand-in Firebase services read their resources through.
package d6

import android.content.Context

object e_2 {
    var context: Context? = null
        private set

    /** Initialises Firebase for the app. */
    @JvmStatic
    fun p(context: Context) {
        this.context = context.applicationContext
    }
}
