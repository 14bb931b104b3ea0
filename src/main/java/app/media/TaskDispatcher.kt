/*
 * Groups several unrelated callbacks in one class whose untyped target is cast to whatever each
 * entry point needs. send POSTs a gzip-compressed JSON body over HttpURLConnection. It returns a
 * t3.b_2 built from the status code, a redirect URL or null, and a long taken from the parsed
 * response. create gives OkHttp an event listener that does nothing. apply wraps a Guava Table
 * taken from target together with its argument. onActivityResult re-checks all-files access and
 * updates one of three fragments, chosen by mode. Each method casts target on its own, so a wrong
 * target only fails, with ClassCastException, when that method runs.
 */
package app.media

import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.isVisible
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import okhttp3.Call
import okhttp3.EventListener

/**
 * Callback shared by several owners; [mode] selects which owner [target] is when an
 * activity result arrives.
 */
class TaskDispatcher(val target: Any, val mode: Int) :
    ActivityResultCallback<ActivityResult>, EventListener.Factory, com.google.common.base.Function<Any?, Any?> {

    /**
     * A failure while connecting or resolving the host returns 500 at once. A failure while
     * encoding or writing returns 400. ConnectException and UnknownHostException are IOException
     * subclasses, so their catch clauses must stay above the IOException clause or they would be
     * reported as 400.
     */
    @Throws(IOException::class)
    fun send(request: f2.b_2): t3.b_2 {
        val config = target as t3.c_2
        val tag = a.a_2.z("CctTransportBackend")
        val url = request.b as URL
        // Priority 4 is Log.INFO, so the URL is only logged when INFO is enabled for this tag.
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val conn = url.openConnection() as HttpURLConnection
        // Connecting may take up to 30000 ms. The read timeout, also in milliseconds, comes from
        // config.g.
        conn.setConnectTimeout(30000)
        conn.setReadTimeout(config.g)
        conn.setDoOutput(true)
        // Redirects are not followed, so a 301, 302 or 307 goes back to the caller with its
        // Location header.
        conn.setInstanceFollowRedirects(false)
        conn.setRequestMethod("POST")
        conn.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        // The body is wrapped in GZIPOutputStream below, which is why it is declared gzip. Because
        // gzip is requested explicitly, the read path checks Content-Encoding and unzips the body
        // itself.
        conn.setRequestProperty("Content-Encoding", "gzip")
        conn.setRequestProperty("Content-Type", "application/json")
        conn.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.d as String?
        if (apiKey != null) {
            conn.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The nested use blocks close the gzip stream first, which writes its trailer, and
            // then the connection's output stream.
            conn.getOutputStream().use { outputStream ->
                GZIPOutputStream(outputStream).use { gOut ->
                    val encoder = config.a_5
                    val payload = request.c as com.google.android.datatransport.cct.internal.BatchedLogRequest
                    val bw = BufferedWriter(OutputStreamWriter(gOut))
                    val builder = encoder.b as w5.d_2
                    val encodingContext = w5.e_2(bw, builder.a, builder.b, builder.c, builder.d)
                    encodingContext.h(payload)
                    encodingContext.j()
                    encodingContext.b.flush()
                }
            }
        } catch (e2: ConnectException) {
            a.a_2.l(e2, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return t3.b_2(500, null as URL?, 0L)
        } catch (e3: UnknownHostException) {
            a.a_2.l(e3, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return t3.b_2(500, null as URL?, 0L)
        } catch (e4: com.google.firebase.encoders.EncodingException) {
            a.a_2.l(e4, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return t3.b_2(400, null as URL?, 0L)
        } catch (e5: IOException) {
            a.a_2.l(e5, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return t3.b_2(400, null as URL?, 0L)
        }
        // The response is only read after the body was written without an exception. Any
        // IOException from here on goes to the caller, as @Throws declares.
        val statusCode = conn.getResponseCode()
        val statusTag = a.a_2.z("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", statusCode))
        }
        a.a_2.j("CctTransportBackend", "Content-Type: %s", conn.getHeaderField("Content-Type"))
        a.a_2.j(
            "CctTransportBackend",
            "Content-Encoding: %s",
            conn.getHeaderField("Content-Encoding"),
        )
        // A redirect returns the Location header as a URL with 0. A missing or malformed header
        // makes URL(...) throw MalformedURLException.
        if (statusCode == 302 || statusCode == 301 || statusCode == 307) {
            return t3.b_2(statusCode, URL(conn.getHeaderField("Location")), 0L)
        }
        // Any other status, for example 204 or 404, returns with no URL and 0 without reading the
        // body.
        if (statusCode != 200) {
            return t3.b_2(statusCode, null as URL?, 0L)
        }
        return conn.getInputStream().use { inputStream ->
            val is2 = if ("gzip" == conn.getHeaderField("Content-Encoding")) {
                GZIPInputStream(inputStream)
            } else {
                inputStream
            }
            is2.use { stream ->
                val response = u3.u_2.a(BufferedReader(InputStreamReader(stream)))
                t3.b_2(statusCode, null as URL?, response.a)
            }
        }
    }

    /** OkHttp's listener factory, merged here by R8: every call gets the listener that ignores events. */
    override fun create(call: Call): EventListener = EventListener.NONE

    /**
     * target must be a t4.f_2 whose b is a t4.S0_2 and whose e is a Guava Table. Anything else throws
     * ClassCastException.
     */
    override fun apply(obj: Any?): Any? {
        val source = ((target as t4.f_2).b as t4.S0_2).e as com.google.common.collect.Table<Any?, Any?, Any?>
        return t4.C0_2(source, obj)
    }

    /**
     * The ActivityResult is not read. Access is checked again through
     * Environment.isExternalStorageManager. Below API 30 (R), no mode does anything.
     */
    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            0 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val granted = Environment.isExternalStorageManager()
                    val fragment = target as SelectionAdapterState
                    if (granted) {
                        fragment.permissionViewModel.onPermissionGranted()
                        fragment.binding.permissionLayout.isVisible = false
                    } else {
                        fragment.binding.permissionLayout.isVisible = true
                        fragment.binding.selectAllLayout.isVisible = false
                        fragment.btnShare.visibility = View.INVISIBLE
                    }
                }
            }
            // When access is granted, mode 1 sets DataSelectionActivity.isRunning. It shows the
            // loading dialog only while the fragment is added, because showing a dialog from a
            // detached fragment would fail.
            1 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val granted = Environment.isExternalStorageManager()
                    val fragment = target as ImagePickerFragment
                    if (granted) {
                        fragment.permissionViewModel.onPermissionGranted()
                        DataSelectionActivity.isRunning = true
                        if (fragment.isAdded)
                            fragment.showLoadingDialog()

                        fragment.btnShare.visibility = View.VISIBLE
                        fragment.layouytBeforePer.isVisible = false

                    } else {
                        fragment.layouytBeforePer.isVisible = true
                        fragment.noItemFound.isVisible = false
                        fragment.btnShare.visibility = View.INVISIBLE
                    }
                }
            }
            else -> {
                // Any mode other than 0 or 1 treats target as VideoPickerFragment. In both
                // outcomes contentLayout follows selectedItems: with 2 items it shows, with none
                // it hides.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val granted = Environment.isExternalStorageManager()
                    val fragment = target as VideoPickerFragment
                    if (granted) {
                        fragment.binding.contentLayout.isVisible =
                            fragment.selectedItems.isNotEmpty()
                        fragment.binding.grantLayout.isVisible = false
                        fragment.permissionViewModel.onPermissionGranted()
                    } else {
                        fragment.binding.grantLayout.isVisible = true
                        fragment.binding.contentLayout.isVisible =
                            fragment.selectedItems.isNotEmpty()
                        fragment.binding.selectAllLayout.isVisible = false
                        fragment.btnShare.visibility = View.INVISIBLE
                    }

                }
            }
        }
    }

}
