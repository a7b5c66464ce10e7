// A plain HTTP server on 127.0.0.1 (a free port), on the JDK's com.sun.net.httpserver: the ground of
// the local replacements of online services (LocalBookServices), and of tests that play a server.
package localservices

import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.SSLContext

/** What a server received: method, path with query, headers (lower-case names), body. */
class Received(
    val method: String,
    val pathAndQuery: String,
    val headers: Map<String, String>,
    val body: String,
) {
    /** The decoded path, without the query. */
    val path: String get() = URI(pathAndQuery).path

    /** The decoded value of the query parameter [name], or null when the query has none. */
    fun query(name: String): String? = URI(pathAndQuery).rawQuery?.split('&')
        ?.map { it.split('=', limit = 2).map { part -> URLDecoder.decode(part, "UTF-8") } }
        ?.firstOrNull { it[0] == name }?.getOrElse(1) { "" }
}

/**
 * Answers every request with answer(received): a status and a body, a ByteArray as it is (an
 * image) or anything else as UTF-8 text; records what it received. With [tls] it speaks HTTPS.
 * Close it after use.
 */
class LocalHttpServer(private val tls: SSLContext? = null, private val answer: (Received) -> Pair<Int, Any>) : AutoCloseable {
    val received = CopyOnWriteArrayList<Received>()
    private val server = if (tls == null) HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        else HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { httpsConfigurator = HttpsConfigurator(tls) }

    init {
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val headers = exchange.requestHeaders.entries.associate { (k, v) -> k.lowercase() to v.joinToString(",") }
            val request = Received(exchange.requestMethod, exchange.requestURI.toString(), headers, body)
            received.add(request)
            val (status, content) = answer(request)
            val bytes = content as? ByteArray ?: content.toString().toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", when {
                content is ByteArray -> "image/png"
                content.toString().startsWith("<") -> "text/xml; charset=utf-8"
                else -> "application/json; charset=utf-8"
            })
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    val baseUrl: String get() = (if (tls == null) "http" else "https") + "://127.0.0.1:${server.address.port}"

    override fun close() = server.stop(0)
}
