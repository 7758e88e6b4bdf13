/*
 * Customizes the Cast mini-controller view built by the base fragment: it dims the first child of
 * the outer container, tints the button at index 2 for the app's night mode, colors the progress
 * bar background, and clears the click handler on the current-item container. If building or
 * adjusting that view throws, a static placeholder layout is returned instead, and exceptions
 * during inflation from XML are only logged.
 */
package com.velvera.mediaviewer.chromecast;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDelegate;

import com.velvera.mediaviewer.R;
import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment;

import logging.util.AdLogger;

public class MyMiniControllerFragment extends MiniControllerFragment {


    @Override
    public View onCreateView(LayoutInflater container, final ViewGroup parent,
                             Bundle bundle) {
        View dummyView = null;
        try {
            dummyView = super.onCreateView(container, parent, bundle);

            RelativeLayout currentParent = (RelativeLayout) dummyView.findViewById(R.id.container_current);

            LinearLayout parentView = (LinearLayout) dummyView.findViewById(R.id.container_all);
            // The first child of the outer container is set to 10% opacity.
            parentView.getChildAt(0).setAlpha(0.1f);


            ImageView playPause = getButtonImageViewAt(2);
            // Only MODE_NIGHT_YES takes the white tint, so follow-system, auto or unspecified
            // modes all get the black tint.
            int mode = AppCompatDelegate.getDefaultNightMode();
            if (mode == AppCompatDelegate.MODE_NIGHT_YES)
                playPause.setColorFilter(getResources().getColor(R.color.white_100));
            else
                playPause.setColorFilter(getResources().getColor(R.color.black_100));


            ProgressBar progressBar = (ProgressBar) dummyView.findViewById(R.id.progressBar);

            // The progress bar lookup may return null in this layout, so it is only styled when
            // found.
            if (progressBar != null)
                progressBar.setBackgroundColor(getResources().getColor(R.color.black_014));

            // Removes the handler the base fragment may have attached, so tapping the current-item
            // area no longer triggers its action.
            currentParent.setOnClickListener(null);


        } catch (Exception e) {
            // Any failure, including one from the base onCreateView or a missing or mistyped view
            // id, discards the partly built view and falls back to the placeholder layout.
            AdLogger.logError(e, "An error occurred while creating the mini controller view");
            dummyView = container.inflate(R.layout.fragment_mini_controller_dummy, parent, false);

        }

        return dummyView;
    }

    @Override
    public void onInflate(Context context, AttributeSet attr, Bundle savedInstanceState) {
        try {
            super.onInflate(context, attr, savedInstanceState);
        } catch (Exception e) {
            AdLogger.logError(e, "An error occurred during layout inflation");
        }
    }
}
