package apiconfig

/** The content API (posts, feeds, quizzes). Its base URL is a setting ([ServerSettings]). */
class AppConfig(val baseUrl: String = ServerSettings.baseUrl)
