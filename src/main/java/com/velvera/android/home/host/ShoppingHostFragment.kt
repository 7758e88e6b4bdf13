/*
 * Host fragment for the shopping tab. Its tab type and toolbar title switch to the gift guide only
 * when GiftGuideConfig is enabled and the stored country is the United States. setupToolbar
 * installs the toolbar, inflates a text layout as the custom view and fills in its title.
 */
package com.velvera.android.home.host

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.velvera.common.config.GiftGuideConfig
import com.velvera.android.R
import com.velvera.android.util.Country

class ShoppingHostFragment : TabHostFragment() {

    /**
     * Recomputed on each call. Keep this condition matching the title choice in setupToolbar.
     */
    override fun getTabType(): TabHostFragment.TabType =
        if (GiftGuideConfig.isEnabled && preferences.country == Country.UNITED_STATES)
            TabHostFragment.TabType.GIFT_GUIDE
        else
            TabHostFragment.TabType.SHOPPING

    override fun setupToolbar(toolbar: Toolbar) {
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(toolbar)

        // If no support action bar exists after setSupportActionBar, no title is set.
        activity.supportActionBar?.let { supportActionBar ->
            supportActionBar.apply {
                setDisplayShowTitleEnabled(false)
                setDisplayShowCustomEnabled(true)
                setCustomView(R.layout.actionbar_main_text)
            }

            // customView is the layout set just above, so this lookup must come after
            // setCustomView.
            val actionbar = supportActionBar.customView
            val actionBarTitle = actionbar.findViewById<TextView>(R.id.actionbar_title_text)
            // For example, config enabled but country not the United States gives the shopping
            // title, as getTabType gives SHOPPING.
            val title = activity.getString(
                if (GiftGuideConfig.isEnabled && preferences.country == Country.UNITED_STATES)
                    R.string.navigation_feed_title_gift_guide
                else
                    R.string.navigation_feed_title_shopping
            )
            actionBarTitle.text = title
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
