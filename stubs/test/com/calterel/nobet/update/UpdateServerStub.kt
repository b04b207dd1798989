/*
 * Stand-in for the HTTPS server that hosts the app's version file (the update.json at
 * UpdateConfig.MANIFEST_URL): an HTTPS server on localhost (the JDK's HttpsServer) with a
 * self-signed "localhost" certificate made by keytool at run time, serving the JSON it is given.
 * start() makes HttpsURLConnection trust that certificate, so UpdateChecker's HTTPS-only and
 * same-host rules hold unchanged. As a test rule, it points the "nobet.update.manifestUrl"
 * setting at manifestUrl before each test, and stops and clears it after.
 */
package com.calterel.nobet.update

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import org.junit.rules.ExternalResource

class UpdateServerStub(@Volatile var json: String) : ExternalResource() {
    private var server: HttpsServer? = null
    private var port = 0

    /** Number of version-file requests served. */
    val hits = AtomicInteger()

    val manifestUrl: String get() = "https://localhost:$port/nobet/update.json"

    /** Starts (or restarts, on the same port) the server. */
    fun start(): UpdateServerStub {
        val s = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.httpsConfigurator = HttpsConfigurator(sslContext)
        s.createContext("/nobet/update.json") { exchange ->
            hits.incrementAndGet()
            val body = json.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        s.start()
        port = s.address.port
        server = s
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    override fun before() {
        System.setProperty("nobet.update.manifestUrl", manifestUrl)
    }

    override fun after() {
        stop()
        System.clearProperty("nobet.update.manifestUrl")
    }

    private companion object {
        const val PASSWORD = "changeit"

        /** Self-signed localhost key pair, made once per run; the client trusts its certificate. */
        val sslContext: SSLContext by lazy {
            val file = File.createTempFile("nobet-update-stub", ".p12").apply { delete() }
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            val process = ProcessBuilder(
                keytool, "-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", file.path,
                "-storepass", PASSWORD, "-keypass", PASSWORD
            ).redirectErrorStream(true).start()
            val output = process.inputStream.bufferedReader().readText()
            check(process.waitFor() == 0) { "keytool failed: $output" }

            val keys = KeyStore.getInstance("PKCS12")
            file.inputStream().use { keys.load(it, PASSWORD.toCharArray()) }
            file.delete()
            val trusted = KeyStore.getInstance("PKCS12").apply {
                load(null, null)
                setCertificateEntry("localhost", keys.getCertificate("localhost"))
            }
            val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            kmf.init(keys, PASSWORD.toCharArray())
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            tmf.init(trusted)
            SSLContext.getInstance("TLS").apply {
                init(kmf.keyManagers, tmf.trustManagers, null)
                HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory)
            }
        }
    }
}
