package apiconfig

/** The search API. Its base URL is a setting ([ServerSettings]). */
class SearchUrls(val baseUrl: String = ServerSettings.baseUrl)
