/*
 * Holds the id, thumbnail url and title of one video cell.
 */
package app.veltador.cells

data class ConnatixVideoCellModel(
    @JvmField val id: String,
    @JvmField val thumbnailUrl: String,
    @JvmField val videoTitle: String,
)
