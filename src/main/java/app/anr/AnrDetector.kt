/*
 * Polls the system for processes in an error state and sends a crash report when this app's own
 * process is marked not responding. startMonitoring schedules checkTask on a background thread
 * every 500 ms, and each run looks up the ActivityManager and hands it to reportAnrs, which
 * filters by condition and uid and then captures the main thread. lastThreadState holds the
 * description of the last reported main thread, so one stall that lasts across many polls yields
 * one report. Every entry point returns early once CrashGuard reports this object as crashing.
 */
package app.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import crashguard.CrashGuard
import crashreport.CrashReport
import crashreport.CrashUtils
import sdk.SdkState
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal object AnrDetector {
    /**
     * Captured once at init and compared with each error entry's uid, so other apps' stalls are
     * skipped.
     */
    private val myUid: Int
    private val monitorExecutor: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor()
    private var lastThreadState: String

    private val checkTask = Runnable { checkProcesses() }

    @JvmStatic
    private fun checkProcesses() {
        if (CrashGuard.isObjectCrashing(AnrDetector::class.java)) {
            return
        }
        try {
            val manager =
                SdkState.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)
            reportAnrs(manager as ActivityManager)
        } catch (ignored: Exception) {
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, AnrDetector::class.java)
        }
    }

    @JvmStatic
    @VisibleForTesting
    fun reportAnrs(manager: ActivityManager?) {
        if (CrashGuard.isObjectCrashing(AnrDetector::class.java)) {
            return
        } else {
            // Reports each distinct blocked main thread state of this process once
            try {
                val processes = manager?.processesInErrorState
                if (processes != null) {
                    for (procError in processes) {
                        if (procError.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                            continue
                        }
                        if (procError.uid == myUid) {
                            val mainLooper = Looper.getMainLooper()
                            val mainThread = mainLooper.thread
                            val state = CrashUtils.describeThread(mainThread)
                            // A repeat of the last reported description means the same stall is
                            // still going on, and a main thread that CrashUtils does not see as
                            // blocking is skipped too.
                            if (state == lastThreadState || !CrashUtils.isBlocking(mainThread)) {
                                continue
                            }
                            lastThreadState = state
                            CrashReport.Factory.create(procError.shortMsg, state)
                                .send()
                        }
                    }
                }
            } catch (e: Throwable) {
                CrashGuard.handleThrowable(e, AnrDetector::class.java)
            }
        }
    }

    @JvmStatic
    @VisibleForTesting
    fun startMonitoring() {
        if (CrashGuard.isObjectCrashing(AnrDetector::class.java)) {
            return
        } else {
            try {
                // The first check runs at once. Fixed-rate runs of one task never overlap, so a
                // slow check delays the later ones.
                monitorExecutor.scheduleAtFixedRate(
                    checkTask,
                    0L,
                    500L,
                    TimeUnit.MILLISECONDS
                )
            } catch (e: Throwable) {
                CrashGuard.handleThrowable(e, AnrDetector::class.java)
            }
        }
    }

    init {
        myUid = Process.myUid()
        lastThreadState = ""
    }
}
