/*
 * Sets up process-wide services when the app process starts. It publishes itself as the static
 * instance, turns on analytics and crash reporting, stores the first-run time in settings,
 * configures the ad SDK and app-open ads, builds the Room database and styles Toasty messages. The
 * order in onCreate matters: instance is assigned first, so code reached from the later steps can
 * already call getInstance or getContext. database and remoteConfig stay null until their steps
 * have run. attachBaseContext wraps the base context with a locale before onCreate runs.
 */
package com.velritra.heartrate

import android.annotation.SuppressLint
import android.content.Context
import app.base.AppExecutors
import com.ads.control.admob.AppOpenManager
import com.ads.control.admob.Admob
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.velritra.heartrate.function.splash.SplashActivity
import com.velritra.heartrate.room.AppDatabase
import d6.e_2
import font.loadTypeface
import generated.BuildFlags
import app.heartrate.helper.formatDate
import locale.LocaleHelper
import com.ads.control.config.AperoAdConfig
import settings.AppSettings

class Application : com.ads.control.application.AdsMultiDexApplication() {

    companion object {
        /**
         * The lint warning is suppressed because the Application object lives as long as the
         * process. Reading instance before onCreate assigns it throws, since the property is
         * lateinit.
         */
        @SuppressLint("StaticFieldLeak")
        @get:JvmName("instance")
        lateinit var instance: Application
            private set

        fun getInstance(): Application {
            return instance
        }

        fun getContext(): Context = instance.applicationContext
    }

    /**
     * Null until onCreate has built the database.
     */
    var database: AppDatabase? = null
        private set
    private val appExecutors = AppExecutors()
    var remoteConfig: FirebaseRemoteConfig? = null
        private set


    override fun onCreate() {
        super.onCreate()
        instance = this

        setupFirebase()

        recordInstallTime()

        setupAds()

        // Built only after the settings and ad setup, so anything that reads database before this
        // line gets null.
        database = AppDatabase.build(this)

        es.dmoral.toasty.Toasty.Config.getInstance()
                .setToastTypeface(loadTypeface(R.font.inter_medium, applicationContext))
                .setTextSize(12)
                .apply()
    }


    private fun setupFirebase() {
        remoteConfig = Firebase.remoteConfig
        e_2.p(applicationContext)
        FirebaseAnalytics.getInstance(applicationContext).setAnalyticsCollectionEnabled(true)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    private fun recordInstallTime() {
        val settings = AppSettings.getInstance()
        // Writes the install time only while the stored value equals 0L. It is therefore stamped
        // once, on the first start, and later starts keep the first value. For example, a stored 0
        // is replaced by the current System.currentTimeMillis().
        if (settings.get(
                "speed_test_time_install",
                Long::class.java
            ) == 0L
        ) {
            settings.put("speed_test_time_install", System.currentTimeMillis())
        }
        println("devlog: installTime: ${formatDate(settings.get("speed_test_time_install", Long::class.java), "dd/MM/yyyy HH:mm")}")
    }

    private fun setupAds() {
        // Debug builds pass "develop" and all other builds pass "production", as the third
        // argument to AperoAdConfig.
        val appVersionName = if (BuildFlags.build_debug) "develop" else "production"
        val cfgAds = AperoAdConfig(this, 0, appVersionName)
        aperoAdConfig = cfgAds
        val cfgPurchase = com.ads.control.config.AdjustConfig(true, "YOUR_APP_TOKEN")
        cfgAds.setAdjustConfig(cfgPurchase)
        cfgAds.setIdAdResume("ca-app-pub-0000000000000000/0000000001")
        com.ads.control.ads.AperoAd.getInstance().init(this, cfgAds, false)

        // App-open ads on resume are enabled for the whole app but switched off while
        // SplashActivity is in front.
        AppOpenManager.getInstance().let { open ->
            open.enableAppResume()
            open.disableAppResumeWithActivity(SplashActivity::class.java)
        }
        Admob.getInstance().let {
            it.Y(true)
            it.W(true)
            it.Z(true)
            it.X(true)
        }
    }

    override fun attachBaseContext(base: Context?) {
        // base!! throws if the framework passes null. The locale is applied before super, so
        // resource lookups through this context use it.
        super.attachBaseContext(LocaleHelper.applyLocale(base!!))
    }
}
