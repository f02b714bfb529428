/*
 * Generic fragment base that inflates getLayoutId, fetches a ViewModel of type T from the hosting
 * activity in onCreate, and calls initViews once the view exists. It replaces the platform view
 * lifecycle owner with its own LifecycleRegistry. onViewCreated creates that registry, and the
 * fragment's start, resume, pause, stop and destroy-view callbacks drive it. Permission requests
 * share one launcher registered in onCreate and one stored callback, and
 * requestPermissionOrRationale adds a confirmation dialog and an app-settings fallback. Subclasses
 * can also start and stop a connectivity callback that reports networks becoming available.
 */
package app.common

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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import app.bloodpressure.Navigator
import app.dialogs.ConditionDialogFragment
import com.ads.control.admob.h_2

@Suppress("unused")
abstract class BaseViewModelFragment<T : DisposableViewModel> : Fragment() {

    /**
     * Non-null only between onViewCreated and onDestroyView; the lifecycle overrides use safe
     * calls, so events outside that window are dropped.
     */
    private var viewLifecycleOwner: ViewLifecycleOwner? = null
    private lateinit var viewModel: T
    private var dialog: Dialog? = null
    private val adScreenName: String? = null
    private var permissionLauncher: ActivityResultLauncher<String>? = null
    private var permissionCallback: ((Boolean) -> Unit)? = null

    //<editor-fold desc="LifeCycle fragment">
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to requireActivity(), so fragments of one activity asking for the same class
        // share one instance, and it outlives this fragment's view.
        viewModel = ViewModelProvider(requireActivity()).get(getViewModelClass())

        // Registered in onCreate because the Activity Result API requires registration before the
        // fragment is STARTED; results go to whichever callback requestPermission stored last.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { result ->
            onPermissionResult(result)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // After this, getViewLifecycleOwner throws until the next onViewCreated.
        viewLifecycleOwner?.lifecycle?.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        viewLifecycleOwner = null

        dismissDialog()
    }

    override fun onPause() {
        // Pause and stop are sent before super, and start and resume after it, so the view owner
        // goes down before the fragment and comes up after it.
        viewLifecycleOwner?.lifecycle?.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewLifecycleOwner?.lifecycle?.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }


    override fun onStart() {
        super.onStart()
        viewLifecycleOwner?.lifecycle?.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }


    override fun onStop() {
        viewLifecycleOwner?.lifecycle?.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.onStop()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new owner is made for each view, so observers registered on a destroyed view's owner
        // are not carried over to the next view.
        viewLifecycleOwner = ViewLifecycleOwner().also {
            it.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        }

        // Runs before initViews, so h_2.x().H receives the inflated view before initViews sets it
        // up.
        showScreenAd()
        initViews()
    }

    override fun getViewLifecycleOwner(): LifecycleOwner {
        return viewLifecycleOwner!!
    }
    //</editor-fold>

    //<editor-fold desc="Ads UI">
    open fun getScreenName(): String? = adScreenName

    /**
     * The default getScreenName returns adScreenName, which is never assigned, so nothing happens
     * unless a subclass overrides it. It is also skipped when context is not an AppCompatActivity.
     */
    private fun showScreenAd() {
        getScreenName()?.let { screenName ->
            if (context is AppCompatActivity) {
                h_2.x().H(context as AppCompatActivity, screenName, view)
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="BaseFragment function">
    abstract fun getLayoutId(): Int

    abstract fun initViews()

    protected abstract fun getViewModelClass(): Class<T>

    protected fun getViewModel(): T {
        return viewModel
    }

    open fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * Only one callback is kept: a second request before the first result replaces it. Before
     * onCreate the launcher is null and the request is silently skipped.
     */
    fun requestPermission(permission: String, callback: (Boolean) -> Unit) {
        this.permissionCallback = callback
        permissionLauncher?.launch(permission)
    }

    private fun onPermissionResult(granted: Boolean) {
        permissionCallback?.invoke(granted)
    }

    open fun onAfterPermissionCheck() {}

    fun requestPermissionOrRationale(permission: String, hadPermission: () -> Unit) {
        this.requestPermission(permission) { granted ->
            if (granted) {
                hadPermission.invoke()
            } else {
                // On denial, a dialog is shown. Confirming asks again when the system still allows
                // a rationale, which shows the dialog again on a further denial. Otherwise it
                // opens the app settings screen. hadPermission runs only after a grant.
                val fragment = ConditionDialogFragment.create(object: ConditionDialogFragment.ConditionListener {
                    override fun onConditionConfirmed() {
                        if (shouldShowRequestPermissionRationale(permission)) {
                            requestPermissionOrRationale(permission, hadPermission)
                        } else {
                            Navigator.openAppSettings(requireContext())
                        }
                    }
                })
                fragment.show(childFragmentManager)
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="ViewLifecycleOwner">

    class ViewLifecycleOwner : LifecycleOwner {
        private val registry = LifecycleRegistry(this)

        override fun getLifecycle(): LifecycleRegistry {
            return registry
        }

    }

    //</editor-fold>

    //<editor-fold desc="Flags">
    private var rationaleShown = false
    private var rationaleDismissed = false
    private var optionalFlag = false
    private var enabledFlag = true
    private var activeFlag = true

    fun setOptionalFlag(value: Boolean) {
        optionalFlag = value
    }

    fun setRationaleShown(value: Boolean) {
        rationaleShown = value
    }

    fun setEnabledFlag(value: Boolean) {
        enabledFlag = value
    }

    fun setRationaleDismissed(value: Boolean) {
        rationaleDismissed = value
    }
    //</editor-fold>

    //<editor-fold desc="Network Monitor">
    private val connectivityManager: ConnectivityManager
        get() = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // Skips the first callback delivered right after registering
    private var networkCheckPending = true

    /**
     * Callbacks arrive per matching network. Registered with only Wi-Fi up, the immediate
     * onAvailable just clears the flag, and a later reconnect reaches onNetworkAvailable. With
     * Wi-Fi and cellular both up, the second immediate onAvailable already reaches it. With no
     * network at registration, the first real availability is swallowed.
     */
    private val networkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                if (networkCheckPending) {
                    networkCheckPending = false
                } else {
                    onNetworkAvailable()
                }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                if (networkCheckPending) {
                    networkCheckPending = false
                }
            }
        }

    /**
     * Several transport types match a network that has any of them, so either Wi-Fi or cellular
     * qualifies.
     */
    private val networkRequest: NetworkRequest =
        NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()

    open fun onNetworkAvailable() {
        // Override to handle network available
    }

    /**
     * Each registration skips its own first onAvailable. Start and stop work on the same callback
     * object and go through requireContext, so they must be paired and called while attached.
     */
    fun startNetworkMonitoring() {
        networkCheckPending = true
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }

    fun stopNetworkMonitoring() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
    //</editor-fold>
}
