/*
 * Abstract activity that gets a view model of the subclass's class, sets the subclass layout, may
 * load an ad and then calls init(). Its base context is wrapped by LocaleHelper. The screen is
 * kept immersive: bars are hidden on resume and hidden again whenever the fullscreen flag is
 * cleared. Subclasses start and stop network monitoring with registerNetwork and
 * unregisterNetwork. The first callback event after each registration is ignored, so only later
 * availability reaches onNetworkAvailable. On start, a component flag set by
 * ApplicationSelectorReceiver turns off the ad-on-resume for that click and is then cleared.
 */
package app.base

import ads.AdsHelper
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.ads.control.admob.AppOpenManager
import com.velritra.heartrate.core.ApplicationSelectorReceiver
import locale.LocaleHelper

abstract class BaseActivity<T: BaseViewModel>: AppCompatActivity() {

    /**
     * Set to true by registerNetwork. The first onAvailable or onLost after that only clears the
     * flag. For example, if the device is online when it registers, that initial onAvailable is
     * swallowed, and a reconnect later calls onNetworkAvailable.
     */
    private var firstCheck = true

    protected lateinit var viewModel: T
        private set

    /**
     * Empty by default. It runs on the thread ConnectivityManager delivers callbacks on, which is
     * not necessarily the main thread.
     */
    open fun onNetworkAvailable() {

    }
    /**
     * Built once per activity, so registerNetwork and unregisterNetwork always pass the same
     * callback instance.
     */
    private val networkCallback = createNetworkCallback()
    private val networkRequest = createNetworkRequest()
    /**
     * The system service is looked up on every access, so this only works once the base context is
     * attached.
     */
    private val connectivityManager: ConnectivityManager
        get() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    protected abstract val viewModelClass: Class<T>
    @LayoutRes abstract fun getLayoutId(): Int

    abstract fun init()
    private fun createNetworkRequest(): NetworkRequest {
        return NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
    }

    private var adsEnabled: Boolean = false
    /**
     * Returns false unless a subclass overrides it. It gates the ad load both in onCreate and
     * inside loadAppOpenAd.
     */
    open fun isAdsEnabled() = adsEnabled
    private fun loadAppOpenAd() {
        if (isAdsEnabled()) {
            AdsHelper.getInstance().loadAd(this, "ca-app-pub-0000000000000000/0000000000")
        }
    }

    fun hideSystemUi() {
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        // Hide the nav bar and status bar
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LOW_PROFILE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    /**
     * The flag is reset on every registration, so each new registration ignores its own first
     * event as well. Each call must be paired with unregisterNetwork, because registering the same
     * callback twice is rejected by the platform.
     */
    fun registerNetwork() {
        firstCheck = true
        connectivityManager.registerNetworkCallback(networkRequest,networkCallback)
    }

    fun unregisterNetwork() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
    private fun createNetworkCallback():ConnectivityManager.NetworkCallback {
        return object: ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                if (firstCheck) firstCheck = false
                else onNetworkAvailable()
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                if (firstCheck) firstCheck = false
            }
        }
    }

    /**
     * The !! throws if the framework ever passes a null context.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase!!))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model is assigned before anything else, so init() and subclass code can use it.
        // ViewModelProvider returns the same instance across configuration changes.
        viewModel = ViewModelProvider(this).get(viewModelClass)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        if (isAdsEnabled()) loadAppOpenAd()
        // init() runs last, after setContentView, so subclasses can look up views in it.
        init()
    }

    override fun onResume() {
        super.onResume()
        hideSystemUi()
        window.decorView.setOnSystemUiVisibilityChangeListener {
            // The fullscreen bit being cleared means the user revealed the system bars, so they
            // are hidden again.
            if ((it and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                hideSystemUi()
        }
    }

    override fun onStart() {
        super.onStart()
        // The flag is used only once: it is consumed here and reset right away.
        if (ApplicationSelectorReceiver.isComponentFound()) {
            AppOpenManager.getInstance().disableAdResumeByClickAction()
            ApplicationSelectorReceiver.setComponentFound(false)
        }
    }
}
