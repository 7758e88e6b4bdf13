/*
 * Activity with the same lifecycle reporting as BFFragmentActivity but with no action bar setup.
 * Each callback calls super first, then the matching AppData method.
 */
package com.velvera.android.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.velvera.android.data.AppData;
import com.velvera.android.util.BuzzUtils;

public class BFHiddenActionbarActivity extends ActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As in BFFragmentActivity, onCreate also unlocks portrait-only orientation on tablets,
        // after AppData is notified.
        AppData.activityOnCreate(this);
        BuzzUtils.unlockPortraitIfTablet(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppData.activityOnStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppData.activityOnStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppData.activityOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppData.activityOnPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppData.activityOnDestroy(this);
    }

}
