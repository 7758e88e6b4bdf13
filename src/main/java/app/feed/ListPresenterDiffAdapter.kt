/*
 * Backs the rows with an AsyncListDiffer. Lists submitted to differ are compared with
 * diffCallback, and the resulting changes are pushed to this adapter through
 * AdapterListUpdateCallback, while count and items come from differ.currentList.
 */
package app.feed

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil

class ListPresenterDiffAdapter(presenterAdapter: app.feed.PresenterSelector, diffCallback: DiffUtil.ItemCallback<Any>) :
    PresenterAdapter(presenterAdapter)  {

    val differ: AsyncListDiffer<Any> = AsyncListDiffer(
        AdapterListUpdateCallback(this),
        AsyncDifferConfig.Builder(diffCallback).build()
    )

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItem(position: Int): Any? = differ.currentList[position]

}
