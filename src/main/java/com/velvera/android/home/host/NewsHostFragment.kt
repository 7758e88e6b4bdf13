/*
 * Host fragment for the NEWS tab; setupToolbar installs the given toolbar as the activity's action
 * bar and replaces its title with a custom logo layout.
 */
package com.velvera.android.home.host

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.velvera.android.R

class NewsHostFragment : TabHostFragment() {

    override fun getTabType(): TabType = TabType.NEWS

    override fun setupToolbar(toolbar: Toolbar) {
        // The cast throws if the fragment has no activity or its activity is not an
        // AppCompatActivity.
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayShowCustomEnabled(true)
            setCustomView(R.layout.actionbar_news_logo_red)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
