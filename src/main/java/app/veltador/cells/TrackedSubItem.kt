package app.veltador.cells

/** A post of a recirculation unit ([TrackedItem]): a related post (RelatedContentCellModel). */
typealias TrackedSubItem = app.product.ProductItem
