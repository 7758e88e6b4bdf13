/*
 * Base activity that reports each of its six lifecycle callbacks to AppData after the superclass
 * call, and builds a custom action bar title. setUpActionBar installs the custom title layout,
 * then reads theme and platform dimensions into static fields that any class can read. It must run
 * before setActionBarTitle or setShowActionBarAppIcon, because both look up views inside that
 * custom layout.
 */
package com.velvera.android.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvera.android.R;
import com.velvera.android.data.AppData;
import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.util.BuzzUtils;

/**
 * Extend this class instead of FragmentActivity.
 */
public class BFFragmentActivity extends ActionBarActivity {

    /**
     * Read from color resources in setUpActionBar and shared by every instance; zero until the
     * first call.
     */
    protected static int ACTIONBAR_COLOR = 0;
    protected static int ACTIONBAR_COLOR_TRANSPARENT = 0;
    /**
     * Includes STATUSBAR_HEIGHT, so it measures from the top of the screen to the bottom of the
     * action bar; stays zero if the theme attribute cannot be resolved.
     */
    public static int ACTIONBAR_HEIGHT = 0;
    /**
     * The height and width of the bottom navigation bar in devices that have this feature
     */
    public static int NAVBAR_HEIGHT = 0;
    public static int NAVBAR_WIDTH = 0;

    /**
     * A fixed 24dp converted to pixels, not measured from the device; at density 2.0 this is 48.
     */
    public static int STATUSBAR_HEIGHT = 0;

    /**
     * Set to the transparent color by setUpActionBar.
     */
    protected int actionBarColor = 0;
    protected ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate also unlocks portrait-only orientation on tablets, after notifying AppData.
        AppData.activityOnCreate(this);
        BuzzUtils.unlockPortraitIfTablet(this);
    }

    private static final String TAG = BFFragmentActivity.class.getSimpleName();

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

    /**
     * Title text equal to the app name string shows the logo image with a fade-in and hides the
     * text; any other title shows styled text and hides the logo. The title must be non-null,
     * since equals is called on it.
     */
    protected void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();

        TextView viewABTitle = (TextView)actionBar.getCustomView().findViewById(R.id.actionbar_title_text);
        ImageView viewABTitleImage = (ImageView)actionBar.getCustomView().findViewById(R.id.actionbar_title_image);

        if (title.equals(getString(R.string.app_name))) {
            viewABTitleImage.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_buzzfeed_logo_white));
            viewABTitle.setVisibility(View.GONE);
            viewABTitleImage.setVisibility(View.VISIBLE);

            Animation fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            viewABTitleImage.startAnimation(fadeInAnim);
        } else {
            SpannableString s = new SpannableString(title);
            // The semibold typeface span covers the whole string, from 0 to its length.
            s.setSpan(BuzzFeedApplication.TypefaceSpan.getInstance(this, BuzzFeedApplication.FONT_PROXIMANOVA_SBOLD), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            viewABTitle.setText(s);
            viewABTitleImage.setVisibility(View.GONE);
            viewABTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the logo image is toggled; the text view keeps its visibility.
     */
    protected void setShowActionBarAppIcon(boolean isVisible) {
        ActionBar actionBar = getSupportActionBar();
        ImageView viewABTitleImage = (ImageView)actionBar.getCustomView().findViewById(R.id.actionbar_title_image);
        viewABTitleImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The custom view is set before setActionBarTitle runs, because that method finds its views in
     * it. When the action bar has no title, the app name is used, which selects the logo branch.
     */
    public void setUpActionBar() {
        ACTIONBAR_COLOR = getResources().getColor(R.color.actionbar_bg);
        ACTIONBAR_COLOR_TRANSPARENT = getResources().getColor(R.color.actionbar_bg_transparent);
        actionBarColor = ACTIONBAR_COLOR_TRANSPARENT;

        actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_title);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        setActionBarTitle(actionBar.getTitle() != null ? actionBar.getTitle().toString() : getString(R.string.app_name));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.show();

        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // The action bar height includes the status bar
            STATUSBAR_HEIGHT = Math.round(BuzzUtils.convertDpToPx(this, 24.0f));
            // For example, an actionBarSize of 56dp at density 2.0 gives 112 px, plus a 48 px
            // status bar, for 160.
            ACTIONBAR_HEIGHT = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics()) + STATUSBAR_HEIGHT;
            AppData.logInfo(TAG, "ACTIONBAR_HEIGHT: " + ACTIONBAR_HEIGHT);
        } else {
            AppData.logError(TAG, "Error getting ACTIONBAR_HEIGHT");
        }

        // Get Height/Width of Navigation Bar.
        Resources resources = getResources();
        // Looks up the platform dimension by name; an id of 0 means the device does not define it,
        // and both navbar fields then keep their earlier values.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            NAVBAR_HEIGHT = resources.getDimensionPixelSize(resourceId);
            // The width is read only when the height resource exists.
            resourceId = resources.getIdentifier("navigation_bar_width", "dimen", "android");
            NAVBAR_WIDTH = resources.getDimensionPixelSize(resourceId);
            AppData.logInfo(TAG, "NAVBAR_HEIGHT: " + NAVBAR_HEIGHT + " , NAVBAR_WIDTH: " + NAVBAR_WIDTH);
        } else {
            AppData.logError(TAG, "Error getting NAVBAR_HEIGHT and NAVBAR_WIDTH");
        }
    }

}
