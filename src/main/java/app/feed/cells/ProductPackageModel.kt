/*
 * Section model for a product package grid. The secondary constructor fills in an empty title, and
 * withItems copies the model, keeping its id and title.
 */
package app.feed.cells

/**
 * Cell model for a product package section.
 */
data class ProductPackageModel(
    override val id: String,
    override val items: List<ProductPackageGridCellModel>,
    override val title: String
) : CellSectionModel<ProductPackageGridCellModel> {
    constructor(id: String, items: ArrayList<ProductPackageGridCellModel>) : this(id, items, "")

    override fun withItems(items: ArrayList<ProductPackageGridCellModel>): CellSectionModel<ProductPackageGridCellModel> = copy(items = items)
}
