package screendata

/** What a screen view carries for Nielsen: the screen's id and whether its content is sponsored. */
class NielsenScreenData(val screenId: String, val isSponsored: Boolean)
