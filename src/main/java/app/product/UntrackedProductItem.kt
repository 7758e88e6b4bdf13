package app.product

/**
 * A feed item whose impressions are not tracked by id.
 */
interface UntrackedProductItem : ProductItem
