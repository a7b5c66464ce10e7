package com.zalratia.bookapis

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** What a test server received: method, path with query, headers (lower-case names), body. */
class Received(
    val method: String,
    val pathAndQuery: String,
    val headers: Map<String, String>,
    val body: String,
)

/**
 * A plain HTTP server on 127.0.0.1 (a free port) that answers every request with answer(path) and
 * records what it received. Close it after use.
 */
class LocalHttpServer(private val answer: (path: String) -> Pair<Int, String>) : AutoCloseable {
    val received = CopyOnWriteArrayList<Received>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val headers = exchange.requestHeaders.entries.associate { (k, v) -> k.lowercase() to v.joinToString(",") }
            received.add(Received(exchange.requestMethod, exchange.requestURI.toString(), headers, body))
            val (status, text) = answer(exchange.requestURI.path)
            val bytes = text.toByteArray(Charsets.UTF_8)
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    override fun close() = server.stop(0)
}
