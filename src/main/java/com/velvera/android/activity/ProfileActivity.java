/*
 * Runs the profile screen, which shows a signed-in user's bookmarks or, when signed out, a sign-in
 * flow, and keeps a collapsing header with avatar, blurred cover and title in step with that
 * state. onCreate binds the header views and must run before any other method, since all of them
 * read those fields; it also wires the app-bar scroll listener and a back-stack listener. On each
 * resume the session decides which fragment fills contentFrame: signed in shows the bookmarks
 * fragment and loads the header images from the session, while signed out shows social sign-in,
 * the default avatar and the login description and records a login page view. Every sign-in
 * fragment, whether new or restored by tag after recreation, is given a SignInPresenter built from
 * a new AuthManager, the BookmarkManager instance and the one GoogleLoginManager this activity
 * holds. When started through launch for a result, a completed sign-in ends the activity with
 * RESULT_OK.
 */
package com.velvera.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.bumptech.glide.d.g_2;
import com.bumptech.glide.g.b.j;
import com.velvera.analytics.tracking.AnalyticsTracker;
import com.velvera.analytics.tracking.AnalyticsTracker2;
import com.velvera.android.R;
import com.velvera.android.data.AppEnvironment;
import com.velvera.android.data.BookmarksFeed;
import com.velvera.android.data.UserSession;
import com.velvera.android.data.auth.AuthManager;
import com.velvera.android.data.auth.GoogleLoginManager;
import com.velvera.android.data.bookmarks.BookmarkManager;
import com.velvera.android.feed.FeedManager;
import com.velvera.android.ui.profile.ProfileAnimationHelper;
import com.velvera.android.ui.profile.ProfileHost;
import com.velvera.android.ui.profile.bookmarks.BookmarksFragment;
import com.velvera.android.ui.profile.signin.EmailSignInFragment;
import com.velvera.android.ui.profile.signin.SignInContract;
import com.velvera.android.ui.profile.signin.SignInPresenter;
import com.velvera.android.ui.profile.signin.SocialSignInFragment;
import com.velvera.spicerack.ui.utils.image.BlurTransformation;
import com.velvera.toolkit.networking.NetworkService;
import com.velvera.toolkit.util.ImageLoader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;


import java.io.Serializable;
import java.util.Map;
import logging.Logger2;

/**
 * The ProfileHost methods showSocialSignIn, showEmailSignIn, showBookmarks and onSignInComplete
 * are public; showSocialSignIn and showBookmarks also serve refreshLoginState, and showBookmarks
 * is the only path that adds a bookmarks fragment.
 */
public final class ProfileActivity extends BaseActivity implements ProfileHost {
    /**
     * The single launcher instance through which launch starts this activity.
     */
    public static final Companion launcher = new Companion();
    /**
     * These six view fields stay null until onCreate binds them from activity_profile.
     */
    private ImageView avatarImageView;
    private ImageView coverImageView;
    private View coverImageScrim;
    private AppBarLayout appBarLayout;
    private TextView headerTextView;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Created in onCreate with the toolbar; the inner listeners use it to tint the menu icons and
     * animate the toolbar background.
     */
    private ProfileAnimationHelper animationHelper;
    /**
     * Fetched once here, then passed to every SignInPresenter this activity builds, whether new or
     * restored.
     */
    private final GoogleLoginManager loginManager;

    public ProfileActivity() {
        GoogleLoginManager loginManager = GoogleLoginManager.getInstance();

        Intrinsics.checkNotNullExpressionValue(loginManager, "GoogleLoginManager.getInstance()");
        this.loginManager = loginManager;
    }

    /**
     * Static accessors let the anonymous listener classes below read the private fields; each
     * applies the same null check as the direct field reads.
     */
    public static final View getCoverImageScrim(
            ProfileActivity activity) {
        View view =
                activity.coverImageScrim;
        if (view == null) {
            Intrinsics.checkNotNullParameter("coverImageScrim");
        }
        return view;
    }

    public static final ProfileAnimationHelper getAnimationHelper(
            ProfileActivity activity) {
        ProfileAnimationHelper animationHelper =
                activity.animationHelper;
        if (animationHelper == null) {
            Intrinsics.checkNotNullParameter("profileAnimationHelper");
        }
        return animationHelper;
    }

    /**
     * Reached from the back-stack listener, so popping email sign-in back to social sign-in
     * restores the matching header text.
     */
    public static final void handleBackStackChanged(
            ProfileActivity activity) {
        activity.updateHeaderText();
    }

    public static final ImageView getAvatarImageView(
            ProfileActivity activity) {
        ImageView imageView =
                activity.avatarImageView;
        if (imageView == null) {
            Intrinsics.checkNotNullParameter("avatarImageView");
        }
        return imageView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the lookups below; every later method depends on the
        // fields bound here.
        setContentView(R.layout.activity_profile);
        View view = findViewById(R.id.avatarImageView);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.avatarImageView)");
        this.avatarImageView = (ImageView) view;
        view = findViewById(R.id.coverImageView);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.coverImageView)");
        this.coverImageView = (ImageView) view;
        view = findViewById(R.id.coverImageScrim);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.coverImageScrim)");
        this.coverImageScrim = view;
        view = findViewById(R.id.appbar);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.appbar)");
        this.appBarLayout = (AppBarLayout) view;
        view = findViewById(R.id.headerTextView);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.headerTextView)");
        this.headerTextView = (TextView) view;
        view = findViewById(R.id.collapsingToolbar);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.collapsingToolbar)");
        this.collapsingToolbar = (CollapsingToolbarLayout) view;
        // One typeface is set as both the collapsed and the expanded title font, so the title
        // keeps its face while the bar collapses.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Sbold.otf");
        CollapsingToolbarLayout collapsingToolbarLayout = this.collapsingToolbar;
        if (collapsingToolbarLayout == null) {
            Intrinsics.checkNotNullParameter("collapsingToolbar");
        }
        collapsingToolbarLayout.setCollapsedTitleTypeface(typeface);
        collapsingToolbarLayout = this.collapsingToolbar;
        if (collapsingToolbarLayout == null) {
            Intrinsics.checkNotNullParameter("collapsingToolbar");
        }
        collapsingToolbarLayout.setExpandedTitleTypeface(typeface);
        Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            Intrinsics.checkNotNullExpressionValue(toolbar, "getToolbar()");
        }
        Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar!!");
        // The helper takes the toolbar, so it can only be built once getToolbar returns one.
        this.animationHelper = new ProfileAnimationHelper(this, toolbar);
        // Needs appBarLayout, so it has to follow the view binding above.
        setupAppBarListener();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Registered once per creation; each back-stack change then reruns updateHeaderText.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public final void onBackStackChanged() {
                ProfileActivity.handleBackStackChanged(ProfileActivity.this);
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Each lookup yields null when the tag is absent or the fragment has another type.
        // Restored sign-in fragments are given a new presenter here, because the presenter only
        // arrives through setPresenter and is not in the fragment arguments.
        Fragment socialSignInFragment = getSupportFragmentManager().findFragmentByTag("SOCIAL_SIGN_IN_FRAGMENT");
        SocialSignInFragment socialSignInFragmentPresenter = (SocialSignInFragment) (!(socialSignInFragment instanceof SocialSignInFragment) ? null : socialSignInFragment);
        Fragment emailSignInFragment = getSupportFragmentManager().findFragmentByTag("EMAIL_SIGN_IN_FRAGMENT");
        EmailSignInFragment emailSignInFragmentPresenter = (EmailSignInFragment) (!(emailSignInFragment instanceof EmailSignInFragment) ? null : emailSignInFragment);
        Fragment bookmarksFragment = getSupportFragmentManager().findFragmentByTag("BOOKMARKS_FRAGMENT");
        BookmarksFragment bookmarksFragmentPresenter = (BookmarksFragment) (!(bookmarksFragment instanceof BookmarksFragment) ? null : bookmarksFragment);

        // Wired the same way showSocialSignIn wires a new social fragment.
        if (socialSignInFragmentPresenter != null) {
            Context context = this;
            AuthManager authManager = new AuthManager(context, NetworkService.getAuthService());
            BookmarkManager bookmarkManager = BookmarkManager.getInstance(context);
            Intrinsics.checkNotNullExpressionValue(bookmarkManager, "BFBookmarkManager.getInstance(this)");
            SignInContract.Listener presenter = (SignInContract.Listener) socialSignInFragmentPresenter;
            socialSignInFragmentPresenter.setPresenter((SignInContract.Presenter) new SignInPresenter(
                    authManager,
                    bookmarkManager,
                    presenter,
                    loginManager));
        }
        // Wired the same way showEmailSignIn wires a new email fragment.
        if (emailSignInFragmentPresenter != null) {
            Context context = this;
            AuthManager authManager = new AuthManager(context, NetworkService.getAuthService());
            BookmarkManager bookmarkManager = BookmarkManager.getInstance(context);
            Intrinsics.checkNotNullExpressionValue(bookmarkManager, "BFBookmarkManager.getInstance(this)");
            SignInContract.Listener presenter = (SignInContract.Listener) emailSignInFragmentPresenter;
            emailSignInFragmentPresenter.setPresenter((SignInContract.Presenter) new SignInPresenter(
                    authManager,
                    bookmarkManager,
                    presenter,
                    loginManager));
        }
        // A restored bookmarks fragment makes showBookmarks return early at its tag check, so the
        // header is redrawn from the session here.
        if (bookmarksFragmentPresenter != null) {
            UserSession userSession = UserSession.Companion.getInstance((Context) this);
            if (userSession.isLoggedIn()) {
                updateHeader(userSession.getAvatarImageUrl(), userSession.getFullName());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before updateHeaderText, so the text chosen from the fragment now in contentFrame
        // is written last.
        refreshLoginState();
        updateHeaderText();
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {
        // The action bar title is left empty because the collapsing toolbar shows the title; the
        // up arrow enabled here is handled as a back press in onOptionsItemSelected.
        Intrinsics.checkNotNullParameter(toolbar, "toolbar");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            Intrinsics.checkNotNullExpressionValue(actionBar, "it");
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        // The debug menu is added only outside release builds; its items are handled in
        // onOptionsItemSelected.
        if (!AppEnvironment.isReleaseBuild()) {
            getMenuInflater().inflate(R.menu.menu_debug_options, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // A null item leaves itemId null, so no branch matches and the call falls through to
        // super.
        Integer itemId = (item != null ? Integer.valueOf(item.getItemId()) : null);

        if (itemId != null && itemId == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else if (itemId != null && itemId == R.id.menu_settings) {
            SettingsActivity.start((Activity) this);
            handled = true;
        } else if (itemId != null && itemId == R.id.menu_debug_settings) {
            DebugSettingsActivity.start((Activity) this);
            handled = true;
        } else if (itemId != null && itemId == R.id.menu_debug_local_weaver) {
            // The string is passed as a feed name to FeedManager.getFeed through openBuffet.
            openBuffet("local_weaver");
            handled = true;
        } else if (itemId != null && itemId == R.id.menu_debug_local_mobile3) {
            openBuffet("local_mobile3");
            handled = true;
        } else if (itemId != null && itemId == R.id.menu_debug_test_local_native_bpage) {
            Context context = this;
            Intent intent = new Intent(context, DebugNativeBPageSettingsActivity.class);
            startActivity(intent);
            handled = true;
        } else {
            // Any unmatched id returns whatever the base class decides.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Fetches the named feed from FeedManager for the current environment and opens BuffetActivity
     * on it.
     */
    private final void openBuffet(String baseUrl) {
        FeedManager feedManager = FeedManager.getInstance((Context) this, AppEnvironment.getEnvironment((Context) this));
        BuffetActivity.startWithFeed((Activity) this, feedManager.getFeed(baseUrl));
    }

    public void showSocialSignIn() {
        // Returns early while a fragment with this tag exists, so repeated refreshes on resume
        // don't add a second social sign-in.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("SOCIAL_SIGN_IN_FRAGMENT");
        if (fragment != null) {
            return;
        }

        SocialSignInFragment socialSignInFragment = new SocialSignInFragment();
        Context context = this;
        AuthManager authManager = new AuthManager(context, NetworkService.getAuthService());
        BookmarkManager bookmarkManager = BookmarkManager.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(bookmarkManager, "BFBookmarkManager.getInstance(this)");
        SignInContract.Listener presenter = (SignInContract.Listener) socialSignInFragment;
        socialSignInFragment.setPresenter((SignInContract.Presenter) new SignInPresenter(
                authManager,
                bookmarkManager,
                presenter,
                loginManager));
        // Pops the top back-stack entry, such as email sign-in, before replacing; this replace is
        // not put on the back stack.
        getSupportFragmentManager().popBackStackImmediate();
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, socialSignInFragment, "SOCIAL_SIGN_IN_FRAGMENT").commit();
    }

    @Override
    public void showEmailSignIn() {
        // Same early return as showSocialSignIn, keyed on the email tag.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("EMAIL_SIGN_IN_FRAGMENT");
        if (fragment != null) {
            return;
        }

        EmailSignInFragment emailSignInFragment = new EmailSignInFragment();
        Context context = this;
        AuthManager authManager = new AuthManager(context, NetworkService.getAuthService());
        BookmarkManager bookmarkManager = BookmarkManager.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(bookmarkManager, "BFBookmarkManager.getInstance(this)");
        SignInContract.Listener presenter = (SignInContract.Listener) emailSignInFragment;
        emailSignInFragment.setPresenter((SignInContract.Presenter) new SignInPresenter(
                authManager,
                bookmarkManager,
                presenter,
                loginManager));
        // Unlike social sign-in this replace goes on the back stack, so Back returns to the prior
        // fragment and the back-stack listener resets the header text.
        getSupportFragmentManager().beginTransaction().addToBackStack("EMAIL_SIGN_IN_FRAGMENT").replace(R.id.contentFrame, emailSignInFragment, "EMAIL_SIGN_IN_FRAGMENT").commit();
    }

    @Override
    public void onSignInComplete() {
        // Started through launch() the activity has a calling activity, so a completed sign-in
        // returns RESULT_OK and finishes. Opened any other way, it stays and switches to
        // bookmarks through refreshLoginState. The isFinishing check keeps a second completion
        // from setting the result and finishing again.
        if (getCallingActivity() == null) {
            // getCallingActivity is null when the activity was started with startActivity rather
            // than for a result.
            refreshLoginState();
        } else if (!isFinishing()) {
            // The result Intent carries no extras; only RESULT_OK reaches the caller.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    private final void refreshLoginState() {
        // Logged in: the bookmarks fragment is shown and the header text is hidden.
        if (UserSession.Companion.getInstance((Context) this).isLoggedIn()) {
            showBookmarks();
            TextView textView = this.headerTextView;
            if (textView == null) {
                Intrinsics.checkNotNullParameter("headerTextView");
            }
            textView.setVisibility(View.GONE);
        } else {
            AppBarLayout appBarLayout = this.appBarLayout;
            if (appBarLayout == null) {
                Intrinsics.checkNotNullParameter("appBarLayout");
            }
            // Expands the app bar so the sign-in description, made visible below, is on screen. The login screen is tracked on each such refresh, including every
            // resume while logged out.
            appBarLayout.setExpanded(true);
            // Runs before showLoggedOutState, which then resets the avatar, cover, description
            // text and title.
            showSocialSignIn();
            showLoggedOutState();
            TextView textView = this.headerTextView;
            if (textView == null) {
                Intrinsics.checkNotNullParameter("headerTextView");
            }
            textView.setVisibility(View.VISIBLE);
            trackLoginScreen();
        }
    }

    public void showBookmarks() {
        // Returns early while a bookmarks fragment exists, which also skips the header update
        // below.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("BOOKMARKS_FRAGMENT");
        if (fragment != null) {
            return;
        }

        UserSession userSession = UserSession.Companion.getInstance((Context) this);
        // Only a logged-in session gets a bookmarks fragment. Otherwise nothing changes apart from
        // the error logged.
        if (!userSession.isLoggedIn()) {
            Logger2.error("User must be logged in to show bookmarks.");
        } else {
            FeedManager feedManager = FeedManager.getInstance((Context) this, AppEnvironment.getEnvironment((Context) this));
            // The feed is passed in the arguments under KEY_FEED; the Serializable cast throws if
            // the returned feed does not implement it.
            BookmarksFeed feed = feedManager.getFeed("bookmarks");
            BookmarksFragment bookmarksFragment = new BookmarksFragment();
            Bundle args = new Bundle();
            args.putSerializable("KEY_FEED", (Serializable) feed);
            bookmarksFragment.setArguments(args);
            // Clears the top back-stack entry, such as email sign-in, so Back after signing in
            // cannot return to it.
            getSupportFragmentManager().popBackStackImmediate();
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, bookmarksFragment, "BOOKMARKS_FRAGMENT").commit();
            // Runs after the fragment swap so the header shows the session's avatar, cover and
            // name.
            updateHeader(userSession.getAvatarImageUrl(), userSession.getFullName());
        }
    }

    /**
     * Shows the avatar and a blurred cover from one URL, then moves the user's name into the
     * collapsing title and clears the header text.
     */
    private final void updateHeader(String avatarImageUrl, String fullName) {
        // A null URL, or one for which StringsKt.isBlank returns true, gets the logged-out avatar and cover
        // instead of loading an image.
        if (avatarImageUrl != null && !StringsKt.isBlank(avatarImageUrl)) {
            Context context = this;
            ImageView imageView = this.avatarImageView;
            if (imageView == null) {
                Intrinsics.checkNotNullParameter("avatarImageView");
            }
            // The default profile avatar drawable goes to ImageLoader with the URL and image view.
            ImageLoader.load(context, imageView, avatarImageUrl, 0.0f, (Drawable) VectorDrawableCompat.create(getResources(), R.drawable.ic_profile_avatar, getTheme()));

            // The cover request loads the same URL with a BlurTransformation, uses
            // CoverImageListener and is given a red ColorDrawable; it starts when bound to
            // coverImageView below.
            com.bumptech.glide.c_2<String> request = com.bumptech.glide.g_2.a((FragmentActivity) this).a(avatarImageUrl).a(com.bumptech.glide.d.b.b_2.ALL).a().a(new g_2[]{(g_2) (new BlurTransformation(context, 5))}).a((com.bumptech.glide.g.d_2) (new CoverImageListener())).b((Drawable) (new ColorDrawable(ContextCompat.getColor(context, R.color.buzzfeed_red))));
            ImageView coverView = this.coverImageView;
            if (coverView == null) {
                Intrinsics.checkNotNullParameter("coverImageView");
            }
            request.a((ImageView) coverView);
        } else {
            showLoggedOutState();
        }

        TextView textView = this.headerTextView;
        if (textView == null) {
            Intrinsics.checkNotNullParameter("headerTextView");
        }
        // The header text is cleared in both branches; the name appears only in the collapsing
        // title through the greeting string.
        textView.setText("");
        CollapsingToolbarLayout collapsingToolbarLayout = this.collapsingToolbar;
        if (collapsingToolbarLayout == null) {
            Intrinsics.checkNotNullParameter("collapsingToolbar");
        }
        collapsingToolbarLayout.setTitle(getString(R.string.profile_header_greeting, fullName));
    }

    /**
     * Resets the header to its signed-out look: default avatar and cover, login description text
     * and an empty collapsing title.
     */
    private final void showLoggedOutState() {
        showDefaultAvatar();
        TextView textView = this.headerTextView;
        if (textView == null) {
            Intrinsics.checkNotNullParameter("headerTextView");
        }
        textView.setText(getString(R.string.profile_login_description));
        CollapsingToolbarLayout collapsingToolbarLayout = this.collapsingToolbar;
        if (collapsingToolbarLayout == null) {
            Intrinsics.checkNotNullParameter("collapsingToolbar");
        }
        collapsingToolbarLayout.setTitle("");
    }

    private final void showDefaultAvatar() {
        // create may return null; the tint is skipped then, and setImageDrawable(null) below
        // leaves the avatar empty.
        VectorDrawableCompat avatarDrawable = VectorDrawableCompat.create(this.getResources(), R.drawable.ic_profile_avatar, this.getTheme());
        int tintColor;
        // Only in night mode is the avatar tinted and the cover set to the night card colour;
        // otherwise the cover is red.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            if (avatarDrawable != null) {
                Context context = this;
                tintColor = ContextCompat.getColor(context, R.color.night_card);
                avatarDrawable.setTint(tintColor);
            }

            ImageView imageView = this.coverImageView;
            if (imageView == null) {
                Intrinsics.checkNotNullParameter("coverImageView");
            }
            // A colour resource is set as the image, filling the cover with plain colour.
            imageView.setImageResource(R.color.night_card);
        } else {
            ImageView imageView = this.coverImageView;
            if (imageView == null) {
                Intrinsics.checkNotNullParameter("coverImageView");
            }
            imageView.setImageResource(R.color.buzzfeed_red);
        }

        ImageView imageView = this.avatarImageView;
        if (imageView == null) {
            Intrinsics.checkNotNullParameter("avatarImageView");
        }
        imageView.setImageDrawable(avatarDrawable);
        View scrim = this.coverImageScrim;
        if (scrim == null) {
            Intrinsics.checkNotNullParameter("coverImageScrim");
        }
        // The scrim stays hidden over a plain cover; handleResourceReady shows it again once a
        // cover image loads.
        scrim.setVisibility(View.GONE);
    }

    private final void setupAppBarListener() {
        AppBarLayout appBarLayout = this.appBarLayout;
        if (appBarLayout == null) {
            Intrinsics.checkNotNullParameter("appBarLayout");
        }
        // Registers an offset listener; the offset is zero when expanded and negative as the bar
        // collapses.
        appBarLayout.a((AppBarLayout.b_2) (new AppBarLayout.b_2() {
            @Override
            public final void a(AppBarLayout appBarLayout, int offset) {
                int offsetAbs = Math.abs(offset);
                Intrinsics.checkNotNullExpressionValue(appBarLayout, "appBarLayout");
                // Hide the avatar once fully collapsed, otherwise shrink it with the scroll offset.
                if (offsetAbs - appBarLayout.getTotalScrollRange() == 0) {
                    getAvatarImageView(ProfileActivity.this).setVisibility(View.GONE);
                } else {
                    getAvatarImageView(ProfileActivity.this).setVisibility(View.VISIBLE);
                    // The avatar shrinks twice as fast as the bar. With a 400 px range and offset
                    // -100, scale is 1 - 0.25 × 2 = 0.5; from -200 on Math.max holds it at 0; at
                    // -400 the branch above hides it. A zero range takes that branch, so this
                    // division is never reached with it.
                    float scale = Math.max(0.0F, 1.0F - (float) offsetAbs / (float) appBarLayout.getTotalScrollRange() * 2.0F);
                    getAvatarImageView(ProfileActivity.this).setScaleX(scale);
                    getAvatarImageView(ProfileActivity.this).setScaleY(scale);
                }

            }
        }));
    }

    private final void updateHeaderText() {
        // Only the two sign-in fragments change the text; with bookmarks or nothing in
        // contentFrame it stays as it was.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment instanceof SocialSignInFragment) {
            TextView textView = this.headerTextView;
            if (textView == null) {
                Intrinsics.checkNotNullParameter("headerTextView");
            }
            textView.setText(getString(R.string.profile_login_description));
        } else if (fragment instanceof EmailSignInFragment) {
            TextView textView = this.headerTextView;
            if (textView == null) {
                Intrinsics.checkNotNullParameter("headerTextView");
            }
            textView.setText(getString(R.string.profile_login_email_link_title));
        }

        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            // Posting defers the white menu-icon tint to a later turn of the toolbar's message
            // queue instead of applying it within the current call.
            toolbar.post(new Runnable() {
                @Override
                public final void run() {
                    getAnimationHelper(ProfileActivity.this).setMenuIconTint(ContextCompat.getColor(ProfileActivity.this, R.color.white_100));
                }
            });
        }
    }

    private final void trackLoginScreen() {
        // The login screen is recorded in both trackers under the same "/login" path, with all
        // optional arguments null.
        AnalyticsTracker2.getInstance().trackPageView("/login", "login", null, null, null, null, null, null, null, null, null, null);
        AnalyticsTracker.getInstance().trackScreenView("/login", (Map) null);
    }

    /**
     * The requestCode comes back to the caller's onActivityResult when onSignInComplete finishes
     * with RESULT_OK.
     */
    public static final void launch(Activity activity, int requestCode) {
        launcher.start(activity, requestCode);
    }

    /**
     * Reacts to the blurred cover load started in updateHeader; both callbacks always return
     * false.
     */
    private final class CoverImageListener implements com.bumptech.glide.g.d_2 {
        public CoverImageListener() {
        }

        @Override
        public boolean onException(Exception e, Object model, j target, boolean isFirstResource) {
            // The model is cast to String because the cover request is built from the URL string.
            return handleException(e, (String) model, target, isFirstResource);
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, j target, boolean isFromMemoryCache, boolean isFirstResource) {
            return handleResourceReady((com.bumptech.glide.d.d.b.b_2) resource, (String) model, target, isFromMemoryCache, isFirstResource);
        }

        public boolean handleException(Exception exception, String model, j<com.bumptech.glide.d.d.b.b_2> target, boolean isFirstResource) {
            return false;
        }

        public boolean handleResourceReady(com.bumptech.glide.d.d.b.b_2 resource, String model, j<com.bumptech.glide.d.d.b.b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // Skips all UI work once the activity is finishing, because the load may complete
            // after the user has left.
            if (isFinishing()) {
                return false;
            } else {
                // With a real cover loaded, the scrim is shown and the toolbar background animates
                // to the black_033 colour.
                getCoverImageScrim(ProfileActivity.this).setVisibility(View.VISIBLE);
                ProfileAnimationHelper.animateToolbarBackground$default(getAnimationHelper(ProfileActivity.this), ContextCompat.getColor(ProfileActivity.this, R.color.black_033), 0, 0L, 4, null);
                Toolbar toolbar = getToolbar();
                if (toolbar != null) {
                    // Posted like updateHeaderText's white tint; this animated tint toward
                    // profile_menu_icon_tint is queued after it.
                    toolbar.post(new Runnable() {
                        @Override
                        public final void run() {
                            ProfileAnimationHelper.animateMenuIconTint$default(getAnimationHelper(ProfileActivity.this), ContextCompat.getColor(ProfileActivity.this, R.color.profile_menu_icon_tint), -1, 0L, 4, null);
                        }
                    });
                    return false;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Holds the start logic for launch; the second constructor ignores its argument and delegates
     * to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public final void start(Activity activity, int requestCode) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // Started for a result, so getCallingActivity is non-null and onSignInComplete takes
            // its finish-with-RESULT_OK branch.
            Intent intent = new Intent(activity, ProfileActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }

        public Companion(c.e.b.e_2 constructorMarker) {
            this();
        }
    }
}
