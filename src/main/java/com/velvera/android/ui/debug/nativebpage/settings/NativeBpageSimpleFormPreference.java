/*
 * A settings row that opens the simple forms test page from a bundled asset. Its text is applied
 * in code after each platform constructor, and a click starts the intent that
 * TestSpicyActivity.createIntent returns for the asset path.
 */
package com.velvera.android.ui.debug.nativebpage.settings;

import android.content.Context;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.velvera.android.activity.TestSpicyActivity;

public class NativeBpageSimpleFormPreference extends Preference {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NativeBpageSimpleFormPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

        applyTitleAndSummary();
    }

    public NativeBpageSimpleFormPreference(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        applyTitleAndSummary();
    }

    public NativeBpageSimpleFormPreference(Context context, AttributeSet attrs) {

        super(context, attrs);

        applyTitleAndSummary();
    }

    public NativeBpageSimpleFormPreference(Context context) {

        super(context);

        applyTitleAndSummary();
    }

    /**
     * This method is private here, so unlike the sibling rows where it is protected, a subclass
     * cannot replace the title or summary by overriding it.
     */
    private void applyTitleAndSummary() {

        setTitle("Some simple Forms");
        setSummary("Simple forms that are supported on all devices.\n Local asset file: spicerack/local_simple_forms.json");
    }

    @Override
    protected void onClick() {

        super.onClick();

        Context ctx = getContext();

        // The path must match the one named in the summary above, because the two strings are
        // written out separately.
        ctx.startActivity(TestSpicyActivity.createIntent(ctx, "spicerack/local_simple_forms.json"));
    }

}
