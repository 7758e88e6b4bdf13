/*
 * Base activity for screens with the main options menu, plus shared account, bookmark and
 * idle-timer state. onCreate picks a light or dark theme from the default night mode, builds the
 * content repository and bookmark store, and registers itself on an idle timer whose length comes
 * from the session timeout config. onCreateOptionsMenu wraps the inflated menu in a MenuController
 * whose events reach this activity through an inner listener. onPrepareOptionsMenu wires the
 * filter and profile action views and draws the profile image, recording wasLoggedIn. onResume
 * compares that flag with the session to decide whether the menu must be rebuilt.
 */
package com.velvera.android.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.velvera.android.R;
import com.velvera.android.data.AppEnvironment;
import com.velvera.android.data.BookmarksFeed;
import com.velvera.android.data.UserSession;
import com.velvera.android.data.bookmarks.BookmarkManager;
import com.velvera.android.data.config.SessionTimeoutConfig;
import com.velvera.android.data.repository.ContentRepository;
import com.velvera.android.ui.widget.MenuController;
import com.velvera.tracking.analytics.AnalyticsTracker;
import com.velvera.tracking.analytics.AnalyticsTracker2;
import com.velvera.toolkit.timer.IdleTimer;
import com.velvera.toolkit.util.ImageLoader;

public abstract class MenuActivity extends BaseActivity implements IdleTimer.IdleTimerListener {
    /**
     * Null until the menu is first created, and replaced by a new controller each time
     * onCreateOptionsMenu runs.
     */
    @Nullable
    protected MenuController menuHelper;
    private MenuEventListener menuListener;
    protected BookmarkManager localStore;
    protected ContentRepository accountManager;
    protected IdleTimer refreshTimer;
    /**
     * Login state seen when the profile image was last drawn; onResume compares it with the live
     * session.
     */
    private boolean wasLoggedIn = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the app-wide default night mode, so the theme follows the global setting rather
        // than any per-activity override.
        if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            setTheme(R.style.BuffetTheme_Dark);
        } else {
            setTheme(R.style.BuffetTheme_Light);
        }
        accountManager = new ContentRepository(this, AnalyticsTracker.getInstance(), AnalyticsTracker2.getInstance(),
                AppEnvironment.getInstance(this));
        localStore = BookmarkManager.getInstance(this);
        menuListener = new MenuEventListener();

        // Must run before the registration below because it is what creates refreshTimer.
        setupRefreshTimer();
        refreshTimer.registerListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreate so the timer no longer holds this activity as
        // a listener.
        refreshTimer.unregisterListener(this);
        menuListener = null;
    }

    private void setupRefreshTimer() {
        SessionTimeoutConfig timeoutConfig = new SessionTimeoutConfig(this);

        // getTimeout must not return null, because the value is unboxed for the multiplication.
        Integer timeoutSeconds = timeoutConfig.getTimeout();
        // The product is computed as an int and then widened; for example 300 seconds becomes
        // 300000 ms.
        long timeoutMilliseconds = timeoutSeconds * 1000;

        refreshTimer = new IdleTimer(timeoutMilliseconds, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, logging in on another screen makes isLoggedIn true while wasLoggedIn is
        // still false, so the menu is rebuilt and the profile image redrawn.
        if (UserSession.getInstance(this).isLoggedIn() != wasLoggedIn) {
            supportInvalidateOptionsMenu();
        }
    }

    @Override
    protected void onPause() {
        // An open menu is closed on pause. Its listener is cleared first so the controller has no
        // callback target while paused, then the menu is invalidated for a fresh rebuild.
        if (menuHelper != null && menuHelper.isVisible()) {
            menuHelper.setListener(null);
            menuHelper.hide();
            invalidateMenu();
        }
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main_menu, menu);
        menuHelper = new MenuController(this, getMenuConfig(), menu);

        bindMenuHelper(menuHelper, menu);
        return true;
    }

    /**
     * Hook for subclasses to bind extra behaviour; overrides should keep the listener binding or
     * menu actions and logout stop reaching this activity.
     */
    protected void bindMenuHelper(@NonNull MenuController menuController, @NonNull Menu menu) {
        menuController.setListener(menuListener);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both items must exist in main_menu with ViewGroup action views, or the lookups and casts
        // below fail.
        final MenuItem filterItem = menu.findItem(R.id.menu_filter);
        final MenuItem profileItem = menu.findItem(R.id.menu_profile);

        ViewGroup profileItemActionView = (ViewGroup) profileItem.getActionView();
        final ImageView menuUserImage = (ImageView) profileItemActionView.findViewById(R.id.menu_user_image);

        // The placeholder is set first; setProfileImage may then swap in a loaded image and
        // updates wasLoggedIn.
        showPlaceholderImage(menuUserImage);

        // Items with custom action views do not trigger onOptionsItemSelected by themselves, so
        // clicks are forwarded by hand to act like normal item taps.
        profileItemActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MenuActivity.this.onOptionsItemSelected(profileItem);
            }
        });

        ViewGroup filterActionView = (ViewGroup) filterItem.getActionView();
        filterActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MenuActivity.this.onOptionsItemSelected(filterItem);
            }
        });

        return super.onPrepareOptionsMenu(menu);
    }

    protected void showPlaceholderImage(ImageView menuUserImage) {
        if(menuUserImage == null) {
            return;
        }

        Drawable placeholderDrawable = VectorDrawableCompat.create(getResources(),
                R.drawable.ic_profile_white_placeholder_22dp, getTheme());

        setProfileImage(menuUserImage, placeholderDrawable);
    }

    /**
     * Logged in with a non-empty URL loads the image via ImageLoader, passing the placeholder.
     * Logged in without a URL, or logged out, shows the placeholder directly. Either way
     * wasLoggedIn is updated.
     */
    protected void setProfileImage(ImageView menuUserImage, Drawable placeholderDrawable) {
        if(menuUserImage == null) {
            return;
        }

        final UserSession userSession = UserSession.getInstance(this);

        boolean isLoggedIn = userSession.isLoggedIn();

        if (isLoggedIn) {
            wasLoggedIn = true;
            final String imageUrl = userSession.getImageUrl();

            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.load(this, menuUserImage, imageUrl, 0f, placeholderDrawable);
            }
            else {
                menuUserImage.setImageDrawable(placeholderDrawable);
            }
        }
        else {
            wasLoggedIn = false;
            menuUserImage.setImageDrawable(placeholderDrawable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 triggers the refresh hook; other codes just reach the superclass.
        switch (requestCode) {
            case 0:
                onRefreshResult();
                break;
        }
    }

    /**
     * Overrides must call through so the options menu is actually rebuilt.
     */
    @CallSuper
    protected void invalidateMenu() {
        supportInvalidateOptionsMenu();
    }

    protected void onRefreshResult() {
    }

    protected void onMenuAction() {
    }

    protected abstract BookmarksFeed getDataSource();

    public abstract String getScreenName();

    /**
     * Inner, non-static class so it can reach the enclosing activity's hooks and repository; its
     * field is cleared in onDestroy.
     */
    private class MenuEventListener implements MenuController.OptionsMenuListener {
        @Override
        public void onMenuAction() {
            MenuActivity.this.onMenuAction();
        }

        @Override
        public void onLogout() {
            // After logout the menu is invalidated so the profile item redraws in the logged-out
            // state.
            accountManager.logout();
            invalidateMenu();
        }

    }

}
