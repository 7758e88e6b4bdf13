/*
 * Provides the shared lifecycle for screens that show a single spice item. In onCreate it picks a
 * light or dark theme and creates the share helper, referrer and bookmark manager; onPostCreate
 * then wraps the content root in an error reporter. The bookmark upload listener is attached in
 * onResume and detached in onPause, so upload results reach only a foreground activity. Subclasses
 * set spiceItem, reactionsView and analytics (through initAnalytics), and these feed the menu
 * actions (bookmark, comments, reactions) and the link routing in handleUrlClicked. Request code 0
 * ties the profile screen to a content refresh on return.
 */
package com.velvera.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.velvera.features.FeatureFlag;
import com.velvera.android.R;
import com.velvera.android.activity.spice.SpiceMillProvider;
import com.velvera.android.experiments.AbTestUtils;
import com.velvera.android.data.AppEnvironment;
import com.velvera.android.data.UserSession;
import com.velvera.android.data.bookmarks.BookmarkManager;
import com.velvera.android.data.analytics.QuizAnalyticsTracker;
import com.velvera.android.ui.dialog.BuzzFeedAlertDialog;
import com.velvera.android.ui.reactions.ReactionsView;
import com.velvera.android.util.ErrorReporter;
import com.velvera.android.util.ToastUtil;
import com.velvera.android.util.navigation.Navigator;
import com.velvera.analytics.tracker.AnalyticsTracker;
import com.velvera.analytics.tracker.AnalyticsTracker2;
import com.velvera.offline.OfflineTracker;
import com.velvera.spicerack.data.model.CommentViewModelKt;
import com.velvera.spicerack.data.model.SpiceItem;
import com.velvera.spicerack.data.provider.SpiceMill;
import com.velvera.spicerack.utils.FacebookShare;
import com.velvera.spicerack.utils.FacebookShareEngine;
import com.velvera.toolkit.sharmo.ShareManager;
import com.velvera.toolkit.util.AffiliateLinker;
import com.velvera.toolkit.util.Logger;
import com.velvera.toolkit.util.ObjectUtils;
import com.facebook.appevents.AppEventsLogger;

/**
 * Base class for all activities hosting spice content.
 */
public abstract class BaseSpicyActivity extends BaseActivity {

    private static final String LOG_TAG = Logger.getTag(BaseSpicyActivity.class);

    /**
     * The {@link SpiceItem} to show in the activity.
     */
    protected SpiceItem spiceItem;

    protected ErrorReporter errorReporter;
    protected ShareManager.ShareActionListener shareListener;
    protected QuizAnalyticsTracker analytics;
    protected String affiliateReferrer;

    protected BookmarkManager bookmarkManager;
    protected FacebookShare facebookShare;
    protected ReactionsView reactionsView;

    private BookmarkUploadCallback bookmarkListener;
    private AlertDialog bookmarkDialog;

    @Nullable
    protected String referrerScreen;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only MODE_NIGHT_YES selects the dark theme. Every other default night mode, including
        // follow-system, falls back to the light theme.
        if (AppCompatDelegate.getDefaultNightMode() ==
                AppCompatDelegate.MODE_NIGHT_YES) {
            setTheme(R.style.SpicyTheme_Dark);
        } else {
            setTheme(R.style.SpicyTheme_Light);
        }

        facebookShare = createFacebookShare();
        // The referrer is null when the launching intent has no such extra. It is passed on when
        // internal links open another spicy screen.
        referrerScreen = getIntent().getStringExtra("KEY_REFERRER_SCREEN");
        bookmarkManager = createBookmarkManager();
        bookmarkListener = new BookmarkUploadCallback();
    }

    protected BookmarkManager createBookmarkManager() {
        return BookmarkManager.getInstance(this);
    }

    protected FacebookShare createFacebookShare() {
        return new FacebookShare(getApplicationContext(), this, new FacebookShareEngine());
    }

    @Override
    protected void onPostCreate(@Nullable final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupContentLoader();
    }

    private void setupContentLoader() {
        final View contentParent = findViewById(android.R.id.content);
        // android.R.id.content is only looked up after the subclass has set its content view,
        // which is why this runs from onPostCreate. errorReporter stays null before this point and
        // again after onDestroy.
        errorReporter = new ErrorReporter(contentParent) {
            @Override
            public void onRetry() {
                super.onRetry();
                // The login state is refreshed before the content reload so that a retry after
                // signing in fetches content as the signed-in user.
                UserSession.getInstance(BaseSpicyActivity.this).refreshLoginState(BaseSpicyActivity.this);
                refreshContent();
            }

            @Override
            protected void onLoginRequired() {
                openProfile();
            }
        };
    }

    @Override
    protected void onPause() {
        // Clearing the listener stops upload callbacks from reporting errors while the activity is
        // in the background. onResume installs it again.
        bookmarkManager.setListener(null);
        super.onPause();
    }

    protected SpiceMill createSpiceMill() {
        return SpiceMillProvider.getInstance().getSpiceMill(getApplicationContext());
    }

    protected abstract void refreshContent();

    @Override
    protected void onResume() {
        super.onResume();
        bookmarkManager.setListener(bookmarkListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bookmarkListener = null;
        errorReporter = null;
        dismissSignInDialog();
    }

    protected void bookmarkItem() {
        if (spiceItem != null) {
            // The item is captured at click time, so the bookmark call and the tracking refer to
            // the same item even if spiceItem is replaced before the callback fires.
            final SpiceItem item = spiceItem;
            bookmarkManager.bookmark(item, new BookmarkManager.BookmarkActionListener() {
                @Override
                public void onActionComplete() {
                    refreshContent();
                    // The state returned by toggle picks the message. For example, true gives the
                    // "added" string formatted with the title, and false gives the "removed" one.
                    boolean isBookmarked = bookmarkManager.toggle(item);
                    String toastMessage;
                    if (isBookmarked) {
                        toastMessage = String.format(
                                getString(R.string.veltador_bookmark_added), spiceItem.getTitle());
                    } else {
                        toastMessage = String.format(
                                getString(R.string.veltador_bookmark_removed), spiceItem.getTitle());
                    }
                    ToastUtil.show(BaseSpicyActivity.this, toastMessage, Toast.LENGTH_SHORT);
                    analytics.trackBookmark(item, isBookmarked);
                }

                @Override
                public void onSignInRequired() {
                    showSignInDialog();
                }
            });
        }
    }

    /**
     * Item 0 is the login choice and opens the profile. Item 1 ("not now") only closes the dialog.
     * The dialog is kept in a field so that onDestroy can dismiss it if it is still open.
     */
    private void showSignInDialog() {
        BuzzFeedAlertDialog.ChoiceDialogBuilder builder = new BuzzFeedAlertDialog.ChoiceDialogBuilder(this);
        builder.setTitle(R.string.bookmark_dialog_signin_title);
        builder.setMessage(R.string.bookmark_dialog_save_message);
        builder.setItems(
                new String[]{
                        getString(R.string.buzzlogin_login_upper_title),
                        getString(R.string.bookmark_dialog_not_now)
                },
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            openProfile();
                        }
                        dismissSignInDialog();
                    }
                });

        bookmarkDialog = builder.create();
        bookmarkDialog.show();
    }

    private void dismissSignInDialog() {
        if (bookmarkDialog != null) {
            if (bookmarkDialog.isShowing()) {
                bookmarkDialog.dismiss();
            }
            bookmarkDialog = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Any pending error is cleared before any menu item is handled, including items passed on
        // to the superclass.
        errorReporter.clearPendingError();

        switch (item.getItemId()) {
            case R.id.menu_bookmark:
                bookmarkItem();
                return true;
            case R.id.menu_contribute:
                contribute();
                return true;
            case R.id.menu_react:
                react();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void openProfile() {
        // Request code 0 matches the case in onActivityResult, so the content is reloaded after
        // the user returns from the profile screen, for example after signing in.
        ProfileActivity.launch(this, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The content reload does not depend on the result code, so backing out of the profile
            // screen also triggers it.
            case 0:
                refreshContent();
                break;
            default:
                break;
        }
    }

    /**
     * analytics is only assigned here. Subclasses must call this before a bookmark completes or a
     * link is clicked, because both paths call methods on it.
     */
    protected void initAnalytics() {
        AnalyticsTracker ga = AnalyticsTracker.getInstance();
        // The offline flag is the inverse of connectivity at creation time: true when no network
        // is connected.
        OfflineTracker offlineTracker = new OfflineTracker(this, !ToastUtil.isConnected(this));
        AppEventsLogger fb = AppEventsLogger.newLogger(getApplicationContext());
        analytics = new QuizAnalyticsTracker(
                this,
                ga,
                fb,
                offlineTracker,
                AnalyticsTracker2.getInstance(),
                AppEnvironment.getName(this));
    }

    protected void contribute() {
        openComments();
    }

    protected void react() {
        UserSession session = UserSession.getInstance(getApplicationContext());
        // Signed-out users are sent to the profile screen instead of seeing reactions.
        if (session.isLoggedIn()) {
            updateReactions(true);
        } else {
            openProfile();
        }
    }

    /**
     * This does nothing until a subclass assigns reactionsView. show passes the current spiceItem.
     */
    private void updateReactions(boolean show) {
        if (reactionsView != null) {
            if (show) {
                reactionsView.show(spiceItem);
            } else {
                reactionsView.hide();
            }
        }
    }

    private void openComments() {
        if (spiceItem == null) {
            return;
        }

        // Comments open only when an id can be taken from the item's URI. The AddYours string
        // array supplies the suggested replies for the generated comment item.
        String contentId = AppEnvironment.getIdFromUri(spiceItem.getUri());
        if (contentId != null) {
            String[] replies = getResources().getStringArray(R.array.AddYours);
            Intent commentIntent = CommentsActivity.createIntent(this,
                    CommentViewModelKt.generateCommentSpice(spiceItem, replies));
            startActivity(commentIntent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    /**
     * Determines how to handle URLs (internal/external)
     */
    protected void handleUrlClicked(SpiceItem item, String url, boolean autoincrement) {
        final String TAG = LOG_TAG + ".handleUrlClicked";
        if (url == null) {
            return;
        }

        if (url.equals("about:blank")) {
            return;
        }

        final FeatureFlag shoppingFeature = new FeatureFlag.FeatureToggleBuilder(
                "shopping_article_links_use_chooser_ANDROID-6582",
                TAG)
                .build();
        boolean featureEnabled = shoppingFeature.isEnabled();

        if (ObjectUtils.isValidUrl(url) && !ToastUtil.isExcludedUrl(url)) {
            Logger.debug(TAG, "Internal URL click: " + url);
            // item is dereferenced here and on the external path, so callers must pass a non-null
            // item whenever the flag is enabled.
            if (featureEnabled && item.hasShoppingSection()) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                SpicyActivity.launch(this, url, referrerScreen, AbTestUtils.getVariant(this));
            }
        } else if (ShareManager.isEmailShare(url)) {
            Logger.debug(TAG, "External email URI click: " + url);
            ShareManager.shareEmail(this, url);
        } else {
            Logger.debug(TAG, "Adding affiliate links with referrer: " + affiliateReferrer);
            url = AffiliateLinker.addReferrer(url, affiliateReferrer);
            Logger.debug(TAG, "External URL click: " + url);
            if (featureEnabled && item.hasShoppingSection()) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                Navigator.open(this, url);
            }
        }

        analytics.trackLinkClick(item, url, autoincrement);
    }

    /**
     * Logs the result of a bookmark upload and reports failures.
     */
    private class BookmarkUploadCallback implements BookmarkManager.BookmarkListener {

        @Override
        public void onBookmarkUploadStarted(boolean isAdded, @Nullable Throwable throwable) {
            // No operation required.
        }

        @Override
        public void onBookmarkUploadCompleted(boolean successful, @Nullable Throwable throwable) {
            final String TAG = LOG_TAG + ".onBookmarkUploadCompleted";
            if (successful) {
                Logger.info(TAG, "Bookmark action was submitted successfully.");
            } else {
                Logger.error(TAG, "An error occurred while performing the bookmark action.", throwable);
                // This depends on errorReporter having been created in onPostCreate. The listener
                // is only attached between onResume and onPause, which keeps calls inside that
                // window.
                errorReporter.reportError(throwable, ErrorReporter.ErrorType.BOOKMARK);
            }
        }

    }

}
