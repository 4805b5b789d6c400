package com.obtetro.coloringbynumber.net

import java.io.File
import java.net.URI
import java.util.concurrent.TimeUnit
import org.junit.rules.ExternalResource

/**
 * Test helper: runs stubs/server/LocalServer.java on 127.0.0.1 on a copy of its sample data, and
 * points the app's server setting (ApiUrls.SERVER_PROPERTY) at it. By default it takes the port the
 * setting already names: in a test run other tests' activities start the app's network sync too,
 * which fixes the addresses on first use. Port 0 takes a free port (the start command, run alone).
 * As a @ClassRule it runs for the test class.
 */
class LocalServerProcess(private val port: Int = URI(ApiUrls.getBaseUrl()).port) : ExternalResource() {

    val dataDir: File = createTempDir("paintly-server")
    private var process: Process? = null
    var boundPort = 0
        private set

    fun start(): LocalServerProcess {
        if (dataDir.list().isNullOrEmpty()) File("stubs/server/data").copyRecursively(dataDir, overwrite = true)
        val java = File(System.getProperty("java.home"), "bin/java").path
        val started = ProcessBuilder(java, "stubs/server/LocalServer.java", (if (boundPort != 0) boundPort else port).toString(), dataDir.path)
            .redirectErrorStream(true).start()
        val line = started.inputStream.bufferedReader().readLine()
            ?: error("stand-in server did not start")
        check(line.startsWith("LISTENING ")) { line }
        boundPort = line.removePrefix("LISTENING ").trim().toInt()
        process = started
        System.setProperty(ApiUrls.SERVER_PROPERTY, "http://127.0.0.1:$boundPort")
        return this
    }

    override fun before() {
        start()
    }

    override fun after() = stop()

    fun stop() {
        process?.let {
            it.destroy()
            it.waitFor(10, TimeUnit.SECONDS)
        }
        process = null
    }
}
