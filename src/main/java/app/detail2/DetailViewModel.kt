package app.detail2

/** The server-rendered units the article page maps natively, with the render version it supports. */
enum class DetailViewModel(val version: Int) {
    RELATED_LINKS_MODULE(1),
    CLIENT_EMBED_MODULE(1),
}
