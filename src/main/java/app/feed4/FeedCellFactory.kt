/*
 * Lambda that builds a new ProductPackageCellDelegate on every call.
 */
package app.feed4

import app.feed.cells.ProductPackageCellDelegate

val productPackageCellDelegate = {
    ProductPackageCellDelegate()
}
