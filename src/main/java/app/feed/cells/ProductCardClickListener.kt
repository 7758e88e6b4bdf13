/*
 * Click listener that, on any click, has the captured SearchFeedProductCell run bindProduct for
 * the holder and item given at construction.
 */
package app.feed.cells

import android.view.View

import com.velvera.android.feed.cells.SearchFeedProductCell

class ProductCardClickListener(
    private val adapter: SearchFeedProductCell,
    private val holder: ProductCardViewHolder,
    private val item: ProductPackageGridCellModel,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.bindProduct(holder, item)
    }
}
