/*
 * Maps items to view type ints and view types to presenters.
 */
package app.feed

interface PresenterSelector {

    fun getPresenter(presenterType: Int): Presenter<*, *>?

    fun getViewType(item: Any?): Int
}
