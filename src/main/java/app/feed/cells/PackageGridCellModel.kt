/*
 * Holds a package grid section with an optional CTA title, URL and description; withItems returns
 * a copy with the new list, keeping every other field.
 */
package app.feed.cells

import com.velvera.android.feed.cells.GridCellModel

data class PackageGridCellModel(
    override val id: String,
    override val title: String,
    override val items: List<GridCellModel>,
    val ctaTitle: String?,
    val ctaUrl: String?,
    val description: String?,
) : CellSectionModel<GridCellModel> {
    public override fun withItems(
        items: ArrayList<GridCellModel>,
    ): CellSectionModel<GridCellModel> {
        return this.copy(items = items)
    }
}
