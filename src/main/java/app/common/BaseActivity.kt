/*
 * Serves as a base for activities that bind a ViewModel of type T, keep the window in immersive
 * full screen, wrap their context with LocaleHelper and can watch connectivity. onCreate fetches
 * the ViewModel and sets the layout from getLayoutId. When isNetworkRequired is true it preloads a
 * large native ad, and only then does it call the subclass's init. Network watching is opt-in: a
 * subclass calls registerNetwork and unregisterNetwork itself and overrides onNetworkAvailable,
 * which fires only for networks that appear after registration.
 */
package app.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.ads.AdConfig
import locale.LocaleHelper
import com.ads.control.admob.AppOpenManager
import com.velritra.heartrate.core.ApplicationSelectorReceiver
import listeners.NativeAdLoader

abstract class BaseActivity<T : DisposableViewModel> : AppCompatActivity() {

    var viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Set in onCreate, so calling getViewModel before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: T
    private val networkCallback: ConnectivityManager.NetworkCallback
    private var waitingForNetwork: Boolean
    private var networkRequired = false
    private val networkRequest: NetworkRequest
    abstract fun init()
    abstract fun getLayoutId(): Int
    protected abstract fun getViewModelClass(): Class<T>
    protected fun getViewModel(): T {
        return viewModel
    }

    open fun isNetworkRequired(): Boolean {
        return networkRequired
    }
    private fun preloadNativeAd(){
        if (isNetworkRequired()){
            NativeAdLoader.getInstance(). load(this, AdConfig.nativeIdLarge)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // ViewModelProvider returns the same instance across configuration changes, so state held
        // in T survives recreation.
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        if (isNetworkRequired()) {
            preloadNativeAd()
        }
        init()
    }

    override fun onResume() {
        super.onResume()
        hideSystemUi()
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility: Int ->
            applyImmersiveIfNeeded(visibility)
        }
    }

    override fun onStart() {
        super.onStart()
        if (ApplicationSelectorReceiver.isComponentFound()) {
            AppOpenManager.getInstance().disableAdResumeByClickAction()
            // The flag is reset so that only the next start after a component was found skips the
            // app-open ad.
            ApplicationSelectorReceiver.setComponentFound(false)
        }
    }

    fun hideSystemUi() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * Arming waitingForNetwork before registering makes the callback swallow the first
     * onAvailable, which Android sends right away for a network that is already connected.
     */
    fun registerNetwork() {
        waitingForNetwork = true
        getConnectivityManager().registerNetworkCallback(networkRequest, networkCallback)
    }

    fun unregisterNetwork() {
        getConnectivityManager().unregisterNetworkCallback(networkCallback)
    }

    private fun isWaitingForNetwork(): Boolean {
        return waitingForNetwork
    }

    private fun setWaitingForNetwork(isWaitingForNetwork: Boolean) {
        waitingForNetwork = isWaitingForNetwork
    }

    private fun getConnectivityManager(): ConnectivityManager {
        return getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    private fun createNetworkCallback(): ConnectivityManager.NetworkCallback {
        return object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                if (isWaitingForNetwork()) {
                    setWaitingForNetwork(false)
                } else {
                    onNetworkAvailable()
                }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                // Losing the network while still armed disarms it, so the next onAvailable counts
                // as a new connection.
                if (isWaitingForNetwork()) {
                    setWaitingForNetwork(false)
                }
            }
        }
    }

    private fun applyImmersiveIfNeeded(visibility: Int) {
        // Kotlin's infix and binds tighter than ==, so this tests the masked bit. For example,
        // visibility 0 after the bars reappear gives 0, so the UI is hidden again.
        if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
            hideSystemUi()
        }
    }

    open fun onNetworkAvailable() {

    }

    private fun createNetworkRequest(): NetworkRequest {
        // Adding two transport types matches a network that uses either cellular or Wi-Fi.
        return NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.wrap(newBase))
    }

    init {
        networkCallback = createNetworkCallback()
        waitingForNetwork = true
        networkRequest = createNetworkRequest()
    }
}
