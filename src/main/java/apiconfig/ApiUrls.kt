package apiconfig

/** The user data APIs (comments, bookmarks, wishlist, profile, membership). Its base URL is a setting ([ServerSettings]). */
class ApiUrls(val baseUrl: String = ServerSettings.baseUrl)
