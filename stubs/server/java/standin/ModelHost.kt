/*
 * Stand-in for the translation model host https://models.example/ (not reachable here), read by the app's
 * MLModelDownloader: GET /ml_model/<a>_<b>.zip answers a small zip archive for the language pair a-b
 * (ISO 639-1 codes), made on request. The archive holds one folder "<a>_<b>/" with "model.properties"
 * (languages=<a>,<b>), which the app unpacks into ML Kit's translate model folder for the ML Kit stand-in.
 */
package standin

import jakarta.servlet.http.HttpServletRequest
import jakarta.servlet.http.HttpServletResponse
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class ModelHost {
    fun serve(req: HttpServletRequest, resp: HttpServletResponse) {
        val pair = Regex("/ml_model/([a-z]{2,3})_([a-z]{2,3})\\.zip").matchEntire(req.requestURI)
        if (req.method != "GET" || pair == null) {
            resp.sendError(404)
            return
        }
        val (a, b) = pair.destructured
        val zip = ByteArrayOutputStream()
        ZipOutputStream(zip).use {
            it.putNextEntry(ZipEntry("${a}_$b/"))
            it.putNextEntry(ZipEntry("${a}_$b/model.properties"))
            it.write("languages=$a,$b\n".toByteArray())
        }
        resp.contentType = "application/zip"
        resp.setContentLength(zip.size())
        resp.outputStream.write(zip.toByteArray())
    }
}
