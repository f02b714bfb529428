/*
 * Abstract fragment that shares an activity-scoped view model, inflates the subclass layout and
 * replaces getViewLifecycleOwner with its own LifecycleOwner. onViewCreated creates that owner and
 * moves it to CREATED. It then loads a banner when screenName is set, and calls initView. onStart,
 * onResume, onPause and onStop forward their events to the owner. onDestroyView sends ON_DESTROY,
 * drops the owner and dismisses any dialog. Network monitoring works as in the activity base: the
 * first callback event after registerNetwork is ignored, and later availability calls
 * onNetworkAvailable.
 */
package app.base

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import com.ads.control.admob.Admob

abstract class BaseFragment<T: BaseViewModel>: Fragment() {
    /**
     * The view model comes from the host activity's ViewModelProvider, so fragments asking for the
     * same class in the same activity share one instance.
     */
    protected lateinit var viewModel: T
        private set
    /**
     * True right after registerNetwork. The first onAvailable or onLost only clears it, and any
     * later onAvailable calls onNetworkAvailable.
     */
    private var networkCheckPending = true
    private val networkCallback = createNetworkCallback()
    private val networkRequest = createNetworkRequest()
    /**
     * Non-null only from onViewCreated until onDestroyView. The fragment callbacks use ?. so
     * events outside that window are skipped.
     */
    private var lifecycleOwner: LifecycleOwnerImpl? = null
    /**
     * Throws a NullPointerException when called before onViewCreated or after onDestroyView, for
     * example from onCreate.
     */
    override fun getViewLifecycleOwner(): LifecycleOwner = lifecycleOwner!!
    /**
     * When this is null no banner is loaded; subclasses set it to name the screen for the banner
     * call.
     */
    open var screenName: String? = null
    private fun showBanner() {
        val name = screenName ?: return
        (context as? AppCompatActivity)?.let {
            Admob.getInstance().loadBannerFragment(
                it,
                name,
                view
            )
        }
    }
    private val connectivityManager: ConnectivityManager
        get() = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    @LayoutRes
    abstract fun getLayoutId(): Int
    private fun createNetworkRequest(): NetworkRequest {
        return NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
    }

    open fun onNetworkAvailable() {

    }

    /**
     * The registry starts in INITIALIZED and only changes state through the events this fragment
     * forwards to it.
     */
    class LifecycleOwnerImpl: LifecycleOwner {
        private val lifecycleRegistry =
            LifecycleRegistry(this)

        override fun getLifecycle(): LifecycleRegistry {
            return lifecycleRegistry
        }
    }

    /**
     * The pending flag is reset here so each registration ignores its first event again.
     */
    fun registerNetwork() {
        networkCheckPending = true
        connectivityManager.registerNetworkCallback(networkRequest,networkCallback)
    }

    fun unregisterNetwork() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
    private fun createNetworkCallback():ConnectivityManager.NetworkCallback {
        return object: ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                if (networkCheckPending) networkCheckPending = false
                else {
                    onNetworkAvailable()
                }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                if (networkCheckPending) networkCheckPending = false
            }
        }
    }

    protected abstract val viewModelClass: Class<T>
    abstract fun initView()
    var adsEnabled = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    var initialized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireActivity throws if the fragment is not attached; here it is called after
        // super.onCreate, once the fragment is attached.
        viewModel = ViewModelProvider(requireActivity()).get(viewModelClass)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // ON_DESTROY is sent before the owner is dropped, so observers tied to it are removed for
        // this view.
        lifecycleOwner?.lifecycle?.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        lifecycleOwner = null
        dismissDialog()
    }

    override fun onPause() {
        // Downward events (pause, stop) are sent before super and upward ones (start, resume)
        // after it, matching the order the framework uses for its own lifecycles.
        lifecycleOwner?.lifecycle?.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        lifecycleOwner?.lifecycle?.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onStart() {
        super.onStart()
        lifecycleOwner?.lifecycle?.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onStop() {
        lifecycleOwner?.lifecycle?.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.onStop()
    }

    private var dialog: Dialog? = null
    /**
     * Does nothing when no dialog is held.
     */
    open fun dismissDialog() { dialog?.dismiss() }
    var dataLoaded = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view gets a fresh owner, so a view recreated from the back stack does not reuse
        // a destroyed lifecycle. ON_CREATE moves the registry from INITIALIZED to CREATED.
        lifecycleOwner = LifecycleOwnerImpl()
        lifecycleOwner?.lifecycle?.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        showBanner()
        // initView runs after the owner exists, so observers registered in it can use
        // getViewLifecycleOwner.
        initView()
    }

    var firstNetworkCheck = true
    private var firstLoad = true
}
