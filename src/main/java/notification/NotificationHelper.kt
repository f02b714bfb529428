/*
 * Builds and posts one reminder notification on a fixed channel, and creates that channel first on
 * Android O and later. The text comes from one of two strings, and a tap opens the app's launch
 * activity. The caller's id serves as both the notification id and the PendingIntent request code,
 * so posting again with the same id replaces the earlier reminder.
 */
package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.velritra.heartrate.R
import data.model.AlarmSettings

/**
 * Posts the measurement reminder. `visible` shows it in full on the lock screen, `selected` gives
 * it sound and vibration; a follow-up (`late`) tells how many days passed (`avgValue`).
 */
object NotificationHelper {

    private const val CHANNEL_ID = "measure_reminder"

    fun show(context: Context, id: Int, data: AlarmSettings, late: Boolean = false) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists keeps the settings the user changed, so this
            // can run on every post.
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    context.getString(R.string.reminder_channel),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
        val text = if (late) {
            context.getString(R.string.reminder_text_late, data.avgValue)
        } else {
            context.getString(R.string.reminder_text)
        }
        // This is null when the package has no launch activity; the notification then has no tap
        // action.
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.reminder_title))
            .setContentText(text)
            .setAutoCancel(true)
            .setVisibility(
                if (data.visible) NotificationCompat.VISIBILITY_PUBLIC
                else NotificationCompat.VISIBILITY_PRIVATE
            )
        // DEFAULT_ALL asks for the default sound, vibration and lights. On O and later the
        // channel's settings govern these.
        if (data.selected) builder.setDefaults(NotificationCompat.DEFAULT_ALL)
        if (open != null) {
            // Using the id as the request code keeps reminders with different ids from sharing one
            // PendingIntent.
            builder.setContentIntent(
                PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE)
            )
        }
        manager.notify(id, builder.build())
    }
}
