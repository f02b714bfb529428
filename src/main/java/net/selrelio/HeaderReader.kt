package net.selrelio

import okio.BufferedSource
import ye.v_2

class HeaderReader(private val source: BufferedSource) {
    /**
     * One 256 KiB budget is shared by every line this reader reads.
     */
    private var limit: Long = headerLimit

    fun readHeaders(): v_2 {
        val result = v_2.a_2()
        while (true) {
            val line = readLine()
            // An empty line ends the header block.
            if (line.isEmpty()) break

            result.c(line)
        }

        return result.e()
    }

    fun readLine(): String {
        val line = source.readUtf8LineStrict(limit)
        // Line lengths are charged against the budget, so a later line throws once the remaining
        // limit is too short.
        limit -= line.length
        return line
    }

    companion object {
        const val headerLimit = 256L * 1024
    }
}
