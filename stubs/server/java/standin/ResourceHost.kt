/*
 * Stand-in for the app's resource host https://resources.appvendor.example/ (not reachable here): keeps
 * the files stored through the API's file/upload (and the result files of its tasks) in memory, and
 * serves each one at <resource url><key>.
 */
package standin

import jakarta.servlet.http.HttpServletRequest
import jakarta.servlet.http.HttpServletResponse
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class ResourceHost {
    class Stored(val bytes: ByteArray, val contentType: String)

    private val files = ConcurrentHashMap<String, Stored>()

    /** Stores the bytes and answers their key, e.g. "files/3f2a.../record.wav". */
    fun put(name: String, bytes: ByteArray, contentType: String): String {
        val safe = name.substringAfterLast('/').replace(Regex("[^A-Za-z0-9._-]"), "_").ifEmpty { "file" }
        val key = "files/${UUID.randomUUID().toString().replace("-", "")}/$safe"
        files[key] = Stored(bytes, contentType)
        return key
    }

    /** A stored file by its key or by its full URL on this host. */
    fun get(keyOrUrl: String?): Stored? = keyOrUrl?.let { files[it.removePrefix(URL).removePrefix("/")] }

    fun serve(req: HttpServletRequest, resp: HttpServletResponse) {
        val file = get(req.requestURI)
        if (req.method != "GET" || file == null) {
            resp.sendError(404)
            return
        }
        resp.contentType = file.contentType
        resp.setContentLength(file.bytes.size)
        resp.outputStream.write(file.bytes)
    }

    companion object {
        const val URL = "https://resources.appvendor.example/"
    }
}
