/*
 * Entry point of the server stand-ins (test sources, not part of the app): starts them in this JVM on
 * https://127.0.0.1:443 and stops them. One Jetty server with one certificate for all the app's host
 * names (stubs/server/standin-keystore.p12) routes each request by its host name:
 *   translateapp[test].appvendor.example      -> ApiStandIn (the app's HTTP API)
 *   resources.appvendor.example               -> ResourceHost (files stored through file/upload)
 *   models.example                            -> ModelHost (translation model archives)
 *   translatesocket[test].appvendor.example   -> RecognitionStandIn (Socket.IO, path /socket.io/)
 * The JVM must run with -Djdk.net.hosts.file=stubs/server/hosts and
 * -Djavax.net.ssl.trustStore=stubs/server/standin-truststore.p12 (surefire's argLine sets both).
 * Tests use StandInsRule (or StandIns.start()/stop()); their own calls go to StandIns.api.
 */
package standin

import jakarta.servlet.MultipartConfigElement
import jakarta.servlet.http.HttpServlet
import jakarta.servlet.http.HttpServletRequest
import jakarta.servlet.http.HttpServletResponse
import java.io.File
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.eclipse.jetty.ee10.servlet.ServletContextHandler
import org.eclipse.jetty.ee10.servlet.ServletHolder
import org.eclipse.jetty.ee10.websocket.server.config.JettyWebSocketServletContainerInitializer
import org.eclipse.jetty.server.HttpConfiguration
import org.eclipse.jetty.server.HttpConnectionFactory
import org.eclipse.jetty.server.SecureRequestCustomizer
import org.eclipse.jetty.server.Server
import org.eclipse.jetty.server.ServerConnector
import org.eclipse.jetty.util.ssl.SslContextFactory
import org.conscrypt.Conscrypt
import org.junit.rules.ExternalResource

object StandIns {
    /** State lives as long as this object (the JVM, or Robolectric's sandbox); stop() keeps it. */
    val files = ResourceHost()
    val api = ApiStandIn(files)
    val recognition = RecognitionStandIn(api)
    val models = ModelHost()
    private var server: Server? = null
    private val PASSWORD = "standin".toCharArray()

    @Synchronized
    fun start() {
        if (server != null) return
        // the key store lies beside the trust store that the JVM was given
        val trust = System.getProperty("javax.net.ssl.trustStore") ?: "../stubs/server/standin-truststore.p12"
        val keys = KeyStore.getInstance("PKCS12")
        File(trust).resolveSibling("standin-keystore.p12").inputStream().use { keys.load(it, PASSWORD) }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, PASSWORD) }.keyManagers
        // TLS by Conscrypt (on the test class path through Robolectric): once Robolectric has put Conscrypt
        // first among the JVM's providers, the JDK's own TLS no longer starts
        val tls = SSLContext.getInstance("TLS", Conscrypt.newProvider()).apply { init(keyManagers, null, null) }
        val ssl = SslContextFactory.Server().apply { sslContext = tls }
        val config = HttpConfiguration().apply { addCustomizer(SecureRequestCustomizer()) }
        val s = Server()
        s.addConnector(ServerConnector(s, ssl, HttpConnectionFactory(config)).apply { host = "127.0.0.1"; port = 443 })
        val context = ServletContextHandler("/")
        val holder = ServletHolder(Router())
        holder.isAsyncSupported = true
        holder.registration.setMultipartConfig(MultipartConfigElement(System.getProperty("java.io.tmpdir")))
        context.addServlet(holder, "/*")
        JettyWebSocketServletContainerInitializer.configure(context, null)
        s.handler = context
        s.start()
        server = s
        println("[stand-ins] serving https://127.0.0.1:443")
    }

    @Synchronized
    fun stop() {
        server?.stop()
        server = null
    }

    private class Router : HttpServlet() {
        override fun service(req: HttpServletRequest, resp: HttpServletResponse) {
            val host = req.serverName
            when {
                req.requestURI.startsWith("/socket.io/") -> recognition.handle(req, resp)
                host == "resources.appvendor.example" -> files.serve(req, resp)
                host == "models.example" -> models.serve(req, resp)
                else -> api.handle(req, resp)
            }
        }
    }
}

/** Starts the stand-ins before a test (or a test class, as a @ClassRule) and stops them after. */
class StandInsRule : ExternalResource() {
    override fun before() = StandIns.start()
    override fun after() = StandIns.stop()
}
