// Stand-in for the onboarding API server (GET onboarding): a small HTTP server on 127.0.0.1 that serves the files of
// a folder (by default stubs/server/), "<name>" from "<name>.json", with {base} in a file replaced by its own address.
// Point the app at it with the system property onboarding.api.url = baseUrl (see app.api.ApiClient).
package server

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class OnboardingServer(private val dir: File = File("stubs/server"), port: Int = 0) {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/"

    init {
        http.createContext("/") { exchange ->
            val name = exchange.requestURI.path.trim('/')
            val file = listOf(File(dir, name), File(dir, "$name.json")).firstOrNull { name.isNotEmpty() && it.isFile }
            val body = file?.readText()?.replace("{base}", baseUrl)?.toByteArray()
            exchange.responseHeaders.add("Content-Type", if (file?.extension == "json") "application/json" else "application/octet-stream")
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1L)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
    }

    fun start(): OnboardingServer = apply { http.start() }

    fun stop() = http.stop(0)
}

/** Runs the server alone: args are the port (default 8089) and the folder (default stubs/server). */
fun main(args: Array<String>) {
    val server = OnboardingServer(File(args.getOrElse(1) { "stubs/server" }), args.getOrElse(0) { "8089" }.toInt()).start()
    println("onboarding stand-in at ${server.baseUrl}")
}
