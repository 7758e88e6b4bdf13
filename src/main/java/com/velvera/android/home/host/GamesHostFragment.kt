/*
 * Hosts the games tab: on a first creation it puts a GamesFragment into the container. On every
 * view creation it picks root and toolbar backgrounds from the night-mode bits of the current
 * configuration. The toolbar gets a custom text title, the tab reports no context data, and
 * navigation to Games is ignored.
 */
package com.velvera.android.home.host

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.velvera.android.R
import com.velvera.android.home.Games
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.ui.navigation.Route
import databinding.FragmentHostBinding

class GamesHostFragment : HostFragment<FragmentHostBinding>(R.layout.fragment_host_games) {

    /**
     * HostFragment inflates R.layout.fragment_host_games and binds it with this.
     */
    override val bindingFactory = FragmentHostBinding::bind

    /**
     * With null context data, HostFragment forwards no search events from this tab's menu.
     */
    override val contextData: ContextData? get() = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On recreation the child fragment manager restores the existing GamesFragment, so adding
        // another here would stack a duplicate.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().apply {
                replace(R.id.fragment_container, GamesFragment())
                commit()
            }
        }
        // Only the night bits are compared, so UI_MODE_NIGHT_UNDEFINED also falls to the light
        // drawables.
        val isDark = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        val backgroundRid = if (isDark) R.drawable.game_tab_bg_dark else R.drawable.game_tab_bg_light
        binding.root.background = ContextCompat.getDrawable(requireContext(), backgroundRid)

        val toolbarBackgroundRid = if (isDark) R.drawable.game_toolbar_bg_dark else R.drawable.game_toolbar_bg_light
        binding.toolbar.background = ContextCompat.getDrawable(requireContext(), toolbarBackgroundRid)
    }

    override fun setupToolbar(toolbar: Toolbar) {
        (activity as AppCompatActivity).run {
            setSupportActionBar(toolbar)
            supportActionBar?.run {
                setDisplayShowTitleEnabled(false)
                setDisplayShowCustomEnabled(true)
                setCustomView(R.layout.actionbar_main_text)

                // Throws if the custom layout lacks actionbar_title_text.
                customView.findViewById<TextView>(R.id.actionbar_title_text)!!.text =
                    getString(R.string.feed_title_games)
            }
        }
    }

    override fun navigate(route: Route) {
        when (route) {
            // This view is already visible so there's no need to navigate to it.
            is Games -> return
            else -> super.navigate(route)
        }
    }
}
