package games

import androidx.recyclerview.widget.GridLayoutManager
import app.feed.cells.TitleCellModel
import com.velvera.android.home.host.GamesFragment

/**
 * Span sizes of the games tab's two-column grid: a section title takes the whole row, the game
 * tiles and the post cards take one column each.
 */
class GameSpanSizeLookup(private val fragment: GamesFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int =
        if (fragment.adapter?.getItem(position) is TitleCellModel) 2 else 1
}
