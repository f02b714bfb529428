/*
 * Small helpers shared across the app: null fallbacks, visibility and click helpers for views,
 * RxJava timers, CSV writing, and intents for sharing a file or opening a store page. Several
 * functions come in pairs, an extension plus a plain function under a @JvmName, where one only
 * forwards to the other. shareFile and openStoreListing both pass createReceiverIntentSender to
 * their chooser, so ApplicationSelectorReceiver hears which target was picked. writeCsvSingle
 * writes heart_rate.csv into the cache directory on the io scheduler, and shareFile can then hand
 * such a file out through FileProvider.
 */
package app.heartrate.helper

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.core.content.FileProvider
import com.velritra.heartrate.Application
import com.velritra.heartrate.R
import com.velritra.heartrate.core.ApplicationSelectorReceiver
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Returns this value, or a default value if it is null
 *
 * @param default the value to return if this is null
 * @return this value, or the default value if this is null
 */
internal fun Int?.orDefault(default: Int = 0): Int = this ?: default

internal fun String?.orDefault(default: String = ""): String = this ?: default

internal fun <T> List<T>?.orEmpty(): List<T> = this ?: emptyList()

fun <T> List<T>?.orEmptyList(): List<T> = orEmpty()

internal fun Boolean?.orDefault(default: Boolean = false): Boolean = this ?: default

fun String?.isNonEmpty(): Boolean = this != null && isNotEmpty()

fun <T> Collection<T>?.isNonEmpty(): Boolean = this != null && isNotEmpty()

/**
 * The delay runs on RxJava's default computation scheduler, and observeOn moves completion to the
 * main thread, so subscribers can touch views.
 */
fun completeAfterDelay(delayMillis: Long): Completable {
    return Completable
        .complete() // Completable that completes immediately
        .delay(delayMillis, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
}

@JvmName("completeAfterThisDelay")
fun Long.completeAfterDelay(): Completable = completeAfterDelay(this)

fun Boolean?.booleanOrDefault(default: Boolean = false): Boolean = this ?: default

fun Boolean?.orFalse(): Boolean = this ?: false

fun Int?.intOrDefault(default: Int = 0): Int = this ?: default

fun Int?.orZero(): Int = this ?: 0

fun Collection<*>?.isNonEmptyCollection(): Boolean = this != null && isNotEmpty()

@JvmName("isThisActivityOnTop")
fun Context.isActivityOnTop(): Boolean = isActivityOnTop(this)

/**
 * Compares the simple class name of the context with the part after the last dot of the first app
 * task's top activity, so "com.app.MainActivity" is matched by "MainActivity". A non-Activity
 * context or a null ActivityManager yields false.
 */
fun isActivityOnTop(context: Context): Boolean {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    Log.i("appdev: ", " isActivityOnTop: this simpleName: ${context::class.java.simpleName}")

    val top = activityManager?.appTasks?.firstOrNull()?.taskInfo?.topActivity?.className?.split(".")?.last()
    Log.i("appdev: ", " isActivityOnTop: top: $top")
    return context::class.java.simpleName == activityManager?.appTasks?.firstOrNull()?.taskInfo?.topActivity?.className?.split(
        "."
    )?.last()
}

/**
 * A count of zero or less gives an empty list, because repeat runs its block zero times.
 */
fun <T> listOfRepeated(count: Int, item: T): List<T> {
    val list = ArrayList<T>()
    repeat(count) { list.add(item) }
    return list
}

fun List<String>.joinWith(separator: String): String =
    TextUtils.join(separator, this)

/**
 * Dispatch onClick event to views in list
 */
fun <T : View> List<T>.setOnClickListeners(onClick: (T) -> Unit) = forEach { view ->

    view.setOnClickListener {
        onClick(view)
    }
}

/**
 * Create a safe click listener. <br>
 * To use a listener, call [setOnSafeClickListener] and pass the function that will be called when the safe click is performed.
 *
 * @param onSafeClick function that will be called when the safe click is performed
 */
fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}

@JvmName("setOnSafeClickListenerOf")
fun setOnSafeClickListener(view: View, onSafeClick: (View) -> Unit) = view.setOnSafeClickListener(onSafeClick)

@JvmName("shareFileFrom")
fun Context.shareFile(file: File, shareType: String) = shareFile(this, file, shareType)

/**
 * The authority must match a FileProvider declared in the manifest, and the file must lie under
 * one of its configured paths, or getUriForFile throws.
 */
fun shareFile(context: Context, file: File, shareType: String) {

    val uri = FileProvider.getUriForFile(
        context,
        "com.velritra.heartrate.provider",
        file
    )

    val shareIntent = Intent()
    shareIntent.action = Intent.ACTION_SEND

    shareIntent.type = shareType
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
    shareIntent.putExtra(Intent.EXTRA_TEXT, "Text")
    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
    // If no app can take the intent, the ActivityNotFoundException is only logged and the user
    // sees nothing.
    try {
        context.startActivity(
            Intent.createChooser(
                shareIntent,
                "Share",
                createReceiverIntentSender(context)
            )
        )
    } catch (ex: ActivityNotFoundException) {
        Log.e("appdev: ", ex.localizedMessage.orDefault())
    }
}

@SuppressLint("ClickableViewAccessibility")
fun View.setOpacityClickListener(onClick: (View) -> Unit) {
    // Returning true consumes every event, so the view's own click listener never runs. onClick
    // fires on each ACTION_UP, wherever the finger was lifted.
    setOnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                v.alpha = 1F
                onClick(v)
            }

            MotionEvent.ACTION_DOWN -> {
                v.alpha = 0.5F
            }

            MotionEvent.ACTION_CANCEL -> {
                v.alpha = 1F
            }
        }
        true
    }
}

/**
 * Set the visibility of a view
 */
fun View.makeVisible() {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

/**
 * Set the visibility of a view
 */
fun View.makeGone() {
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
}

/**
 * Set the visibility of a view
 */
fun View.makeInvisible() {
    if (visibility != View.INVISIBLE) {
        visibility = View.INVISIBLE
    }
}

/**
 * Creates an [IntentSender] for a chooser, so that [ApplicationSelectorReceiver] is told which
 * target component was chosen.
 */
fun createReceiverIntentSender(context: Context): IntentSender {
    // Request code 0 and the same target Intent mean each call gets back the same PendingIntent,
    // which FLAG_UPDATE_CURRENT updates in place.
    val pendingIntent = PendingIntent.getBroadcast(
        context,
        0,
        Intent(context, ApplicationSelectorReceiver::class.java),
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12 mutability must be stated, and it is mutable so the chooser can add
            // the chosen component to the broadcast.
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    )
    return pendingIntent.getIntentSender()
}

fun openStoreListing(context: Context, pkgName: String) {
    val shareIntent = Intent(Intent.ACTION_VIEW)
    shareIntent.data = Uri.parse("https://play.google.com/store/apps/details?id=$pkgName")
    // Limiting the intent to the Play Store package keeps browsers out of the chooser.
    shareIntent.setPackage("com.android.vending")
    try {
        val intentSender = createReceiverIntentSender(context)
        context.startActivity(Intent.createChooser(shareIntent, "Share",intentSender))
    } catch (ex: ActivityNotFoundException) {
        Log.e("appdev: ", ex.localizedMessage.orDefault())
    }
}

/**
 * Uses the system display density and truncates, so 16 at density 2.75 gives 44.
 */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

@JvmName("formatTime")
fun formatDate(time: Long?, format: String?): String? = time.formatDate(format)

/**
 * A null time gives null, and a null format falls back to "dd-MM-yyyy".
 */
fun Long?.formatDate(format: String?): String? {
    return this?.let {
        (DateFormat.format(format ?: "dd-MM-yyyy", Date(it))).toString()
    }
}

/**
 * The receiver is a dimension resource id, not a dp count. getDimension already returns pixels,
 * and toInt drops the fraction.
 */
fun Int.dpToDimension(): Int {
    return Application.getInstance().resources.getDimension(this).toInt()
}

/**
 * The callable runs only on subscribe, on the io scheduler, so the file write stays off the main
 * thread.
 */
fun Context.writeCsvSingle(csvString: String): Single<File> = Single.fromCallable {
    writeCsvFile(this, csvString)
}.subscribeOn(Schedulers.io())

@JvmName("writeCsvSingleFrom")
fun writeCsvSingle(context: Context, csvString: String): Single<File> = context.writeCsvSingle(csvString)

fun getDimensionPx(dimenRes: Int): Int = dimenRes.dpToDimension()

private fun writeCsvFile(context: Context, csvString: String): File {
    val outputDirectory = context.cacheDir?.absolutePath
    // The fixed name means each export overwrites the last one.
    val outputFile = File(outputDirectory, "heart_rate.csv")
    outputFile.writeText(csvString)
    return outputFile
}
