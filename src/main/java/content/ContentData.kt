package content

/** The post an event is about: its id and title. */
data class ContentData(val contentId: String, val contentName: String)
