/*
 * A settings row that opens the partial native forms test page from a bundled asset. Each
 * constructor lets the platform set up the preference and then writes the fixed title and summary.
 * A click calls super.onClick and then starts the intent that TestSpicyActivity.createIntent
 * builds from the preference's context and the asset path.
 */
package com.velvera.android.ui.debug.nativebpage.settings;

import android.content.Context;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.velvera.android.activity.TestSpicyActivity;

public class PartialNativeBpageFormPreference extends Preference {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PartialNativeBpageFormPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

        applyTitleAndSummary();
    }

    public PartialNativeBpageFormPreference(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        applyTitleAndSummary();
    }

    public PartialNativeBpageFormPreference(Context context, AttributeSet attrs) {

        super(context, attrs);

        applyTitleAndSummary();
    }

    public PartialNativeBpageFormPreference(Context context) {

        super(context);

        applyTitleAndSummary();
    }

    /**
     * This method is protected and is called from every constructor. An override therefore runs
     * before any field initializers of the subclass, so it must not read the subclass's own
     * fields.
     */
    protected void applyTitleAndSummary() {

        setTitle("Partial Native Forms");
        setSummary("Partially native forms that are supported.\n Local asset file: spicerack/local_partial_native_forms.json");
    }

    @Override
    protected void onClick() {

        super.onClick();

        Context ctx = getContext();

        ctx.startActivity(TestSpicyActivity.createIntent(ctx, "spicerack/local_partial_native_forms.json"));
    }

}
