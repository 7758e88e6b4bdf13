/*
 * Re-enables loading on its scroll listener by setting canLoadMore back to true.
 */
package app.paging

class LoadFlagResetter(val scrollListener: EndlessScrollListener) : Runnable {
    override fun run() {
        scrollListener.canLoadMore = true
    }
}
