/*
 * Reads header lines from a buffered source until the first blank line. All lines read by one
 * reader share a single 256 KiB limit.
 */
package net.selrelio

import okhttp3.Headers
import okhttp3.internal.addHeaderLenient
import okio.BufferedSource

class HeaderReader(private val source: BufferedSource) {
    private var limit: Long = headerLimit

    fun readHeaders(): Headers {
        val result = Headers.Builder()
        while (true) {
            val line = readLine()
            if (line.isEmpty()) break

            addHeaderLenient(result, line)
        }

        return result.build()
    }

    fun readLine(): String {
        val line = source.readUtf8LineStrict(limit)
        // Each line's length comes off the shared limit, so later lines get less room and an
        // overlong line makes the strict read throw.
        limit -= line.length
        return line
    }

    companion object {
        const val headerLimit = 256L * 1024
    }
}
