/*
 * Polls the system every 500 ms for this app's processes in a not-responding state. Each newly
 * seen main-thread stack trace becomes an AnrReport that is sent right away. startWatchdog
 * schedules checkTask on a single-thread scheduler, so checkErrorStates and reportErrorStates run
 * off the main thread, one run after another. lastReport is the only state carried from one run to
 * the next.
 */
package app.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import reports.AnrReport
import reports.ReportStorage
import safety.CrashGuard
import sdk.AppContext

object AnrWatchdog {
    private val uid = Process.myUid()
    private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    /**
     * Stack trace of the most recently created report. Only reportErrorStates reads and writes it,
     * and it always runs on the scheduler thread.
     */
    private var lastReport = ""

    private val checkTask = Runnable { checkErrorStates() }

    private fun checkErrorStates() {
        if (CrashGuard.isDisabled(AnrWatchdog::class.java)) return

        try {
            // Ordinary exceptions, such as a failed cast or a failed service lookup, are dropped
            // without a report. Other Throwables go to CrashGuard.
            val context = AppContext.applicationContext
            reportErrorStates(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        } catch (ignored: Exception) {
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, AnrWatchdog::class.java)
        }
    }

    @JvmStatic
    fun reportErrorStates(activityManager: ActivityManager?) {
        if (CrashGuard.isDisabled(AnrWatchdog::class.java)) return

        try {
            val processes = activityManager?.processesInErrorState ?: return
            for (process in processes) {
                // Keeps only entries whose uid equals this app's Process.myUid(), so other apps
                // and other error kinds, such as crashes, are skipped.
                if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING && process.uid == uid) {
                    val mainThread = Looper.getMainLooper().thread
                    val stacktrace = ReportStorage.stackTraceOf(mainThread)
                    // Only report a main-thread stack trace once
                    if (stacktrace != lastReport && ReportStorage.isAnrCandidate(mainThread)) {
                        lastReport = stacktrace
                        val report = AnrReport.Factory.create(process.shortMsg, stacktrace)
                        report.send()
                    }
                }
            }
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, AnrWatchdog::class.java)
        }
    }

    @JvmStatic
    fun startWatchdog() {
        if (CrashGuard.isDisabled(AnrWatchdog::class.java)) return
        try {
            // Runs first at once, then every 500 ms. Each call adds one more schedule, and
            // AnrReporter.startMonitoring calls this only once.
            scheduler.scheduleAtFixedRate(checkTask, 0, 500, TimeUnit.MILLISECONDS)
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, AnrWatchdog::class.java)
        }
    }
}
