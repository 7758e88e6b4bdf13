/*
 * Shows a fixed list through one presenter, and every row gets view type 1.
 */
package app.feed

class ListPresenterAdapter<M>(items: List<M>, viewHolderPresenter: Presenter<*, M>) :
    PresenterAdapter(SinglePresenterSelector(viewHolderPresenter)) {

    private val items: List<M> = items

    override fun getItem(position: Int): M = items[position]

    override fun getItemCount(): Int = items.size
}
