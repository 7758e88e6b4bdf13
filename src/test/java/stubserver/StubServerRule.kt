package stubserver

import apiconfig.ServerSettings
import org.junit.rules.ExternalResource
import java.io.File

/** A test class's server stand-in on the sample data folder, with the app's server setting pointed at it. */
class StubServerRule : ExternalResource() {
    private lateinit var server: StubServer
    val baseUrl get() = server.baseUrl
    val state get() = server.state

    override fun before() {
        server = StubServer.start(File("stubs/data"))
        System.setProperty(ServerSettings.PROPERTY, server.baseUrl)
    }

    override fun after() {
        server.stop()
        System.clearProperty(ServerSettings.PROPERTY)
    }
}
