package search

import android.view.Menu
import android.view.MenuItem

/**
 * Opening the toolbar search hides the menu's other items and tells the controller's listener the search shows;
 * closing it brings the items back and tells the listener it was dismissed.
 */
class SearchActionExpandListener(
    private val controller: ToolbarSearchController,
    private val menu: Menu
) : MenuItem.OnActionExpandListener {
    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        setOtherItemsVisible(item, false)
        controller.listener?.onShow()
        return true
    }

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        setOtherItemsVisible(item, true)
        controller.listener?.onDismiss()
        return true
    }

    private fun setOtherItemsVisible(searchItem: MenuItem, visible: Boolean) {
        for (i in 0 until menu.size()) {
            menu.getItem(i).takeIf { it != searchItem }?.isVisible = visible
        }
    }
}
