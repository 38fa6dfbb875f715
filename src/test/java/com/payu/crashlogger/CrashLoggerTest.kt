/*
 * Robolectric tests of the crash logger. They check that the log cache hands saved logs out once,
 * that HttpPoster posts a report over HTTPS and falls back on errors, and that the request
 * contexts print in a fixed form. The HTTPS test points the JVM-wide HttpsURLConnection defaults
 * at a localhost test certificate and restores them in finally.
 */
package com.payu.crashlogger

import com.payu.crashlogger.cache.CrashLogCache
import com.payu.crashlogger.network.HttpPoster
import com.payu.crashlogger.request.AppInfo
import com.payu.crashlogger.request.DeviceInfo
import com.payu.crashlogger.request.OsInfo
import com.payu.crashlogger.request.RequestContexts
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket
import javax.net.ssl.HttpsURLConnection

@RunWith(RobolectricTestRunner::class)
class CrashLoggerTest {

    /**
     * takeLogs returns what saveLogs stored and empties the cache, so a second take yields an
     * empty array.
     */
    @Test
    fun cachedLogsAreTakenOnce() {
        val cache = CrashLogCache.getInstance(RuntimeEnvironment.getApplication())
        cache.saveLogs(JSONArray().put(JSONObject().put("message", "crash")))
        assertEquals("crash", cache.takeLogs().getJSONObject(0).getString("message"))
        assertEquals(0, cache.takeLogs().length())
    }

    @Test
    fun reportPostedOverHttps() {
        // The certificate names localhost, so the URL's host is rewritten to localhost, and the
        // verifier accepts only that host. The trust factory trusts only this certificate. Both
        // defaults are static, so they are saved first and restored afterwards.
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        val server = MockWebServer()
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        val defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory()
        val defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
        HttpsURLConnection.setDefaultSSLSocketFactory(
            HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate).build().sslSocketFactory())
        HttpsURLConnection.setDefaultHostnameVerifier { host, _ -> host == "localhost" }
        try {
            // Responses are served in order: a body with an id for the first post, then a 500 for
            // the second.
            server.enqueue(MockResponse().setBody("""{"id":"e1"}"""))
            server.enqueue(MockResponse().setResponseCode(500))
            server.start()
            val url = server.url("/api/1/store/").toString().replace(server.hostName, "localhost")
            val report = JSONObject().put("message", "crash")

            // A successful post returns the parsed body. The request carries the report as its raw
            // body, the form content type, and an auth header ending in the given key.
            assertEquals("e1", HttpPoster.instance.post(url, report, 5000, "key-1").getString("id"))
            val request = server.takeRequest()
            assertEquals("POST", request.method)
            assertEquals(report.toString(), request.body.readUtf8())
            assertEquals("application/x-www-form-urlencoded", request.getHeader("Content-Type"))
            assertTrue(request.getHeader("X-Sentry-Auth")!!.endsWith("sentry_key=key-1"))

            // On the 500, post returns the same report object it was given.
            assertSame(report, HttpPoster.instance.post(url, report, 5000, "key-1"))

            // Port 0 picks a free port that closes again before the post, so the connection is
            // refused; post then returns an empty JSON object instead of throwing.
            val closedPort = ServerSocket(0).use { it.localPort }
            assertEquals(0, HttpPoster.instance.post("https://localhost:$closedPort/", report, 5000, "key-1").length())
        } finally {
            server.shutdown()
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory)
            HttpsURLConnection.setDefaultHostnameVerifier(defaultVerifier)
        }
    }

    /**
     * toString prints nested objects with property names such as app_build and kernel_version
     * exactly as written.
     */
    @Test
    fun contextsReadAsText() {
        val contexts = RequestContexts(
            AppInfo("42", "com.merchant.app", "2.1"),
            DeviceInfo("Pixel 8", "Google", "google"),
            OsInfo("Android", "15", "6.1"))
        assertEquals(
            "Contexts(app=App(app_build=42, app_identifier=com.merchant.app, app_version=2.1), " +
                "device=Device(model=Pixel 8, manufacturer=Google, brand=google), " +
                "os=Os(name=Android, version=15, kernel_version=6.1))",
            contexts.toString())
    }
}
