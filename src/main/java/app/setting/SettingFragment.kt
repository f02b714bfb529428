/*
 * Shows the app's settings as a list and carries out the action for whichever row is tapped.
 * initView builds a RecyclerView whose MultiTypeAdapter draws rows through SettingAdapter, with
 * itemAdapter as the data source. loadSettings then fills itemAdapter with a fixed list of Setting
 * rows. Taps come back to onItemClick, which switches on the row type: it changes the locale and
 * recreates the activity, exports stored heart rates as a CSV file to share, or starts intents for
 * rating, sharing, feedback mail and the privacy screen.
 */
package app.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.base.BaseViewModel
import app.heartrate.helper.completeAfterDelay
import app.heartrate.helper.createReceiverIntentSender
import app.heartrate.helper.openStoreListing
import app.heartrate.helper.shareFile
import app.heartrate.helper.writeCsvSingle
import app.locale.LocaleHelper
import app.settings.Setting
import app.settings.Setting.Companion.SettingType.*
import app.settings.SettingAdapter
import com.velritra.heartrate.R
import com.velritra.heartrate.function.privacy.PrivacyActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import settings.AppSettings
import ui.language.LanguageRegistry
import ui.language.LanguageRegistry.getNameForSymbol
import ui.language.LanguageRegistry.getSymbolByName
import ui.language.SelectionDialog
import ui.widget.DataListAdapter
import ui.widget.MultiTypeAdapter
import java.util.Locale

class SettingFragment : BaseFragment<BaseViewModel>() {

  /**
   * Lazy, so that setupRecycler attaches and loadSettings fills the same instance; rows only
   * appear if both use this one object.
   */
  private val itemAdapter by lazy { DataListAdapter<Setting>() }

  override fun getLayoutId(): Int {
    return R.layout.fragment_setting
  }

  override val viewModelClass = BaseViewModel::class.java

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * The adapter chain is attached first, and only then are the rows supplied.
   */
  override fun initView() {
    setupRecycler()
    loadSettings()
  }

  private fun setupRecycler() {
    requireView().findViewById<RecyclerView>(R.id.rvSetting).apply {
      layoutManager = LinearLayoutManager(context)
      adapter = MultiTypeAdapter().apply {
        // The bound reference hands each tapped row's Setting to onItemClick.
        register(SettingAdapter(this@SettingFragment::onItemClick))
        attach(itemAdapter)
      }
    }
  }

  /**
   * CheckResult is suppressed because the Disposable from the delayed recreate subscription is
   * never stored.
   */
  @SuppressLint("CheckResult")
  private fun onItemClick(setting: Setting) {
    // ASK and ASK_AGE rows fall into the empty else branch, so tapping them starts nothing here.
    when (setting.type) {
      LANGUAGE -> {
        val list = LanguageRegistry.languages
        // Names come from getString, so they appear in the current locale, in languages order.
        val languageNames = list.run { map { getString(it.name) } }
        // The current locale's language code is mapped back to a display name so the dialog can
        // preselect it among languageNames.
        val currentLanguageName = requireContext().getNameForSymbol(
          LocaleHelper.getLocale(requireContext()).language
        )
        SelectionDialog(getString(R.string.language), languageNames, currentLanguageName) { language ->
          (requireContext().applicationContext)?.let {
            // The dialog returns a display name; getSymbolByName turns it back into the language
            // symbol that builds the Locale stored on the application context.
            LocaleHelper.setLocale(
              it, Locale(requireContext().getSymbolByName(language))
            )
            println("dev: : symbolLanguage ${requireContext().getSymbolByName(language)}")
            // The activity is recreated 300 ms later so it reloads its resources under the new
            // locale; activity may be null by then, and in that case nothing happens.
            completeAfterDelay(300).subscribe {
              activity?.recreate()

            }
          }

        }.show(childFragmentManager)
      }
      EXPORT -> {
        // firstOrError takes only the first emission. The CSV is a header line followed by each
        // record's toString, joined by newlines, so two records give three lines.
        viewModel.jobManager.add(
          AppSettings.getInstance().loadHeartRates().firstOrError()
            .map { list ->
              "Date, Pulse, Age, Status, Result" + "\n" + list.joinToString(
                separator = "\n"
              )
            }
            .flatMap {
              // The written file goes to shareFile after observeOn has moved it to the main
              // thread.
              requireContext().writeCsvSingle(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
              {
                requireContext().run {
                  shareFile(this, it, "text/*")
                }
              },
              {
                it.printStackTrace()
              }
            )
        )
      }
      RATE -> {
        requireContext().run {
          openStoreListing(this, packageName)
        }
      }
      SHARE -> {
        shareApp()
      }
      FEEDBACK -> {
        sendFeedback()
      }
      PRIVACY -> {
        startActivity(Intent(requireContext(), PrivacyActivity::class.java))
      }
      else -> {

      }
    }
  }

  private fun sendFeedback() {
    val feedbackTitle = getString(R.string.feedback_title)
    val details = getDeviceDetails()
    val selectorIntent = Intent(Intent.ACTION_SENDTO)
    selectorIntent.data = Uri.parse("mailto:")
    val emailIntent = Intent(Intent.ACTION_SENDTO)
    // EXTRA_EMAIL expects an array of addresses, so the single address is wrapped in one.
    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(EMAIL))
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, feedbackTitle)
    emailIntent.putExtra(Intent.EXTRA_TEXT, details)
    emailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    // Restricts the chooser to mail apps
    emailIntent.selector = selectorIntent
    // createReceiverIntentSender supplies the IntentSender that is notified of the target picked
    // in the chooser.
    val chooserIntent = Intent.createChooser(
      emailIntent, getString(R.string.app_name), createReceiverIntentSender(requireContext())
    )
    startActivity(chooserIntent)
  }

  /**
   * Builds the footer of the mail body: a separator line, then the manufacturer, model, SDK level
   * and app version, each with a localized label.
   */
  private fun getDeviceDetails(): String {
    var deviceDetails = ""
    deviceDetails += "\n\n----------------------------------------\n"
    deviceDetails += getString(R.string.manufacturer) + ": " + Build.MANUFACTURER + "\n"
    deviceDetails += getString(R.string.model) + ": " + Build.MODEL + "\n"
    deviceDetails += getString(R.string.sdk) + ": " + Build.VERSION.SDK_INT + "\n"
    deviceDetails += getString(R.string.app_version) + ": 0.1.3.13"
    return deviceDetails
  }

  private fun shareApp() {
    val appName = getString(R.string.app_name)
    // The shared text embeds the package name from the context, so the store link points at this
    // app's own listing.
    val shareIntent = Intent(Intent.ACTION_SEND).apply {
      type = "text/plain"
      putExtra(Intent.EXTRA_SUBJECT, appName)
      putExtra(
        Intent.EXTRA_TEXT,
        "Hey, check out app $appName at: https://play.google.com/store/apps/details?id=${requireContext().packageName}"
      )
    }
    startActivity(
      Intent.createChooser(
        shareIntent, appName, createReceiverIntentSender(requireContext())
      )
    )
  }


  private fun loadSettings() {
    // List order is the display order on screen.
    val list = listOf(
      Setting(LANGUAGE, R.drawable.ic_language, R.string.language),
      Setting(EXPORT, R.drawable.ic_export, R.string.export_as_file),
      Setting(
        ASK, R.drawable.ic_question, R.string.ask_my_condition
      ).apply {
        // checked shows the boolean stored under this key, and explainRes adds the secondary line
        // under the title.
        checked = AppSettings.getInstance()["prefs_ask_condition", Boolean::class.java]
        explainRes = R.string.after_every_measurement
      },
      Setting(
        ASK_AGE, R.drawable.ic_question, R.string.ask_my_age
      ).apply {
        checked = AppSettings.getInstance()["prefs_ask_age", Boolean::class.java]
        explainRes = R.string.after_every_measurement
      },
      Setting(RATE, R.drawable.ic_rate, R.string.rate_us),
      Setting(SHARE, R.drawable.ic_share, R.string.share_with_friends),
      Setting(PRIVACY, R.drawable.ic_privacy, R.string.privacy),
      Setting(FEEDBACK, R.drawable.ic_feedback, R.string.feedback)
    )
    itemAdapter.setItems(list)
  }

  companion object {

    private const val EMAIL = "support@mail.example"
  }
}
