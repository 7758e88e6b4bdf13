/*
 * Base class for buffet tab fragments that track whether their tab is the selected one and tie
 * autoplay, content and page-view tracking to that. onFragmentSelected records the selection and
 * applies it only while the fragment is resumed. onPageShown and onPageHidden start or stop
 * autoplay only for the selected tab. The options menu adds cast routing when casting is enabled,
 * and shows the filter only on the home tab of the en-US edition.
 */
package com.velvera.android.ui.buffet.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velvera.android.R;
import com.velvera.android.settings.CastSettings;
import com.velvera.android.settings.FilterSettings;
import com.velvera.android.ui.buffet.listener.FragmentSelectionListener;
import com.velvera.mediaviewer.chromecast.CastManager;

public class BuffetTabFragment extends BuffetFragment implements FragmentSelectionListener<Fragment> {
    /**
     * Starts unselected, so no autoplay runs until onFragmentSelected names this fragment.
     */
    private boolean selected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        castManager = CastManager.getInstance(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.cast_menu, menu);
        if (CastSettings.isCastEnabled()) {
            castManager.setUpMediaRouteButton(menu, R.id.media_route_menu_item);
        }

        // The edition check ignores case; any other tab or edition hides the filter item.
        if (FilterSettings.isFilterEnabled() && BuffetTabs.getCurrentTab().equals("home") && edition.equalsIgnoreCase(getString(R.string.locale_en_us))) {
            menu.findItem(R.id.menu_filter).setVisible(true);
        } else {
            menu.findItem(R.id.menu_filter).setVisible(false);
        }
    }

    @Override
    protected void onPageShown() {
        if (selected) {
            startAutoPlay();
        }
    }

    @Override
    public void onPageHidden() {
        if (selected) {
            stopAutoPlay();
        }
    }

    @Override
    protected boolean isTabSelected() {
        return selected;
    }

    @Override
    public void onFragmentSelected(@Nullable Fragment selectedFragment) {
        // Any other fragment, or null, deselects this one; when not resumed only the flag changes,
        // and the observer is not told.
        selected = selectedFragment == this;
        if (isResumed()) {
            updateSelection();
            if (selectionObserver != null) {
                selectionObserver.onSelectionChanged(selected);
            }
        }
    }


    private void updateSelection() {
        if (selected) {
            resumeContent();
            startAutoPlay();
            trackPageView();
        } else {
            pauseContent();
            stopAutoPlay();
            // Stopping the scroll halts any fling still moving the now-hidden list.
            feedView.getRecyclerView().stopScroll();
        }
    }
}
