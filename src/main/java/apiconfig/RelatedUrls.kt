package apiconfig

/** The related-content API. Its base URL is a setting ([ServerSettings]). */
class RelatedUrls(val baseUrl: String = ServerSettings.baseUrl)
