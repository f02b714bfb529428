/*
 * Holds Context, View and nullable-value helpers used across the app. Export works in two steps:
 * writeCsv writes the text to a cache file on the io scheduler, then shareFile turns that file
 * into a FileProvider URI and sends it through a chooser. shareFile, openStoreListing and parts of
 * Navigator pass getSelectorIntentSender to the chooser, so the chosen target is broadcast to
 * ApplicationSelectorReceiver. The View helpers add click handling that either dims the view while
 * it is pressed or drops quick repeat clicks through SafeClickListener.
 */
package app.bloodpressure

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
import com.velritra.heartrate.R
import com.velritra.heartrate.Application
import com.velritra.heartrate.core.ApplicationSelectorReceiver
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The CSV is written inside the block passed to Single.fromCallable, on the io scheduler.
 */
fun Context.writeCsv(content: String): Single<File> {
    // Nothing is written until someone subscribes. The Single then emits the File, or an error if
    // writing throws, and the caller picks the thread it observes on.
    return Single.fromCallable {
        this.createCsvFile(content)
    }.subscribeOn(Schedulers.io())
}

private fun Context.createCsvFile(content: String): File {
    // The name is fixed, so each export overwrites the previous heart_rate.csv in the cache
    // directory.
    val file = File(this.cacheDir?.absolutePath, "heart_rate.csv")
    // writeText encodes as UTF-8 by default and replaces any existing content.
    file.writeText(content)
    return file
}

// Chooser callback receiver; FLAG_MUTABLE is required on API 31+
fun Context.getSelectorIntentSender(): IntentSender {
    // Every call uses request code 0 and the same target intent, so it returns the same
    // PendingIntent each time. FLAG_UPDATE_CURRENT updates that one instead of creating a new one.
    return PendingIntent.getBroadcast(
        this,
        0,
        Intent(this, ApplicationSelectorReceiver::class.java),
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        else PendingIntent.FLAG_UPDATE_CURRENT
    ).intentSender
}

fun completeAfterDelay(delayMillis: Long): Completable {
    // delay runs on the computation scheduler by default, and observeOn moves the completion to
    // the main thread. For example, 300 completes on the main thread about 300 ms after
    // subscription.
    return Completable.complete().delay(delayMillis, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
}

fun padTwoDigits(value: Int): String {
    // A single digit gets a leading zero and larger values are unchanged, for example 7 gives "07"
    // and 12 gives "12".
    return if (value < 10) "0$value" else value.toString()
}

// Compares this context's class name with the simple name of the top activity of the first app task
fun Context.isActivityOnTop(): Boolean {
    val activityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    Log.i("applog: ", " isActivityOnTop: this simpleName: ${this.javaClass.simpleName}")
    // The last segment of the dotted class name is the simple name, so "a.b.MainActivity" gives
    // "MainActivity". A null anywhere in the chain gives null, and this value is only logged.
    val top = activityManager?.appTasks?.firstOrNull()?.taskInfo?.topActivity?.className?.split(".")?.lastOrNull()
    Log.i("applog: ", " isActivityOnTop: top: $top")
    // The same chain is computed again rather than reusing top. A missing service or task gives
    // null, which never equals the class name, so the result is false.
    return this.javaClass.simpleName == activityManager?.appTasks?.firstOrNull()?.taskInfo?.topActivity?.className
        ?.split(".")?.lastOrNull()
}

/**
 * Every slot holds the same reference, so changing a mutable item shows up in all entries. A size
 * of 0 or less gives an empty list.
 */
fun <T> fillList(size: Int, item: T): List<T> = ArrayList<T>().apply {
    repeat(size) {
        add(item)
    }
}

/**
 * Filters and maps in one pass, keeping the order of iteration. map is called only for items that
 * pass condition.
 */
inline fun <T, R> Collection<T>.filterMap(condition: (T) -> Boolean, map: (T) -> R): List<R> {
    val result = ArrayList<R>()
    for (item in this) {
        if (condition(item)) {
            result.add(map(item))
        }
    }

    return result
}

fun Context.openStoreListing(pkgName: String) {
    val uri = "https://play.google.com/store/apps/details?id=$pkgName"
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(uri)
    // setPackage limits which app can resolve the view intent to the store package.
    intent.setPackage("com.android.vending")
    try {
        startActivity(Intent.createChooser(intent, "Share", getSelectorIntentSender()))
    } catch (e: ActivityNotFoundException) {
        // localizedMessage can be null, in which case an empty string is logged.
        Log.e("applog: ", e.localizedMessage.stringOrDefault())
    }
}

/**
 * Example for Add click listener:
 * setClickListeners(listOf(view1, view2, view3)) { view ->
 *     when (view) {
 *          view1 ->
 *          view2 ->
 *      }
 * }
 */
fun <T : View> setClickListeners(views: List<T>, onClick: (T) -> Unit) {
    for (it: T in views) {
        // The unchecked cast holds because each listener is set on a view of type T and receives
        // that same view.
        it.setOnClickListener { view -> onClick(view as T) }
    }
}

@SuppressLint("ClickableViewAccessibility")
fun View.setOpacityClick(onClick: (View) -> Unit) {
    // Returning true consumes every event, so no normal click listener on this view fires. onClick
    // runs on any ACTION_UP, even if the finger was lifted outside the view.
    this.setOnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                this.alpha = 0.5f
            }
            MotionEvent.ACTION_UP -> {
                this.alpha = 1.0f
                onClick(v)
            }
            MotionEvent.ACTION_CANCEL -> {
                this.alpha = 1.0f
            }
        }
        true
    }
}

fun View.setSafeClickListener(onSafeClick: (View) -> Unit) {
    // Uses the default 1000 ms interval. Each call makes a new listener, so the throttle time is
    // kept per view.
    setOnClickListener(SafeClickListener { v ->
        onSafeClick(v)
    })
}

fun Context.shareFile(file: File, shareType: String) {
    // The authority must match a FileProvider declared for the app, and the file must sit in a
    // path that provider exposes. Otherwise getUriForFile throws IllegalArgumentException.
    val uri = FileProvider.getUriForFile(this, "com.velritra.heartrate.provider", file)
    val intent = Intent()
    intent.action = Intent.ACTION_SEND
    intent.type = shareType
    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
    intent.putExtra(Intent.EXTRA_TEXT, "Text")
    intent.putExtra(Intent.EXTRA_STREAM, uri)
    try {
        startActivity(Intent.createChooser(intent, "Share", getSelectorIntentSender()))
    } catch (e: ActivityNotFoundException) {
        Log.e("applog: ", e.localizedMessage.stringOrDefault())
    }
}

/**
 * Each of these helpers returns its receiver, or the given default when the receiver is null.
 */
fun String?.stringOrDefault(def: String = ""): String = this ?: def
fun <T> List<T>?.listOrEmpty(): List<T> = this ?: emptyList()
fun Int?.intOrDefault(default: Int = 0): Int = this ?: default
fun Boolean?.booleanOrDefault(default: Boolean = false) = this ?: default

fun View.setVisible() {
    // The current value is checked first, so a view that is already visible is left alone.
    if (visibility != View.VISIBLE) visibility = View.VISIBLE
}

fun Long?.formatDate(pattern: String?): String? {
    // A null receiver gives null. The receiver is read as epoch milliseconds, and a null pattern
    // falls back to "dd-MM-yyyy".
    return this?.let { DateFormat.format(pattern ?: "dd-MM-yyyy", Date(it)).toString() }
}

fun Long?.longOrDefault(def: Long): Long = this ?: def
fun Int.getDimensionPx(): Int {
    // The receiver is a dimen resource id. getDimension returns pixels for the device and toInt
    // truncates them, so 12.75 becomes 12.
    return Application.getInstance().resources.getDimension(this).toInt()
}

fun View.setGone() {
    if (visibility != View.GONE) visibility = View.GONE
}

fun View.setInvisible() {
    if (visibility != View.INVISIBLE) visibility = View.INVISIBLE
}

fun String?.isNonEmptyString(): Boolean = !this.isNullOrEmpty()
fun Collection<*>?.hasItems(): Boolean = !this.isNullOrEmpty()
/**
 * TextUtils.join calls toString on each item, and an empty list gives "".
 */
fun List<String>.joinWith(separator: String): String = TextUtils.join(separator, this)
/**
 * Uses the system display density and truncates the result. For example, 16 dp at density 2.75
 * gives 44 px, and 10 dp gives 27.5, which becomes 27.
 */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
