/*
 * Declares itself the HOME tab to TabHostFragment and shows the red-logo custom view in the action
 * bar in place of a text title.
 */
package com.velvera.android.home.host

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.velvera.android.R

class HomeHostFragment : TabHostFragment() {

    override fun getTabType(): TabHostFragment.TabType = TabHostFragment.TabType.HOME

    override fun setupToolbar(toolbar: Toolbar) {
        // setup toolbar
        (activity as AppCompatActivity).run {
            // The activity must be an AppCompatActivity, or the cast throws.
            setSupportActionBar(toolbar)
            supportActionBar?.apply {
                setDisplayShowTitleEnabled(false)
                setDisplayShowCustomEnabled(true)
                setCustomView(R.layout.actionbar_logo_red)
            }
        }
    }
}
