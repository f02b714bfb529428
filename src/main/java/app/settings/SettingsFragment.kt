/*
 * Shows the settings screen as a list and acts on taps. initViews first wires a RecyclerView to a
 * multi-type adapter that hosts SettingAdapter over a data list, then fills that list with eight
 * fixed rows, reading the two ask switches from preferences. A row tap is routed by its type to a
 * handler: the language dialog, CSV export, store rating, app sharing, the privacy screen or
 * feedback email. The export runs as an Rx chain whose subscription is added to the view model's
 * disposables.
 */
package app.settings

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.bloodpressure.completeAfterDelay
import app.bloodpressure.getSelectorIntentSender
import app.bloodpressure.openStoreListing
import app.bloodpressure.orFalse
import app.bloodpressure.shareFile
import app.bloodpressure.writeCsv

import app.common.BaseViewModelFragment
import app.common.DisposableViewModel

import app.locale.LocaleHelper

import app.prefs.PrefsManager

import app.scheduler.SchedulerProvider

import app.settings.Setting.Companion.SettingType

import com.velritra.heartrate.R
import com.velritra.heartrate.function.privacy.PrivacyActivity

import java.io.File
import java.util.Locale

import ui.language.LanguageRegistry
import ui.language.SelectionDialog
import ui.widget.DataListAdapter
import ui.widget.MultiTypeAdapter

class SettingsFragment : BaseViewModelFragment<DisposableViewModel>() {

  override fun getViewModelClass() = DisposableViewModel::class.java

  @LayoutRes
  override fun getLayoutId() = R.layout.fragment_setting


  /**
   * Created on first use and shared, so setupList attaches it and loadSettings fills the same
   * instance.
   */
  private val adapterLazy by lazy { DataListAdapter<Setting>() }


  /**
   * Takes one snapshot of the measurement stream, formats it as CSV, passes it to writeCsv for a
   * file, then shares that file on the main thread; an error only prints a stack trace.
   */
  private fun exportData() {
    viewModel.disposables.add(PrefsManager.instance
      .observeMeasureInfo()
      .firstOrError()
      .map(::formatCsv)
      .flatMap(::prepareExportPath)
      .observeOn(SchedulerProvider.mainThread())
      .subscribe(::openExportedFile, ::logError))
  }

  /**
   * Builds a message carrying a subject, a recipient and device details, and offers it through a
   * chooser.
   */
  private fun sendFeedback() {
    val subject = requireContext().getString(R.string.feedback_title)
    val content = buildDeviceInfo()

    val emailIntent = Intent(Intent.ACTION_SENDTO)
    emailIntent.data = Uri.parse("mailto:")

    // 2. Intent chinh
    val mainIntent = Intent(Intent.ACTION_SENDTO)
    mainIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
    mainIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
    mainIntent.putExtra(Intent.EXTRA_TEXT, content)
    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // The system resolves apps through the mailto selector, which limits the choice to email
    // handlers, then delivers the main intent with its extras.
    mainIntent.selector = emailIntent


    val shareName = getString(R.string.app_name)

    val intentSender = getSelectorIntentSender(requireContext())

    // The chooser reports the picked target to the sender from getSelectorIntentSender.
    startActivity(Intent.createChooser(mainIntent, shareName, intentSender))
  }

  /**
   * Taps on ASK and ASK_AGE rows fall through to the empty branch, because their switches are
   * handled in SettingAdapter.
   */
  private fun onItemClick(setting: Setting) {
    when (setting.type) {
      SettingType.LANGUAGE -> {
        showLanguageDialog()
      }
      SettingType.EXPORT -> {
        exportData()
      }
      SettingType.RATE -> {
        rateApp()
      }
      SettingType.SHARE -> {
        shareApp()
      }
      SettingType.PRIVACY -> {
        openPrivacy()
      }
      SettingType.FEEDBACK -> {
        sendFeedback()
      }
      else -> Unit
    }

  }

  /**
   * Builds the rows in display order. Only the two ask rows get a stored switch state, false when
   * nothing is stored, plus the shared explanation text.
   */
  private fun loadSettings() {
    val language = Setting(SettingType.LANGUAGE, R.drawable.ic_flag, R.string.language)
    val export = Setting(SettingType.EXPORT, R.drawable.ic_folder, R.string.xml_settings_export)
    val ask = Setting(SettingType.ASK, R.drawable.ic_ask, R.string.xml_settings_ask)
      .apply { checked = PrefsManager.instance.get("prefs_ask_condition", Boolean::class.java).orFalse() }
      .also { it.explainRes = R.string.xml_settings_explain }

    val askAge = Setting(SettingType.ASK_AGE, R.drawable.ic_ask, R.string.xml_settings_ask_age)
      .apply { checked = PrefsManager.instance.get("prefs_ask_age", Boolean::class.java).orFalse() }
      .also { it.explainRes = R.string.xml_settings_explain }

    val rate = Setting(SettingType.RATE, R.drawable.ic_thumb_up, R.string.xml_settings_rate)

    val share = Setting(SettingType.SHARE, R.drawable.ic_share, R.string.xml_settings_share)

    val policy = Setting(SettingType.PRIVACY, R.drawable.ic_shield, R.string.xml_settings_privacy)

    val feedback = Setting(SettingType.FEEDBACK, R.drawable.ic_feedback, R.string.xml_settings_feedback)

    val settings = listOf(language,
      export,
      ask,
      askAge,
      rate,
      share,
      policy,
      feedback)

    // Replaces the contents of the data list that the multi-type adapter draws from.
    adapterLazy.setItems(settings)
  }

  @SuppressLint("CheckResult")
  private fun showLanguageDialog() {
    // The labels follow registry order; the dialog shows them and hands the chosen label back to
    // the callback.
    val your_languages = LanguageRegistry.languages.map {
      getString(it.labelRes())
    }

    // Turns the current locale's language code into its display name, which the dialog receives as
    // the current choice.
    val label = LanguageRegistry.getNameForSymbol(requireContext(), LocaleHelper.getLocale(requireContext()).language)

    val title = getString(R.string.language)
    SelectionDialog(title, your_languages, label) {
      val applicationContext = requireContext().applicationContext ?: return@SelectionDialog
      val symbolLanguage = LanguageRegistry.getSymbolByName(requireContext(), it)
      // Applies the locale to the application context, then recreates the activity once the delay
      // of 300 completes, so views rebuild in the new language.
      LocaleHelper.setLocale(applicationContext, Locale(symbolLanguage))
      println("devlog: : symbolLanguage ${LanguageRegistry.getSymbolByName(requireContext(), it)}")
      completeAfterDelay(300L).subscribe {
        activity?.recreate()
      }
    }.show(childFragmentManager)
  }

  private fun setupList() {
    // view!! requires the fragment's view to exist when this runs.
    with(view!!.findViewById<RecyclerView>(R.id.rvSetting)) {
      layoutManager = LinearLayoutManager(context)
      // The multi-type adapter renders Setting items through SettingAdapter and takes its items
      // from adapterLazy.
      adapter = MultiTypeAdapter().also {
        it.register(SettingAdapter(::onItemClick))
        it.attach(adapterLazy)
      }
    }
  }

  /**
   * Sends plain text with the app name and a store link through a chooser.
   */
  private fun shareApp() {
    val context = requireContext()
    val shareSubject = context.getString(R.string.app_name)
    val sharingIntent = Intent(Intent.ACTION_SEND).apply {
      type = "text/plain"
      putExtra(Intent.EXTRA_SUBJECT, shareSubject)
      val shareMessage = "Hey, check out app " + shareSubject + " at: " + "https://play.google.com/store/apps/details?id=com.example.heartrate"
      putExtra(Intent.EXTRA_TEXT, shareMessage)
    }
    val intentSender = getSelectorIntentSender(requireContext())
    startActivity(Intent.createChooser(sharingIntent, shareSubject, intentSender))
  }

  /**
   * setupList runs first so adapterLazy is already attached when loadSettings fills it.
   */
  override fun initViews() {
    setupList()
    loadSettings()
  }


  private fun openPrivacy() {
    startActivity(Intent(requireContext(), PrivacyActivity::class.java))
  }

  private fun rateApp() {
    val context = requireContext()
    context.openStoreListing("com.example.heartrate")
  }

  /**
   * Builds a footer after blank lines, with manufacturer, model, SDK level and a fixed app
   * version, each under a localized label.
   */
  private fun buildDeviceInfo(): String {
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    val sdkVersionCurr = Build.VERSION.SDK_INT
    val content =
      "\n\n----------------------------------------\n${getString(R.string.rs_device)}: $manufacturer\n${getString(R.string.rs_device_model)}: $model\n${getString(
        R.string.rs_device_sdk)}: $sdkVersionCurr\n${getString(R.string.app_version)}: 0.1.11.29"
    return content

  }

  /**
   * Its result feeds flatMap, so the file from writeCsv flows on to openExportedFile.
   */
  private fun prepareExportPath(fileContent: String) = writeCsv(requireContext(), fileContent)

  private fun openExportedFile(file: File) {
    shareFile(requireContext(), file, "text/*")
  }

  companion object {
    /**
     * Puts a header line first, then one line per element's toString. For example, two elements
     * give three lines, and an empty list gives the header followed by a trailing newline.
     */
    private fun formatCsv(data: List<*>): String {
      val head = "Date, Pulse, Age, Status, Result"
      return head + "\n" + data.joinToString(separator = "\n")
    }

    private fun logError(error: Throwable) {
      error.printStackTrace()
    }
  }
}
