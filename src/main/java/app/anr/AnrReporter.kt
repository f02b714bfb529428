/*
 * Uploads stored ANR reports and starts the watchdog that records new ones. Each method first
 * checks CrashGuard.isDisabled and passes any Throwable to CrashGuard.handleThrowable.
 * startMonitoring does its work only on the first call: it uploads pending reports when
 * AppContext.isAnrEnabled() is true, then starts AnrWatchdog in either case. sendReports reads the
 * report files, keeps the valid ones sorted by compareReports, and passes them to the upload
 * callback. That callback, handleUploadResponse, deletes them after a successful reply.
 */
package app.anr

import com.facebook.internal.l0_2
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONException
import reports.AnrReport
import reports.ReportStorage
import safety.CrashGuard
import sdk.ApiResponse
import sdk.AppContext

object AnrReporter {
    private val started = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
    fun startMonitoring() {
        if (CrashGuard.isDisabled(AnrReporter::class.java)) return
        try {
            // getAndSet sets the flag before any other work, so every later call returns here,
            // even if this call throws partway through.
            if (started.getAndSet(true)) return

            if (AppContext.isAnrEnabled()) {
                sendReports()
            }
            AnrWatchdog.startWatchdog()
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, AnrReporter::class.java)
        }
    }

    @JvmStatic
    fun sendReports() {
        if (CrashGuard.isDisabled(AnrReporter::class.java)) return
        try {
            if (l0_2.U()) return

            val files = ReportStorage.listReportFiles()
            val list = files.map { AnrReport.Factory.fromFile(it) }

            val validReports = list
                .filter { it.isValid() }
                .sortedWith { a, b -> compareReports(a, b) }

            val payload = JSONArray()
            // Only the first five reports in compareReports order go into the payload. With three
            // valid reports all three are sent; with eight, the last three are left out.
            validReports.take(5).forEach { payload.put(it) }

            // On success every valid report is deleted, not only the ones in the payload
            ReportStorage.upload("anr_reports", payload) { response ->
                handleUploadResponse(validReports, response)
            }
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, AnrReporter::class.java)
        }
    }

    private fun handleUploadResponse(list: List<AnrReport>, response: ApiResponse) {
        if (CrashGuard.isDisabled(AnrReporter::class.java)) return

        try {
            if (response.error != null) return
            val json = response.json ?: return
            // A reply whose JSON has no boolean "success" throws JSONException, which is swallowed
            // below, so the report files stay on disk.
            if (json.getBoolean("success")) {
                for (report in list) {
                    report.delete()
                }
            }
        } catch (ignored: JSONException) {
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, AnrReporter::class.java)
        }
    }

    private fun compareReports(a: AnrReport, b: AnrReport): Int {
        if (CrashGuard.isDisabled(AnrReporter::class.java)) return 0
        return try {
            a.compareByTime(b)
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, AnrReporter::class.java)
            // Returning 0 treats the two reports as equal, so sorting goes on past a failed
            // comparison.
            0
        }
    }
}
