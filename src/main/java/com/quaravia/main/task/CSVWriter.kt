/*
 * Turns arrays of strings into delimited text lines and writes them through a PrintWriter wrapped
 * around the given Writer. Each writeNext call builds one complete line, line ending included, and
 * then writes it in one go. close flushes first and then closes the PrintWriter together with the
 * wrapped writer. PrintWriter does not throw on write errors.
 */
package com.quaravia.main.task

import java.io.PrintWriter
import java.io.Writer

/**
 * A very simple CSV writer.
 */
class CSVWriter @JvmOverloads constructor(
        writer: Writer?,
        private val separator: Char = DEFAULT_SEPARATOR,
        private val quotechar: Char = DEFAULT_QUOTE_CHARACTER,
        private val escapechar: Char = DEFAULT_ESCAPE_CHARACTER,
        private val lineEnd: String = DEFAULT_LINE_END
) {
    private val pw: PrintWriter = PrintWriter(writer)

    fun close() {
        pw.flush()
        pw.close()
    }

    fun flush() {
        pw.flush()
    }

    /**
     * Tracing the defaults, [a, b"c, null] becomes "a","b""c", followed by a newline.
     */
    fun writeNext(nextLine: Array<out String?>) {
        val sb = StringBuffer()
        var i = 0
        val n = nextLine.size
        while (i < n) {
            // The separator is added before the null check, so a null element still keeps its
            // column as an empty field.
            if (i != 0) {
                sb.append(separator)
            }
            val nextElement = nextLine[i]
            if (nextElement == null) {
                i++
                continue
            }
            if (quotechar != NO_QUOTE_CHARACTER) sb.append(quotechar)
            var j = 0
            val m = nextElement.length
            while (j < m) {
                val nextChar = nextElement[j]
                // With the defaults, quote and escape are both '"', so this branch doubles quotes.
                // The next branch only matters when the escape character differs from the quote
                // character. Separators and line breaks inside a value are never escaped; only the
                // surrounding quotes protect them.
                if (escapechar != NO_ESCAPE_CHARACTER && nextChar == quotechar) {
                    sb.append(escapechar).append(nextChar)
                } else if (escapechar != NO_ESCAPE_CHARACTER && nextChar == escapechar) {
                    sb.append(escapechar).append(nextChar)
                } else {
                    sb.append(nextChar)
                }
                j++
            }
            if (quotechar != NO_QUOTE_CHARACTER) sb.append(quotechar)
            i++
        }
        sb.append(lineEnd)
        pw.write(sb.toString())
    }

    companion object {
        const val DEFAULT_SEPARATOR = ','
        const val DEFAULT_QUOTE_CHARACTER = '"'
        const val DEFAULT_ESCAPE_CHARACTER = '"'
        const val DEFAULT_LINE_END = "\n"
        /**
         * A NUL character here means the feature is off, and the comparisons in writeNext then
         * skip quoting or escaping.
         */
        const val NO_QUOTE_CHARACTER = '\u0000'
        const val NO_ESCAPE_CHARACTER = '\u0000'
    }
}
