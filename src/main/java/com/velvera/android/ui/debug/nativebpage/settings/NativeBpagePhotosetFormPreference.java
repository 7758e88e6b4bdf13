/*
 * A settings row that opens the photoset forms test page from a bundled asset. Each constructor
 * calls the platform constructor and then fills in the title and summary and enables the row. A
 * click runs the base handling and then starts the intent that TestSpicyActivity.createIntent
 * builds for the asset path.
 */
package com.velvera.android.ui.debug.nativebpage.settings;

import android.content.Context;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.velvera.android.activity.TestSpicyActivity;

public class NativeBpagePhotosetFormPreference extends Preference {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NativeBpagePhotosetFormPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

        applyTitleAndSummary();
    }

    public NativeBpagePhotosetFormPreference(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        applyTitleAndSummary();
    }

    public NativeBpagePhotosetFormPreference(Context context, AttributeSet attrs) {

        super(context, attrs);

        applyTitleAndSummary();
    }

    public NativeBpagePhotosetFormPreference(Context context) {
        super(context);

        applyTitleAndSummary();
    }

    protected void applyTitleAndSummary() {

        setTitle("Photoset Forms");

        setSummary("Photoset forms that should be supported on all devices.\n Local asset file: spicerack/local_photoset_forms.json");
        // Sets enabled in code after construction, so this overrides any enabled state the XML
        // attributes gave the row. The sibling preferences do not call this.
        setEnabled(true);
    }

    @Override
    protected void onClick() {

        super.onClick();

        Context ctx = getContext();

        ctx.startActivity(TestSpicyActivity.createIntent(ctx, "spicerack/local_photoset_forms.json"));
    }

}
