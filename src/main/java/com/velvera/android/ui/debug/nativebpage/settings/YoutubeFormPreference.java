/*
 * A settings row for the YouTube form test page whose state depends on the device. At construction
 * it asks SpicyUtil whether the YouTube API service is available. If it is, the row shows the
 * asset path and is enabled; otherwise it shows a reason and is disabled. A click starts
 * TestSpicyActivity on the bundled asset.
 */
package com.velvera.android.ui.debug.nativebpage.settings;

import android.content.Context;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.velvera.android.activity.TestSpicyActivity;
import com.velvera.spicerack.ui.utils.SpicyUtil;

public class YoutubeFormPreference extends Preference {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public YoutubeFormPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

        applyTitleAndSummary();
    }

    public YoutubeFormPreference(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        applyTitleAndSummary();
    }

    public YoutubeFormPreference(Context context, AttributeSet attrs) {

        super(context, attrs);

        applyTitleAndSummary();
    }

    public YoutubeFormPreference(Context context) {

        super(context);

        applyTitleAndSummary();
    }

    private void applyTitleAndSummary() {

        setTitle("Youtube Form");

        // The service is checked only once, here during construction. A device that gains the
        // service later keeps the disabled row until the preference is built again.
        if(SpicyUtil.youTubeApiServiceIsAvailable(getContext())) {

            setSummary("Youtube form.\n Local asset file: spicerack/local_youtube_form.json");
            setEnabled(true);
        } else {

            setSummary("Youtube form is not supported on this device. Youtube not installed.");
            // A disabled preference does not take clicks, so onClick below only starts the
            // activity when this check passed.
            setEnabled(false);
        }
    }

    @Override
    protected void onClick() {

        super.onClick();

        Context ctx = getContext();

        ctx.startActivity(TestSpicyActivity.createIntent(ctx, "spicerack/local_youtube_form.json"));
    }

}
