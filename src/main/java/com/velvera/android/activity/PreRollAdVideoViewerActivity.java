/*
 * Video viewer activity that hosts a PreRollAdVideoViewerFragment. getOrCreateFragment reuses a
 * fragment already added under "FRAGMENT_TAG", as after recreation. Otherwise it creates one with
 * the launching intent's extras as arguments, adds it to the container and runs the transaction at
 * once. AdIntentBuilder extends the base intent builder with an ad tag URL and ad index, and
 * builds an intent aimed at this activity.
 */
package com.velvera.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;

import com.velvera.android.R;
import com.velvera.android.ui.ads.PreRollAdVideoViewerFragment;
import com.velvera.commonutils.DeviceUtils;
import com.velvera.mediaviewer.VideoViewerActivity;
import com.velvera.mediaviewer.VideoViewerFragment;

public class PreRollAdVideoViewerActivity extends VideoViewerActivity {

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected VideoViewerFragment getOrCreateFragment() {
        PreRollAdVideoViewerFragment fragment =
                (PreRollAdVideoViewerFragment) getFragmentManager().findFragmentByTag("FRAGMENT_TAG");
        if (fragment == null) {
            fragment = new PreRollAdVideoViewerFragment();
            fragment.setArguments(DeviceUtils.bundleFromIntent(getIntent()));
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragmentContainer, fragment, "FRAGMENT_TAG")
                    .commit();
            // Runs the commit immediately so the fragment is attached before it is returned;
            // without this the caller would get a fragment not yet added.
            getFragmentManager().executePendingTransactions();
        }
        return fragment;
    }

    /**
     * The self-referencing type parameter lets inherited setters return AdIntentBuilder, so
     * chained calls keep access to the ad setters.
     */
    public static class AdIntentBuilder extends VideoViewerActivity.IntentBuilder<PreRollAdVideoViewerActivity.AdIntentBuilder> {

        public PreRollAdVideoViewerActivity.AdIntentBuilder setAdTagUrl(String adTagUrl) {
            // Stored in the builder's shared extras, which buildIntent copies into the intent.
            extras.putString("KEY_AD_TAG_URL", adTagUrl);
            return this;
        }

        public PreRollAdVideoViewerActivity.AdIntentBuilder setAdIndex(String adIndex) {
            extras.putString("KEY_AD_INDEX", adIndex);
            return this;
        }

        @Override
        public Intent buildIntent(Context context) {
            // Explicit intent so the inherited builder always launches this subclass rather than
            // the base viewer.
            Intent intent = new Intent(context, PreRollAdVideoViewerActivity.class);
            intent.putExtras(extras);
            return intent;
        }
    }
}
