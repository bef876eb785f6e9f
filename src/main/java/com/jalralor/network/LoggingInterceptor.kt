/*
 * Logs outgoing requests and their responses through a Logger, at a verbosity held in a volatile
 * Level. intercept reads the level once and passes the request straight to chain.a for NONE.
 * Otherwise it writes a start line, then headers and body as the level allows, times chain.a and
 * describes the response the same way. A body is printed only when no Content-Encoding other than
 * identity is set and isPrintable finds no control characters; otherwise a size note stands in.
 */
package com.jalralor.network

import androidx.annotation.Keep
import fd.e_2
import id.k_2
import logging.Console
import md.d_2
import md.f_2
import zc.a0_2
import zc.b0_2
import zc.d0_2
import zc.u_2
import zc.w_2
import java.io.EOFException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

@Keep
class LoggingInterceptor @JvmOverloads constructor(
    private val logger: Logger = Logger.default
) : w_2 {

    /**
     * Change the level at which this interceptor logs.
     */
    fun setLevel(level: Level?): LoggingInterceptor {
        // Null is rejected instead of being read as NONE; returning this lets the call be chained
        // onto construction.
        if (level == null) throw NullPointerException("level == null. Use Level.NONE instead.")
        this.level = level
        return this
    }

    @Volatile
    private var level = Level.NONE

    /**
     * Log request and response data.
     */
    override fun intercept(chain: w_2.a_2): d0_2 {
        // Copying the field into a local keeps one request's logging at a single level even if
        // setLevel runs meanwhile.
        val level = this.level
        val request: b0_2 = chain.b()
        if (level == Level.NONE) {
            return chain.a(request)
        }
        // Levels nest: BODY sets both flags, HEADERS only logHeaders, BASIC neither.
        val logBody = level == Level.BODY
        val logHeaders = logBody || level == Level.HEADERS
        val requestBody = request.a()
        val hasRequestBody: Boolean = requestBody != null
        val connection = chain.c()
        val protocol =
            connection?.a() ?: a0_2.HTTP_1_1
        var requestStartMessage =
            "--> " + request.g() + ' ' + request.j() + ' ' + protocol
        // Only at BASIC does the start line carry requestBody.a(), as in a trailing " (12-byte
        // body)"; higher levels report it elsewhere.
        if (!logHeaders && hasRequestBody) {
            requestStartMessage += " (" + requestBody!!.a() + "-byte body)"
        }
        logger.log(requestStartMessage)
        if (logHeaders) {
            if (hasRequestBody) {
                // Log the request body's content type and length (when available).
                if (requestBody!!.b() != null) {
                    logger.log("Content-Type: " + requestBody.b())
                }
                // A value of -1 is taken as unknown length, so no Content-Length line is written.
                if (requestBody.a() != -1L) {
                    logger.log("Content-Length: " + requestBody.a())
                }
            }
            val headers: u_2 = request.e()
            var i = 0
            val count = headers.size
            while (i < count) {
                val name: String = headers.b(i)
                // Skip headers from the request body as they are explicitly logged above.
                if (!"Content-Type".equals(name, ignoreCase = true) && !"Content-Length".equals(
                        name,
                        ignoreCase = true
                    )
                ) {
                    logger.log(name + ": " + headers.f(i))
                }
                i++
            }
            // No body logging or no body gives a bare END line, a non-identity request
            // Content-Encoding gives a note, and only otherwise is the body decoded.
            if (!logBody || !hasRequestBody) {
                logger.log("--> END " + request.g())
            } else if (bodyEncoded(request.e())) {
                logger.log("--> END " + request.g() + " (encoded body omitted)")
            } else {
                val buffer = d_2()
                requestBody!!.g(buffer)
                var charset: Charset? = UTF8
                val contentType = requestBody.b()
                if (contentType != null) {
                    charset = contentType.c(charset)
                }
                logger.log("")
                if (isPrintable(buffer)) {
                    logger.logBody(buffer.g0(charset!!))
                    logger.log(
                        "--> END " + request.g()
                                + " (" + requestBody.a() + "-byte body)"
                    )
                } else {
                    logger.log(
                        "--> END " + request.g() + " (binary "
                                + requestBody.a() + "-byte body omitted)"
                    )
                }
            }
        }
        // Timing starts after request logging, so tookMs measures chain.a alone.
        val startNs = System.nanoTime()
        val response: d0_2
        try {
            response = chain.a(request)
        } catch (e: Exception) {
            // The failure is logged and the same exception rethrown, so no response lines follow.
            logger.log("<-- HTTP FAILED: $e")
            throw e
        }
        val tookMs =
            TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        val responseBody = response.b()
        val contentLength: Long? = responseBody?.c()
        // -1 prints "unknown-length" while 512 prints "512-byte"; bodySize is appended to the
        // response line only at BASIC, as in "(35ms, 512-byte body)".
        val bodySize = if (contentLength != -1L) "$contentLength-byte" else "unknown-length"
        logger.log(
            "<-- " + response.n() + ' ' + response.Q() + ' ' + response.s0().j()
                    + " (" + tookMs + "ms" + (if (!logHeaders) ", $bodySize body" else "") + ')'
        )
        if (logHeaders) {
            // Unlike the request side, every response header is logged, Content-Type and
            // Content-Length included.
            val headers: u_2 = response.N()
            var i = 0
            val count = headers.size
            while (i < count) {
                logger.log(headers.b(i) + ": " + headers.f(i))
                i++
            }
            // Besides BODY level, e_2.b(response) must return true before the body is read;
            // otherwise a bare END line closes the log.
            if (!logBody || !e_2.b(response)) {
                logger.log("<-- END HTTP")
            } else if (bodyEncoded(response.N())) {
                logger.log("<-- END HTTP (encoded body omitted)")
            } else {
                // A null response body leaves source and buffer null, so nothing after the headers
                // is logged, not even an END line.
                val source: f_2? = responseBody?.n()
                source?.i(Long.MAX_VALUE) // Buffer the entire body.
                val buffer = source?.e()
                var charset: Charset? = UTF8
                val contentType = responseBody?.d()
                if (contentType != null) {
                    charset = contentType.c(charset)
                }
                // A binary body gets a size note and returns early, skipping the text and END
                // lines below.
                if (buffer != null && !isPrintable(buffer)) {
                    logger.log("")
                    logger.log("<-- END HTTP (binary " + buffer.size + "-byte body omitted)")
                    return response
                }
                // A Content-Length of 0 skips the blank line and body text but still writes the
                // END line.
                if (buffer != null && contentLength != 0L) {
                    logger.log("")
                    logger.logBody(buffer.clone().g0(charset!!))
                }
                if (buffer != null) {
                    logger.log("<-- END HTTP (" + buffer.size + "-byte body)")
                }
            }
        }
        return response
    }

    /**
     * True only for a present, non-identity Content-Encoding: gzip gives true, while a missing
     * header or IDENTITY gives false.
     */
    private fun bodyEncoded(headers: u_2): Boolean {
        val contentEncoding = headers.a("Content-Encoding")
        return contentEncoding != null && !contentEncoding.equals(
            "identity",
            ignoreCase = true
        )
    }

    /**
     * Controls the level of logging.
     */
    @Keep
    enum class Level {
        /**
         * No logs.
         */
        NONE,

        /**
         * Logs request and response lines.
         */
        BASIC,

        /**
         * Logs request and response lines and their respective headers.
         */
        HEADERS,

        /**
         * Logs request and response lines and their respective headers and bodies (if present).
         */
        BODY
    }

    /**
     * A [Logger] defines how to receive messages from the interceptor.
     */
    interface Logger {
        /**
         * log receives status, header and END lines, logBody only decoded body text, so bodies can
         * be routed elsewhere.
         */
        fun log(message: String)
        fun logBody(obj: String)

        companion object {
            /**
             * Default [Logger], writing messages to the platform log at level 4.
             */
            val default = object :
                Logger {
                override fun log(message: String) {
                    k_2.a.g().k(message, 4, null)
                }

                /**
                 * Passes a body to [Console].
                 */
                override fun logBody(obj: String) {
                    Console.log(obj)
                }
            }
        }
    }

    companion object {
        private val UTF8 = Charset.forName("UTF-8")

        /**
         * Returns true if the body in question probably contains human readable text. Uses a small sample
         * of code points to detect unicode control characters commonly used in binary file signatures.
         */
        fun isPrintable(buffer: d_2): Boolean {
            try {
                val prefix = d_2()
                // The sample is capped at 64 bytes: a 10-byte buffer gives byteCount 10, a
                // 1000-byte one gives 64.
                val byteCount =
                    if (buffer.size < 64) buffer.size else 64L
                buffer.D(prefix, 0, byteCount)
                // At most 16 code points are checked, stopping early when prefix.H() is true; tab
                // and newline pass as whitespace, while a NUL fails.
                for (i in 0 until 16) {
                    if (prefix.H()) {
                        break
                    }
                    val codePoint: Int = prefix.E0()
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false
                    }
                }
                return true
            } catch (e: EOFException) {
                return false // Truncated UTF-8 sequence.
            }
        }
    }
}
