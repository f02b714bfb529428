/*
 * Drives in-app updates through the Play Core update API, choosing between a flexible and an
 * immediate flow. registerListener creates the Play manager for an activity and attaches the
 * install-state listener; checkForUpdate does nothing until then. checkForUpdate reads the mode
 * from its argument or remote config and asks Play for update info. handleUpdateResult turns that
 * mode, plus a countdown kept in PrefsManager under remain_optional_update, into a flow type. The
 * listener completes downloads, logs cancel and pending states, and after an install sets a
 * process-wide flag that stops further prompts.
 */
package app.update

import android.app.Activity
import android.os.Bundle
import app.ads.AdConfig
import app.bloodpressure.longOrDefault
import app.bloodpressure.stringOrDefault
import app.prefs.PrefsManager
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.velritra.heartrate.Application
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.android.play.core.appupdate.AppUpdateManager as PlayUpdateManager

@Suppress("unused")
class AppUpdateManager private constructor() {
    private var appUpdateManager: PlayUpdateManager? = null

    companion object {
        /**
         * Held in the companion in memory only, so it resets when the process restarts.
         */
        private var updatePromptSuppressed = false
        private var instance: AppUpdateManager? = null

        /**
         * Created lazily on first call; it keeps whatever Play manager the last registerListener
         * call built.
         */
        fun getInstance(): AppUpdateManager {
            if (instance == null) {
                instance = AppUpdateManager()
            }
            return instance!!
        }

        fun setUpdatePromptSuppressed(suppressed: Boolean) {
            updatePromptSuppressed = suppressed
        }
    }

    fun registerListener(activity: Activity) {
        // Each call replaces the Play manager used by checkForUpdate and by the listener.
        appUpdateManager = AppUpdateManagerFactory.create(activity)
        appUpdateManager!!.registerListener(installStateListener)
    }

    fun checkForUpdate(activity: Activity, typeUpdate: String?) {
        val updateType = typeUpdate
            ?: Firebase.remoteConfig.getString("update_app").stringOrDefault("off_pop_up_update")

        // An explicit typeUpdate takes precedence over remote config; the value off_pop_up_update
        // skips the check entirely.
        if (updateType == "off_pop_up_update") return

        appUpdateManager?.appUpdateInfo?.addOnSuccessListener { appUpdateInfo ->
            handleUpdateResult(updateType, activity, appUpdateInfo)
        }
    }


    @Suppress("DEPRECATION")
    private fun handleUpdateResult(
        typeUpdate: String,
        activity: Activity,
        appUpdateInfo: AppUpdateInfo
    ) {
        // When no update is available, or one was installed in this process, the countdown is
        // removed, so the next available version starts a fresh round of optional prompts.
        if (appUpdateInfo.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE || updatePromptSuppressed) {
            PrefsManager.get().remove("remain_optional_update")
            return
        }

        var updateType: Int? = null
        try {
            when (typeUpdate) {
                "optional_update" -> {
                    // A remainingTimes of -1 means no round has started. With timesShow 3, the
                    // first check stores 2 and prompts, the next checks store 1 and then 0 with
                    // prompts, and once 0 is stored nothing shows: three prompts. With timesShow
                    // 1, there is one prompt and 0 is stored. Any other timesShow never prompts.
                    val timesShow = Firebase.remoteConfig.getLong("optional_update_times_show").longOrDefault(1L).toInt()
                    val remainingTimes =
                        PrefsManager.get().getOrDefault("remain_optional_update", Int::class.java, -1)

                    when(timesShow) {
                        1 -> {
                            if (remainingTimes == -1) {
                                PrefsManager.get().put("remain_optional_update", 0)
                                updateType = AppUpdateType.FLEXIBLE
                            }
                        }

                        3 -> {
                            if (remainingTimes == -1) {
                                PrefsManager.get().put("remain_optional_update", 2)
                                updateType = AppUpdateType.FLEXIBLE
                            } else if (remainingTimes > 0) {
                                PrefsManager.get().put("remain_optional_update", remainingTimes - 1)
                                updateType = AppUpdateType.FLEXIBLE
                            }
                        }
                    }
                }

                "force_update" -> {
                    // Ignores the countdown, so the immediate flow is requested on every check
                    // while an update is available.
                    updateType = AppUpdateType.IMMEDIATE
                }
            }

            if (updateType != null) {
                // Called only when a flow is about to start; 111 is the request code the activity
                // gets back with the flow's result.
                AdConfig.setAppOpenAdsEnabled(false)
                appUpdateManager?.startUpdateFlowForResult(appUpdateInfo, updateType, activity, 111)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stays registered across checks until INSTALLED, where it unregisters itself.
     */
    private val installStateListener = object : InstallStateUpdatedListener {
        override fun onStateUpdate(state: InstallState) {
            when (state.installStatus()) {
                InstallStatus.DOWNLOADED -> {
                    // completeUpdate installs the finished flexible download and restarts the app.
                    appUpdateManager?.completeUpdate()
                }
                InstallStatus.INSTALLED -> {
                    setUpdatePromptSuppressed(true)
                    PrefsManager.get().remove("remain_optional_update")
                    appUpdateManager?.unregisterListener(this)
                }
                InstallStatus.CANCELED -> {
                    // CANCELED and PENDING only log analytics events; other states such as
                    // DOWNLOADING are ignored.
                    FirebaseAnalytics.getInstance(Application.getInstance())
                        .logEvent("optional_update_cancel", Bundle())
                }
                InstallStatus.PENDING -> {
                    FirebaseAnalytics.getInstance(Application.getInstance())
                        .logEvent("optional_update_agree", Bundle())
                }
            }
        }
    }
}
