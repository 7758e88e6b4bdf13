/*
 * Every item gets view type 1, and every type gets the same presenter.
 */
package app.feed

class SinglePresenterSelector(private val presenter: Presenter<*, *>) : PresenterSelector {

    override fun getPresenter(presenterType: Int): Presenter<*, *> = presenter

    override fun getViewType(item: Any?): Int = 1
}
