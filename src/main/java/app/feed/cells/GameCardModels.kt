package app.feed.cells

/**
 * A games tab card (the form the games tab builds its cards in): [id] is the card's headline,
 * [path] its game path (subtitle), [bestTime] and [streak] the played stats the tile shows. The
 * card has no divider, shows the partner logo and keeps the default url (opened without a path).
 */
fun LinkCellModel(id: String, path: String?, imageResId: Int, bestTime: Int? = null, streak: Int? = null) =
    LinkCellModel(id, path, imageResId, bestTime, streak, 0x180)
