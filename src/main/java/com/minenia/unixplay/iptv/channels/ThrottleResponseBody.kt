/*
 * Wraps a ResponseBody so reading it is slowed to about bytesPerSecond. contentType and
 * contentLength pass straight through. source() wraps the inner source in a counting Source and
 * returns it buffered. After each chunk, that Source compares the bytes read so far with what the
 * rate allows for the time elapsed, and sleeps the reading thread to make up the difference.
 */
package com.minenia.unixplay.iptv.channels

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.Source
import okio.Timeout
import okio.buffer

class ThrottleResponseBody(
    private val responseBody: ResponseBody,
    private val bytesPerSecond: Long
) : ResponseBody() {

    private val buffer: Buffer = Buffer()

    override fun contentType(): MediaType? = responseBody.contentType()

    override fun contentLength(): Long = responseBody.contentLength()

    override fun source(): BufferedSource {
        val source = responseBody.source()
        return object : Source {
            var totalBytesRead: Long = 0
            // The clock starts when source() is called, so the limit is an average over the whole
            // stream from then on. Each call to source() starts a fresh count and clock.
            var startTime: Long = System.nanoTime()

            override fun read(sink: Buffer, byteCount: Long): Long {
                val read = source.read(sink, byteCount)
                // End of stream is passed on at once, with no sleep.
                if (read == -1L) return -1L
                totalBytesRead += read

                // Calcula a taxa de download
                val elapsedSeconds = (System.nanoTime() - startTime) / 1_000_000_000.0
                // Skipping a zero elapsed time avoids sleeping on a first read that lands on the
                // same nanoTime as startTime.
                if (elapsedSeconds > 0) {
                    val maxBytes = bytesPerSecond * elapsedSeconds
                    if (totalBytesRead > maxBytes) {
                        // The sleep is the excess bytes divided by the rate, in milliseconds. For
                        // example, at 1000 bytes/s, 1500 bytes read after 0.5 s gives maxBytes
                        // 500, so it sleeps (1500 − 500) / 1000 × 1000 = 1000 ms.
                        Thread.sleep(((totalBytesRead - maxBytes) / bytesPerSecond * 1000).toLong())
                    }
                }

                return read
            }

            override fun timeout(): Timeout = source.timeout()

            override fun close() {
                source.close()
            }
        }.buffer()
    }
}
