/*
 * Stand-in for the app's Socket.IO recognition server (https://translatesocket.appvendor.example and its QA
 * host, not reachable here), on io.socket:socket.io-server (Engine.IO v4, polling and WebSocket on Jetty).
 * Namespace /api/v1/translate, as iot/libs/voice/rec/socket/SocketIOSpeechRecEngine + SocketManager speak it:
 * - the connection's "authorization: Bearer <token>" header must carry a token that ApiStandIn issued,
 *   otherwise the namespace connection is refused (CONNECT_ERROR) with "Unauthorized: Invalid token";
 * - events stt, ctr (speaker identification) and sttMeeting carry {audioData: base64 PCM 16 kHz mono
 *   16-bit, languages, targetLangs?, appScene?} and are answered on the same event with {status, message,
 *   id, text, reason, source, speakerId, translations}: partial results ("recognizing", "transcribing" for
 *   ctr) while voiced audio arrives, a final one ("recognized", "transcribed" for ctr) after a pause or on
 *   "stop" ({"event_source":"stop"|"pause"}).
 * Speech-to-text can't be had here: the text is computed from the audio (length and pitch of each voiced
 * segment, VoiceTracker), the translations are made like the API's (translate()); none (an empty
 * "translations") when the request names no targetLangs or while the API's translationDown is on.
 */
package standin

import io.socket.engineio.server.EngineIoServer
import io.socket.engineio.server.EngineIoSocket
import io.socket.engineio.server.EngineIoWebSocket
import io.socket.engineio.server.Emitter
import io.socket.engineio.server.parser.Packet
import io.socket.engineio.server.utils.ParseQS
import io.socket.socketio.server.SocketIoServer
import io.socket.socketio.server.SocketIoSocket
import jakarta.servlet.http.HttpServletRequest
import jakarta.servlet.http.HttpServletResponse
import java.nio.ByteBuffer
import java.util.Base64
import java.util.Locale
import java.util.UUID
import kotlin.math.sqrt
import org.eclipse.jetty.ee10.websocket.server.JettyServerUpgradeRequest
import org.eclipse.jetty.ee10.websocket.server.JettyWebSocketServerContainer
import org.eclipse.jetty.websocket.api.Callback
import org.eclipse.jetty.websocket.api.Session
import org.json.JSONArray
import org.json.JSONObject

class RecognitionStandIn(private val api: ApiStandIn) {
    private val engine = EngineIoServer()
    private val io = SocketIoServer(engine)

    init {
        // runs after SocketIoServer's own listener, which has set up the connection's decoder
        engine.on("connection", Emitter.Listener { args -> refuseUnlessAuthorized(args[0] as EngineIoSocket) })
        io.namespace("/api/v1/translate").on("connection", Emitter.Listener { args -> Recognizer(args[0] as SocketIoSocket) })
    }

    fun handle(req: HttpServletRequest, resp: HttpServletResponse) {
        if (req.getParameter("transport") == "websocket") {
            JettyWebSocketServerContainer.getContainer(req.servletContext).upgrade({ up, _ -> WebSocket(up) }, req, resp)
        } else {
            engine.handleRequest(req, resp)
        }
    }

    /** Without a live token, each namespace CONNECT is answered with CONNECT_ERROR instead of reaching Socket.IO. */
    private fun refuseUnlessAuthorized(socket: EngineIoSocket) {
        val auth = socket.initialHeaders.entries.firstOrNull { it.key.equals("authorization", true) }?.value?.firstOrNull()
        if (api.isLiveToken(auth?.removePrefix("Bearer "))) return
        socket.off("data")
        socket.on("data", Emitter.Listener { args ->
            val packet = args[0] as? String ?: return@Listener
            if (packet.startsWith("0")) {
                val nsp = if (packet.startsWith("0/")) packet.substring(1).substringBefore(',') + "," else ""
                socket.send(Packet(Packet.MESSAGE, "4$nsp" + JSONObject().put("message", "Unauthorized: Invalid token")))
            }
        })
    }

    private inner class Recognizer(private val socket: SocketIoSocket) {
        private val tracker = VoiceTracker()
        private var event = "stt"
        private var languages = JSONArray()
        private var targets: JSONArray? = null

        init {
            for (name in listOf("stt", "ctr", "sttMeeting")) {
                socket.on(name, Emitter.Listener { args -> audio(name, args.firstOrNull() as? JSONObject) })
            }
            socket.on("stop", Emitter.Listener { synchronized(this) { tracker.flush().forEach { send(it, true) } } })
        }

        @Synchronized
        private fun audio(name: String, data: JSONObject?) {
            data ?: return
            event = name
            languages = data.optJSONArray("languages") ?: languages
            targets = data.optJSONArray("targetLangs")
            tracker.feed(Base64.getDecoder().decode(data.optString("audioData"))).forEach { send(it, true) }
            tracker.partial()?.let { send(it, false) }
        }

        private fun send(segment: VoiceTracker.Segment, final: Boolean) {
            val ctr = event == "ctr"
            val translations = JSONObject()
            targets?.takeUnless { api.translationDown }?.let { for (i in 0 until it.length()) translations.put(it.getString(i), translate(segment.text, it.getString(i))) }
            val result = JSONObject().put("status", "success").put("message", "").put("id", segment.id)
                .put("text", segment.text).put("source", languages.optString(0, "en-US")).put("translations", translations)
                .put("reason", if (final) (if (ctr) "transcribed" else "recognized") else (if (ctr) "transcribing" else "recognizing"))
            if (event != "stt") result.put("speakerId", "Guest-${segment.speaker}")
            socket.send(event, result)
        }
    }

    /** Engine.IO's WebSocket transport over a Jetty WebSocket session (public: Jetty looks up its methods). */
    inner class WebSocket(up: JettyServerUpgradeRequest) : EngineIoWebSocket(), Session.Listener.AutoDemanding {
        private val query = ParseQS.decode(up.queryString)
        private val headers = up.headers
        private var session: Session? = null

        override fun getQuery(): Map<String, String> = query
        override fun getConnectionHeaders(): Map<String, List<String>> = headers
        override fun write(message: String) { session?.sendText(message, Callback.NOOP) }
        override fun write(message: ByteArray) { session?.sendBinary(ByteBuffer.wrap(message), Callback.NOOP) }
        override fun close() { session?.close() }

        override fun onWebSocketOpen(session: Session) {
            this.session = session
            engine.handleWebSocket(this)
        }
        override fun onWebSocketText(message: String) { emit("message", message) }
        override fun onWebSocketBinary(payload: ByteBuffer, callback: Callback) {
            emit("message", ByteArray(payload.remaining()).also { payload.get(it) })
            callback.succeed()
        }
        override fun onWebSocketClose(statusCode: Int, reason: String?) { emit("close") }
        override fun onWebSocketError(cause: Throwable) { emit("error", "write error", cause.message) }
    }
}

/**
 * Voiced segments of 16 kHz mono 16-bit PCM fed in pieces: 20 ms frames whose RMS reaches VOICE_RMS are
 * voice; a pause of PAUSE_MS or more ends a segment. A segment's pitch (to 10 Hz) is read from its zero crossings:
 * the half-periods between its first and last one, so that a frame only partly voiced does not lower it.
 */
class VoiceTracker {
    class Segment(val id: String, val startMs: Long, val durationMs: Long, val hz: Int) {
        val speaker get() = if (hz < 250) 1 else 2
        val text get() = String.format(Locale.ROOT, "%.1f s of speech at %d Hz", durationMs / 1000.0, hz)
    }

    private var rest = ByteArray(0)
    private var pos = 0L
    private var id = ""
    private var start = -1L
    private var end = 0L
    private var crossings = 0L
    private var firstCrossing = -1L // sample positions in the stream
    private var lastCrossing = 0L
    private var reported = 0L
    private var prev = 0

    /** Feeds PCM bytes; answers the segments that a pause has ended. */
    fun feed(pcm: ByteArray): List<Segment> {
        val done = mutableListOf<Segment>()
        val data = rest + pcm
        var at = 0
        while (at + FRAME * 2 <= data.size) {
            var energy = 0.0
            var zc = 0
            var first = -1L
            var last = 0L
            for (i in 0 until FRAME) {
                val s = (data[at + 2 * i].toInt() and 255) or (data[at + 2 * i + 1].toInt() shl 8)
                energy += s.toDouble() * s
                if ((s >= 0) != (prev >= 0)) { zc++; last = pos * 16 + i; if (first < 0) first = last }
                prev = s
            }
            at += FRAME * 2
            pos += 20
            if (sqrt(energy / FRAME) >= VOICE_RMS) {
                if (start < 0) { start = pos - 20; id = UUID.randomUUID().toString() }
                end = pos
                if (zc > 0) { if (firstCrossing < 0) firstCrossing = first; lastCrossing = last }
                crossings += zc
            } else if (start >= 0 && pos - end >= PAUSE_MS) {
                done += take()
            }
        }
        rest = data.copyOfRange(at, data.size)
        return done
    }

    /** The segment in progress if it grew since the last call. */
    fun partial(): Segment? = if (start >= 0 && end - start > reported) current().also { reported = it.durationMs } else null

    /** Ends the segment in progress, if any. */
    fun flush(): List<Segment> = if (start >= 0) listOf(take()) else emptyList()

    /** the pitch: the half-periods between the first and the last zero crossing, to 10 Hz */
    private fun current() = Segment(id, start, end - start,
        if (lastCrossing > firstCrossing) (Math.round((crossings - 1) * 1600.0 / (2 * (lastCrossing - firstCrossing))) * 10).toInt() else 0)

    private fun take() = current().also { start = -1; crossings = 0; firstCrossing = -1; reported = 0 }

    companion object {
        const val FRAME = 320 // 20 ms
        const val VOICE_RMS = 300.0
        const val PAUSE_MS = 600
    }
}
