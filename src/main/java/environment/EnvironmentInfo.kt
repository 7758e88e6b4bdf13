package environment

import apiconfig.ServerSettings

/** The account server's environments (the sign-in screen's password-reset link picks one by the server setting). */
object EnvironmentInfo {
    enum class EnvEnum {
        PRODUCTION,
        STAGE;

        /** Both point at the configured server ([ServerSettings.baseUrl]). */
        val baseUrl: String get() = ServerSettings.baseUrl
    }
}
