/*
 * Wraps each response body returned by the rest of the chain in a ThrottleResponseBody built with
 * bytesPerSecond, leaving status and headers unchanged.
 */
package com.minenia.unixplay.iptv.channels

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

class ThrottleInterceptor(private val bytesPerSecond: Long) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        val originalBody = originalResponse.body!!
        return originalResponse.newBuilder()
            .body(ThrottleResponseBody(originalBody, bytesPerSecond))
            .build()
    }
}
