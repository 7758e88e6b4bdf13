/*
 * YouTube player base activity that reports each of its six lifecycle callbacks to AppData after
 * the superclass call. Unlike the other two base activities, its onCreate does not change tablet
 * orientation.
 */
package com.velvera.android.activity;

import android.os.Bundle;

import com.velvera.android.data.AppData;
import com.google.android.youtube.player.YouTubeBaseActivity;

public class BFYouTubeBaseActivity extends YouTubeBaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppData.activityOnCreate(this);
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
