/*
 * Click listener for one category row that reports its category and current adapter position to
 * the adapter's onItemClick.
 */
package dalsarex

import android.view.View
import com.velvera.android.home.shopping.categories.ShoppingCategoryMoreFragment
import shopping.ShoppingCategory

internal class CategoryClickListener(
    val adapter: ShoppingCategoryMoreFragment.CategoryNavAdapter, val category: ShoppingCategory, val holder: ShoppingCategoryMoreFragment.CategoryNavAdapter.CategoryNavViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Read at click time, so a moved row reports its current index; it can be
        // RecyclerView.NO_POSITION.
        val position = holder.adapterPosition
        adapter.onItemClick.invoke(category, position)
    }
}
