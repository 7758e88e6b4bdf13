package apiconfig

/** The shopping feed and list API. Its base URL is a setting ([ServerSettings]). */
class Endpoints(val baseUrl: String = ServerSettings.baseUrl)
