/*
 * Sends a JSON body as an HTTPS POST and parses the reply into a JSONObject. post writes the
 * body's UTF-8 bytes with an auth header carrying the given key. Any exception while opening the
 * connection or writing the body is logged, and post then returns an empty result object. A
 * non-200 reply hands back the request data; otherwise the body is read line by line through
 * LineAppender and parsed. The companion instance gives callers one shared poster.
 */
package com.payu.crashlogger.network

import com.payu.crashlogger.Logger
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class HttpPoster {

    @Throws(IOException::class, JSONException::class)
    fun post(url: String?, data: JSONObject?, timeout: Int,key : String?): JSONObject {
        var urlConnection: HttpsURLConnection? = null
        var result = JSONObject()
        try {
            var json: String? = null
            if (data != null) {
                json = data.toString()
            }

            urlConnection = URL(url).openConnection() as HttpsURLConnection
            urlConnection.doOutput = true
            urlConnection.requestMethod = "POST"

            // A timeout of -1 keeps the connection's default connect timeout; only the connect
            // timeout is ever set, never the read timeout.
            if (timeout != -1) {
                urlConnection.connectTimeout = timeout
            }

            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            urlConnection.setRequestProperty("X-Sentry-Auth", "Sentry sentry_version=7,sentry_client=com.payu.crashlogger/1.0.4,sentry_key=$key")
            if (json != null) {
                // The byte count of the UTF-8 body, which multi-byte characters make longer than the
                // character count.
                urlConnection.setRequestProperty("Content-Length", json.toByteArray(Charsets.UTF_8).size.toString());
            }
            if (json != null) {
                urlConnection.outputStream.write(json.toByteArray(Charsets.UTF_8));
            }

        } catch (e: Exception) {
            Logger.log("Ex " + e.message)
            // Clearing the connection here sends control to the else branch below, so the empty
            // result object is returned.
            urlConnection = null
        }

        if (urlConnection != null) {
            Logger.log("Http Call to Server")
            // Reading the response code waits for the server's reply, and it can throw the
            // declared IOException outside the try block.
            if (urlConnection.responseCode != HttpURLConnection.HTTP_OK) {
                Logger.log("Error ")
                // On a failed call the request data is handed back
                return data!!
            }
            val inputStream = BufferedInputStream(urlConnection.inputStream)
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            val stringBuilder: StringBuilder = StringBuilder()

            // Each line is appended with a newline, which the JSON parser treats as whitespace.
            bufferedReader.forEachLine(LineAppender(stringBuilder))
            var jsonString = stringBuilder.toString()
            result = JSONObject(jsonString)
            Logger.log("Data $jsonString")
            Logger.log("response $result")
            Logger.log("Http Response ${urlConnection.responseCode}")
        } else {
            Logger.log("Http null")

        }

        return result

    }


    /**
     * Passed to forEachLine so that each line read lands in the given builder.
     */
    class LineAppender(val stringBuilder: StringBuilder) : Function1<String, Unit> {

        override fun invoke(str: String) {
            stringBuilder.appendLine(str)
        }
    }

    companion object {
        val instance: HttpPoster = HttpPoster()
    }
}
