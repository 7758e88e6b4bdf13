package apiconfig

/** The sign-in, account, games and FAQ API. Its base URL is a setting ([ServerSettings]). */
class Environment(val baseUrl: String = ServerSettings.baseUrl)
