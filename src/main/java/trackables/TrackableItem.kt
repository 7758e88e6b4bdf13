package trackables

/** A cell model whose appearance on screen counts toward the article's scroll depth. */
interface TrackableItem
