/*
 * Immutable model for a photo-set cell. id, description and header are also passed to DetailItem,
 * and withShoppingModel returns a copy that differs only in shoppingModel.
 */
package com.velvera.android.detail.cells

import app.veltador.cells.DetailItem
import app.veltador.cells.ShoppingCellModel
import android.text.Spanned

data class PhotoSetCellModel(
  val attribution: Spanned?,
  val description: Spanned?,
  val header: Spanned?,
  override val id: String,
  val pageType: String,
  val photoSet: List<PhotoItem>,
  val shoppingModel: ShoppingCellModel?) : DetailItem(id, description, header) {

  /**
   * Only credit and url are stored; size is a plain constructor parameter, not a property.
   */
  class PhotoItem(
    val credit: String,
    size: String,
    val url: String
  )

  companion object {
    fun withShoppingModel(
      model: PhotoSetCellModel,
      shoppingModel: ShoppingCellModel?
    ) = model.copy(shoppingModel = shoppingModel)
  }
}
