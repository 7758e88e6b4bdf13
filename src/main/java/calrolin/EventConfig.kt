package calrolin

import apiconfig.ServerSettings

/** The analytics event API. Its base URL is a setting ([ServerSettings]). */
class EventConfig(val baseUrl: String = ServerSettings.baseUrl)
