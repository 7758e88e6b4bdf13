package app.feed.cells

class ProductPackageItemClickAdapter(private val owner: ProductPackageCellDelegate, private val model: ProductPackageModel) : (ProductCardViewHolder, ProductPackageGridCellModel) -> Unit {
    override fun invoke(holder: ProductCardViewHolder, item: ProductPackageGridCellModel) {
        // Does nothing when no clickListener is set. The owner's listener is read at click time,
        // not when this adapter is built.
        owner.clickListener?.invoke(model, item)
    }
}
