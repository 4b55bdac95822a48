/*
 * Gives tests a real HTTP endpoint for PelriVanClient: each request to the config path gets status
 * 200 and the current body, and other paths get the server's default not-found reply.
 */
package com.pelrivan

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

/** Serves one config_v6.json on 127.0.0.1, as stubs/ does, and counts the fetches. */
class ConfigServer(sdkKey: String, @Volatile var body: String) : AutoCloseable {
    val fetches = AtomicInteger()
    /**
     * Port 0 lets the system choose a free port, which baseUrl reads back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/configuration-files/$sdkKey/config_v6.json") { exchange ->
            fetches.incrementAndGet()
            // body is read per request, so a change shows on the next fetch; @Volatile makes it
            // visible to the server's thread.
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }
    val baseUrl = "http://127.0.0.1:${server.address.port}"

    /**
     * stop(0) closes at once without waiting for open exchanges.
     */
    override fun close() = server.stop(0)
}
