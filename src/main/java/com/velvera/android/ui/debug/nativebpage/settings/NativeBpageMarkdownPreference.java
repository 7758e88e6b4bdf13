/*
 * A settings row that opens the markdown forms test page from a bundled asset. Each constructor
 * lets the platform constructor run and then sets the text in code. A click calls super.onClick
 * first, then builds an intent from TestSpicyActivity.createIntent with the asset path and starts
 * it from the preference's own context.
 */
package com.velvera.android.ui.debug.nativebpage.settings;

import android.content.Context;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.velvera.android.activity.TestSpicyActivity;

public class NativeBpageMarkdownPreference extends Preference {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NativeBpageMarkdownPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

        applyTitleAndSummary();
    }

    public NativeBpageMarkdownPreference(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        applyTitleAndSummary();
    }

    public NativeBpageMarkdownPreference(Context context, AttributeSet attrs) {

        super(context, attrs);

        applyTitleAndSummary();
    }

    public NativeBpageMarkdownPreference(Context context) {

        super(context);

        applyTitleAndSummary();
    }

    protected void applyTitleAndSummary() {

        setTitle("Forms with markdown");
        setSummary("Forms with markdown that are supported.\n Local asset file: spicerack/local_forms_with_markdown.json");
    }

    @Override
    protected void onClick() {

        super.onClick();

        Context ctx = getContext();

        // The asset path is written here and again in the summary, so both must stay in step or
        // the row will describe a different file than it opens.
        ctx.startActivity(TestSpicyActivity.createIntent(ctx, "spicerack/local_forms_with_markdown.json"));
    }

}
