/*
 * A settings row that opens the click-to-reveal test page from a bundled asset. Every constructor
 * calls the platform constructor first and then sets the title and summary in code, so the row
 * reads the same whether it comes from XML or is created directly. A click passes the asset path
 * to TestSpicyActivity.createIntent and starts the intent it returns.
 */
package com.velvera.android.ui.debug.nativebpage.settings;

import android.content.Context;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.velvera.android.activity.TestSpicyActivity;

public class NativeBpageClickToRevealPreference extends Preference {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NativeBpageClickToRevealPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

        applyTitleAndSummary();
    }

    public NativeBpageClickToRevealPreference(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        applyTitleAndSummary();
    }

    public NativeBpageClickToRevealPreference(Context context, AttributeSet attrs) {

        super(context, attrs);

        applyTitleAndSummary();
    }

    public NativeBpageClickToRevealPreference(Context context) {

        super(context);

        applyTitleAndSummary();
    }

    protected void applyTitleAndSummary() {

        setTitle("Click To Reveal");
        setSummary("Click to reveal bpage test.\n Local asset file: spicerack/local_click_to_reveal.json");
    }

    @Override
    protected void onClick() {

        super.onClick();

        Context ctx = getContext();

        // This path and the one in the summary are two separate strings, so both must change
        // together when the asset moves.
        ctx.startActivity(TestSpicyActivity.createIntent(ctx, "spicerack/local_click_to_reveal.json"));
    }


}
