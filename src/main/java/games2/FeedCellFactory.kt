/*
 * Maps feed item models to numeric view types, and those numbers back to presenters, for a
 * presenter adapter. The two methods must agree on the numbers: 1 is title, 2 is link and 3 is
 * grid. Each presenter is created on its first request and reused after that.
 */
package games2

import app.feed.Presenter
import app.feed.PresenterAdapter
import app.feed.cells.DailyGamePresenter
import app.feed.cells.LinkCellModel
import app.feed.cells.TitleCellDelegate
import app.feed.cells.TitleCellModel
import com.velvera.android.feed.cells.GridCellAdapter
import com.velvera.android.feed.cells.GridCellModel

// Helper Class to handle Cell view type logic.
class FeedCellFactory : PresenterAdapter.PresenterSelector {
    val firstCellLazy = lazy { TitleCellDelegate() }
    val secondCellLazy = lazy { DailyGamePresenter() }
    val thirdCellLazy = lazy { GridCellAdapter(false) }

    /**
     * Null or any other model throws, so every item in the feed must be one of these three types.
     */
    override fun getViewType(item: Any?): Int {
        return when (item) {
            is GridCellModel -> 3
            is TitleCellModel -> 1
            is LinkCellModel -> 2
            else -> throw IllegalArgumentException("Unknown data type: $item")
        }
    }

    /**
     * Each lazy value is returned for every request, so one presenter instance serves all cells of
     * its type; link cells use DailyGamePresenter.
     */
    override fun getPresenter(presenterType: Int): Presenter<*, *> {
        return when(presenterType) {
            3 -> thirdCellLazy.value
            1 -> firstCellLazy.value
            2 -> secondCellLazy.value
            else -> throw IllegalArgumentException("Unknown view type: $presenterType")
        }
    }
}
