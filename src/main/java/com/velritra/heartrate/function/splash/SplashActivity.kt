/*
 * Shows the splash screen, fetches remote config, picks a splash-ad loading strategy from the
 * "splash_ad_loading" value and then moves on to the next screen. Each ad outcome handled here,
 * whether failure, app-open finish or next action, calls startActivity with buildNextIntent and
 * then finish, so the next screen is chosen in one place. onResume registers resume handlers with
 * AdManager and the app-open manager, so a splash flow that was interrupted can still continue.
 * buildNextIntent reads and writes a shared preference flag, so the first call leads to language
 * selection and later calls lead to the feature screen.
 */
package com.velritra.heartrate.function.splash

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.velritra.heartrate.Application
import com.velritra.heartrate.R
import com.velritra.heartrate.function.FeatureActivity
import com.velritra.heartrate.function.language.SetLanguageActivity
import locale.LocaleHelper
import ads.AdManager
import ads.AdCallback
import prefs.AppSettings

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {
    /**
     * Shared callback passed to the "alternate" and "sametime" loaders. A failure moves straight
     * on, an app-open ready signal hands off to the app-open manager, and a loaded ad is shown
     * through showSplash before moving on.
     */
    private val adCallback = object : AdCallback() {
        override fun onAdFailed(error: adtypes.AdFailure) {
            super.onAdFailed(error)
            startActivity(buildNextIntent())
            finish()
        }

        override fun onAppOpenReady() {
            super.onAppOpenReady()
            com.ads.control.admob.AppOpenManager.getInstance().c0(
                this@SplashActivity,
                object : adlisteners.AppOpenListener() {
                    override fun onFinished() {
                        super.onFinished()
                        startActivity(buildNextIntent())
                        finish()
                    }
                }
            )
        }

        override fun onAdReady(ad: adtypes.LoadedAd) {
            super.onAdReady(ad)
            AdManager.getInstance().showSplash(this@SplashActivity, object : AdCallback() {
                override fun onNextAction() {
                    super.onNextAction()
                    startActivity(buildNextIntent())
                    finish()
                }
            })
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, the whole process exits with status 0 instead of just
        // leaving this activity.
        Runtime.getRuntime().exit(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        com.ads.control.admob.AppOpenManager.getInstance().Z("YOUR_APP_OPEN_AD_UNIT_ID")

        // Fetch remote config, then pick how the splash ad is loaded
        fetchRemoteConfig {
            val remoteConfig = Application.getInstance().remoteConfig
            // A null remote config and an empty value both become "old". For example, an empty
            // string from getString is turned into "old" and takes the else branch.
            val adStrategy = remoteConfig?.getString("splash_ad_loading").orEmpty().ifEmpty { "old" }
            when (adStrategy) {
                "alternate" -> AdManager.getInstance().loadSplashAlternate(
                    this,
                    "YOUR_SPLASH_AD_UNIT_ID",
                    30000,
                    5000,
                    false,
                    adCallback
                )

                "sametime" -> AdManager.getInstance().loadSplashSametime(
                    this,
                    "YOUR_SPLASH_AD_UNIT_ID",
                    30000,
                    5000,
                    false,
                    adCallback
                )

                // "old" and any other value
                else -> loadSplashAd()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The preloaded and app-open resume calls below each get their own handler that leads to
        // the same next-screen step.
        AdManager.getInstance().resumeSplash(
            this,
            object : AdCallback() {
                override fun onNextAction() {
                    super.onNextAction()
                    startActivity(buildNextIntent())
                    finish()
                }
            }, 1000
        )
        AdManager.getInstance().resumeSplashPreloaded(
            this,
            object : AdCallback() {
                override fun onNextAction() {
                    super.onNextAction()
                    startActivity(buildNextIntent())
                    finish()
                }
            }, 1000
        )

        com.ads.control.admob.AppOpenManager.getInstance().X(this, object : adlisteners.AppOpenListener() {
            override fun onFinished() {
                startActivity(buildNextIntent())
                finish()
            }
        }, 1000)
    }

    override fun attachBaseContext(newBase: Context?) {
        // The !! assumes the framework passes a non-null context. The context given to the
        // superclass is the one returned by LocaleHelper.applyLocale.
        super.attachBaseContext(LocaleHelper.applyLocale(newBase!!))
    }

    private fun fetchRemoteConfig(onComplete: () -> Unit) {
        // When remoteConfig is null the block is skipped and onComplete is never invoked, so
        // onCreate loads no splash ad.
        Application.getInstance().remoteConfig?.apply {
            setDefaultsAsync(R.xml.remote_config_defaults)
            val configSettings = remoteConfigSettings {
            }
            setConfigSettingsAsync(configSettings)
            val task = fetchAndActivate()
            // The listener fires when the task completes, whether the fetch succeeded or failed,
            // so ad loading starts in either case.
            task.addOnCompleteListener { onComplete() }
        }
    }

    // The language picker is shown only on the first launch
    private fun buildNextIntent(): Intent {
        // When the flag is already true, the language step is skipped.
        if (AppSettings.getInstance().get("prefs_have_picked_language", Boolean::class.java)) {
            return Intent(this, FeatureActivity::class.java)
        }
        // The flag is written before the language screen is opened, so any later call returns the
        // feature screen even if the user leaves language selection unfinished.
        AppSettings.getInstance().put("prefs_have_picked_language", true)
        return Intent(this, SetLanguageActivity::class.java)
    }

    private fun loadSplashAd() {
        // The load call runs inside the block given to runWhenReady rather than directly from
        // onCreate.
        AdManager.getInstance().runWhenReady {
            AdManager.getInstance().loadSplash(
                this,
                "YOUR_SPLASH_AD_UNIT_ID",
                30000,
                5000,
                true,
                object : AdCallback() {
                    override fun onNextAction() {
                        super.onNextAction()
                        startActivity(buildNextIntent())
                        finish()
                    }
                }
            )
        }
    }
}
