package tabs

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import shopping.CategoryTab

/** Titles each tab of a shopping category's pager with its category tab's title. */
class TabTitleStrategy(private val tabs: List<CategoryTab>) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = tabs[position].title
    }
}
