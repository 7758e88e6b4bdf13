/*
 * Shows one contributor's author page and the buzz items opened from it. Layouts that contain
 * split_pane show a master/detail split; other layouts use a single content pane where a
 * BuzzPageFragment is stacked over the AuthorPageFragment on the fragment back stack. The
 * contributor arrives as an intent extra and is served to the author fragment through
 * getContributor. That fragment calls back through updateBuzzPage, updateBuzzStackForSelectedBuzz
 * and updateToolbar. Opened buzzes are pushed onto the application-wide BuzzState stack, and
 * mBuzzStackEntrySize marks where this activity's entries begin, so selection and Back only pop
 * what this activity pushed.
 */
package com.velvera.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velvera.android.R;
import com.velvera.android.controller.BFBookmarkManager;
import com.velvera.android.data.AppData;
import com.velvera.android.data.Buzz;
import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.data.BuzzState;
import com.velvera.android.data.BuzzUser;
import com.velvera.android.ui.BuzzDialogFragment;
import com.velvera.android.ui.BuzzPageFragment;
import com.velvera.android.ui.ReactionsView;
import com.velvera.android.ui.VolleyNetworkImageView;
import com.velvera.android.ui.authorpage.AuthorPageFragment;
import com.velvera.android.ui.authorpage.AuthorRecyclerAdapter;
import com.velvera.android.util.BuzzFeedTracker;
import com.velvera.android.util.BuzzUtils;
import com.velvera.android.util.ShareTextUtil;

/**
 * Serves as the AuthorPageParent of its AuthorPageFragment. The menu, share button and reactions
 * view act on whichever buzz the BuzzPageFragment currently holds.
 */
public class AuthorPageActivity extends ActionBarActivity implements AuthorPageFragment.AuthorPageParent {
    /**
     * Intent extra keys. CONTRIBUTOR carries a serialized Buzz.Contributor, and the two
     * AVATAR_LOCATION keys carry the avatar's on-screen top and left for the entry transition.
     */
    private static final String CONTRIBUTOR = "CONTRIBUTOR";
    private static final String AVATAR_LOCATION_TOP = "AVATAR_LOCATION_TOP";
    private static final String AVATAR_LOCATION_LEFT = "AVATAR_LOCATION_LEFT";
    /**
     * Reference ids stored on the bookmark intro dialog, so that its shared click listener can
     * tell which of the two dialog variants was pressed.
     */
    private static final int BOOKMARK_INTRO_WITH_USER = 0;
    private static final int BOOKMARK_INTRO_NO_USER = 1;

    /**
     * These tags serve both as fragment tags for findFragmentByTag and as keys for
     * FragmentManager.getFragment on a saved-state bundle.
     */
    private static final String AUTHOR_FRAGMENT_REFERENCE = "AUTHOR";
    private static final String BUZZPAGE_FRAGMENT_REFERENCE = "BUZZ";
    /**
     * Request code passed with each launch of BuzzLoginActivity from this activity.
     */
    public static final int REQUEST_CODE_LOGIN = 1;

    /**
     * The contributor whose page is shown. It is set from the intent in onCreate and replaced by
     * changeAuthor.
     */
    private Buzz.Contributor mStaff;

    // Need a reference to all the fragments in activity, so we don't need to keep reinstantiating them
    private AuthorPageFragment mAuthorPageFragment;
    private BuzzPageFragment mBuzzPageFragment;

    private Toolbar mToolbar;
    private View mActionBarGradient;
    /**
     * The contributor's name in the semi-bold typeface. It becomes the toolbar title only once the
     * header has fully faded (alpha at least 1 in updateToolbar).
     */
    private SpannableString mActionBarTitleSpan;

    private MenuItem mBookmarkMenuButton;
    private MenuItem mReactMenuButton;
    private MenuItem mContributeMenuButton;
    private ReactionsView mReactionsView;
    private ImageButton mShareButton;
    private Animation mShareReveal;
    /**
     * Mirrors the "bookmark_intro_dialog_displayed" preference. Once it is true, the bookmark
     * intro dialog is not offered again.
     */
    private boolean mBookmarkIntroDisplayed;
    /**
     * Size of the shared buzz stack when this activity was created, or -1 if there was no
     * BuzzState. Entries above this size were pushed by this activity.
     */
    private int mBuzzStackEntrySize;

    private final static String TAG = AuthorPageActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each lifecycle callback forwards to the matching AppData hook after calling super.
        AppData.activityOnCreate(this);
        BuzzUtils.unlockPortraitIfTablet(this);

        setContentView(R.layout.activity_author_page);
        mReactionsView = (ReactionsView) findViewById(R.id.reaction_view);
        mShareButton = (ImageButton) findViewById(R.id.share_button);
        
        mShareReveal = AnimationUtils.loadAnimation(this, R.anim.fab_scale);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference is read once here. Later changes go through disableBookmarkIntroDialogs,
        // which updates both the preference and the field.
        mBookmarkIntroDisplayed = sharedPref.getBoolean("bookmark_intro_dialog_displayed", false);

        if (mShareButton != null) {
            // The share button stays hidden until a buzz is shown, either in the landscape detail
            // pane or after the portrait transition ends in animateFAB.
            mShareButton.setVisibility(View.INVISIBLE);
            if (BuzzUtils.hasLollipop() && BuzzUtils.hasNavBar(this) &&
                    (BuzzUtils.isTablet() || BuzzUtils.isPortrait(this))) {
                ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) mShareButton.getLayoutParams();
                // This mutates the existing layout params in place, raising the button above the
                // navigation bar. Lollipop, a visible nav bar, and either a tablet or portrait
                // must all be true.
                params.bottomMargin += BFFragmentActivity.NAVBAR_HEIGHT;

            }
            mShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShareSelected();
                }
            });
        }
        // Pad the bottom of the reactions view for the Share button.
        mReactionsView.setPadding(0, 0, 0, mShareButton.getLayoutParams().height);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.actionbar_back);
        // The toolbar's back arrow goes through onBackPressed, so it also unwinds the buzz stack
        // and the fragment back stack.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mActionBarGradient = findViewById(R.id.actionbar_gradient);
        if (BuzzUtils.hasLollipop()) {
            // extend the gradient to overlap the transparent status bar
            mActionBarGradient.getLayoutParams().height = BFFragmentActivity.ACTIONBAR_HEIGHT;
        }

        // Fragments must be resolved before the intent is read, because
        // prepareForAppCompatTransition below is called on mAuthorPageFragment.
        addFragments(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            try {
                // A wrong extra type is logged and then rethrown, so activity creation fails
                // instead of running with a bad contributor.
                mStaff = (Buzz.Contributor) intent.getSerializableExtra(CONTRIBUTOR);
            } catch (ClassCastException exp) {
                AppData.logError(TAG, "Class Cast Exception: Could not cast intent extra to " +
                            Buzz.Contributor.class.getSimpleName());
                throw exp;
            }

            // getInt returns 0 when the key is absent, so a top of 0 is taken to mean that no
            // avatar location was supplied.
            int top = intent.getExtras().getInt(AVATAR_LOCATION_TOP);
            if (top != 0) {
                // A non-zero top means the avatar location was passed in for the transition.
                int left = intent.getExtras().getInt(AVATAR_LOCATION_LEFT);
                if (mAuthorPageFragment != null) {
                    mAuthorPageFragment.prepareForAppCompatTransition(top, left);
                }
            }
        }

        // Clears the default activity label. The contributor's name appears later through
        // updateToolbar or onBackPressed.
        setTitle(null);
        setActionBarTitleSpannable();
        // Recorded after setup. If there is no BuzzState this is -1, which matches what
        // getBuzzStackSize returns, so the stack loops never run.
        mBuzzStackEntrySize = getBuzzStackSize();
    }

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
     * Shares the buzz held by the BuzzPageFragment, but only if that buzz has a URL. The
     * JavaScript pound-share notice is sent before the share text is built from the URL with its
     * pound suffix, and the tracking event is sent after the share is started.
     */
    private void onShareSelected() {
        if (mBuzzPageFragment != null) {
            Buzz buzz = mBuzzPageFragment.getBuzz();

            if (buzz != null && buzz.getUriWithBuzzFeedURL() != null) {
                String name = buzz.getName();
                String url = buzz.getUriWithBuzzFeedURL();
                String urlWithPound = BuzzUtils.addPoundIfPossible(url, buzz);
                
                mBuzzPageFragment.notifyJSofPoundShare();
                String body = ShareTextUtil.generateShareText(this, buzz, urlWithPound);
                
                ShareTextUtil.shareText(this, name, body, buzz);

                BuzzFeedApplication.getBuzzFeedTracker().trackEvent(
                    getString(R.string.ga_category_buzz),
                    getString(R.string.ga_action_share),
                    buzz.getGATrackUri(),
                        0L);
            }
        }
    }
    
    /**
     * Sends an author-page header tracking event with an empty label and a value of 0.
     */
    private void trackHeaderEventGA(int actionStringId) {
        BuzzFeedApplication.getBuzzFeedTracker().trackEvent(
            getResources().getString(R.string.ga_authorpages_category_header),
            getResources().getString(actionStringId),
            "",
            0L);
    }

    /**
     * With a null contributor the previous span, possibly null, is left unchanged.
     */
    private void setActionBarTitleSpannable() {
        if (mStaff != null) {
            mActionBarTitleSpan = new SpannableString(mStaff.getDisplayName());
            mActionBarTitleSpan.setSpan(BuzzFeedApplication.TypefaceSpan.getInstance(this,
                BuzzFeedApplication.FONT_PROXIMANOVA_SBOLD), 0, mActionBarTitleSpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Initializes the instance variables for AuthorPageFragment and BuzzPageFragment. If in
     * landscape mode, this method will also add the AuthorPageFragment to the left pane and
     * the BuzzPageFragment to the right pane if it hasn't already been added. If in
     * portrait mode, this method will add the AuthorPageFragment to the content pane if it
     * hasn't already been added.
     * @param savedInstanceState
     */
    private void addFragments(Bundle savedInstanceState) {
        // Both fragment references are resolved first, so every transaction below has an instance
        // to work with. Each executePendingTransactions runs its commit at once, so the next
        // findFragmentById check and the following transaction see the result.
        FragmentManager fm = getSupportFragmentManager();
        setAuthorPageFragment(savedInstanceState);
        setBuzzPageFragment(savedInstanceState);

        // If we're in portrait mode, add the AuthorPageFragment to the content pane
        if (!isTabLand() && fm.findFragmentById(R.id.content_frame) == null) {
            // Shouldn't be necessary, but leaving it in for now
            fm.beginTransaction()
                    .remove(mAuthorPageFragment)
                    .commit();
            fm.executePendingTransactions();

            fm.beginTransaction()
                    .add(R.id.content_frame, mAuthorPageFragment, AUTHOR_FRAGMENT_REFERENCE)
                    .commit();
            fm.executePendingTransactions();
        }

        // In the split layout the author fragment goes into master_frame, and the detail pane gets
        // the BuzzPageFragment when it is empty.
        if (isTabLand()) {
            if (fm.findFragmentById(R.id.master_frame) == null) {
                // Shouldn't be necessary, but leaving it in for now
                fm.beginTransaction()
                        .remove(mAuthorPageFragment)
                        .commit();
                fm.executePendingTransactions();

                fm.beginTransaction()
                        .add(R.id.master_frame, mAuthorPageFragment, AUTHOR_FRAGMENT_REFERENCE)
                        .commit();
                fm.executePendingTransactions();
            }

            // In landscape mode, add the BuzzPageFragment as a placeholder
            if (fm.findFragmentById(R.id.detail_frame) == null) {
                // Get rid of the last entry on the backstack because its the placeholder
                // BuzzPageFragment
                fm.popBackStackImmediate();
                fm.beginTransaction()
                        .replace(R.id.detail_frame, mBuzzPageFragment, BUZZPAGE_FRAGMENT_REFERENCE)
                        .commit();
                fm.executePendingTransactions();
                // The detail pane now shows a buzz page, so the share button is shown right away
                // with no reveal animation.
                mShareButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Lookup order: the saved-state bundle entry, then the fragment already registered under the
     * tag, then a new instance. This reuses a fragment restored by the FragmentManager instead of
     * creating a second copy.
     */
    private void setAuthorPageFragment(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();

        if (savedInstanceState != null) {
            // If there was a savedInstanceState, get the fragment from a bundle
            mAuthorPageFragment = (AuthorPageFragment) fm.getFragment(savedInstanceState,
                                                               AUTHOR_FRAGMENT_REFERENCE);
        }

        if (mAuthorPageFragment == null) {
            // Get the fragment by tag if there's still no reference to the fragment
            mAuthorPageFragment = (AuthorPageFragment) fm
                    .findFragmentByTag(AUTHOR_FRAGMENT_REFERENCE);

            if (mAuthorPageFragment == null) {
                // Create a new instance of the fragment if there is still no reference to the
                // fragment
                mAuthorPageFragment = AuthorPageFragment.newInstance();
            }
        }
    }

    /**
     * Same three-step lookup as for the author fragment. Only a newly created BuzzPageFragment
     * gets the "author" feed tag.
     */
    private void setBuzzPageFragment(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();

        if (savedInstanceState != null) {
            // If there was a savedInstanceState, get the fragment from a bundle
            mBuzzPageFragment = (BuzzPageFragment) fm.getFragment(savedInstanceState,
                                                                   BUZZPAGE_FRAGMENT_REFERENCE);
        }

        if (mBuzzPageFragment == null) {
            // Get the fragment by tag if there's still no reference to the fragment
            mBuzzPageFragment = (BuzzPageFragment) fm.findFragmentByTag(BUZZPAGE_FRAGMENT_REFERENCE);

            if (mBuzzPageFragment == null) {
                // Create a new instance of the fragment if there is still no reference to the
                // fragment
                mBuzzPageFragment = new BuzzPageFragment();
                mBuzzPageFragment.setFeedTag("author");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        FragmentManager fm = getSupportFragmentManager();
        // When a buzz page is shown in portrait, it is the latest fragment added to content_frame,
        // so this check picks the buzz menu.
        Fragment currentFragment = fm.findFragmentById(R.id.content_frame);

        if (isTabLand() ||
                currentFragment instanceof BuzzPageFragment) {
            getMenuInflater().inflate(R.menu.buzzpage_menu, menu);
            mBookmarkMenuButton = menu.findItem(R.id.menu_bookmark);
            mReactMenuButton = menu.findItem(R.id.menu_react);
            mContributeMenuButton = menu.findItem(R.id.menu_contribute);

            // mBuzzPageFragment is always set by addFragments in onCreate, so it is not checked
            // for null here.
            Buzz buzz = mBuzzPageFragment.getBuzz();
            // In landscape mode there may be no buzz until one is selected.
            if (buzz != null && buzz.isValid()) {
                updateBookmarkMenuButton(buzz);
                setMenuItemOnOff(mContributeMenuButton, buzz.isAllowContributions());
                // Both react and contribute depend on the buzz allowing contributions. Without a
                // valid buzz, the items keep their defaults from the menu resource.
                setMenuItemOnOff(mReactMenuButton, buzz.isAllowContributions());
            }
        } else { // AuthorPageFragment are showing
            getMenuInflater().inflate(R.menu.author_actionbar_menu, menu);
        }

        return true;
    }

    /**
     * Visibility and enabled state are set together, so a hidden item cannot be triggered. A null
     * item is ignored.
     */
    private void setMenuItemOnOff(MenuItem menuItem, boolean on) {
        if (menuItem != null) {
            menuItem.setVisible(on);
            menuItem.setEnabled(on);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every id handled in the switch returns true. Any other id, such as the home action, goes
        // to super.
        boolean handled = true;

        int id = item.getItemId();
        switch (id) {
            case R.id.action_share:
                onShareMenuButtonClicked();
                break;
            case R.id.menu_contribute:
                onContributeSelected();
                break;
            case R.id.menu_react:
                // Check if logged in, if not, show login screen and display reaction
                // menu. Otherwise show the reactions menu
                BuzzUser buzzUser = BuzzFeedApplication.getBuzzUser();
                // Users who are not signed in are sent to BuzzLoginActivity instead of seeing the
                // reactions view. The result comes back with REQUEST_CODE_LOGIN.
                if (buzzUser == null || !buzzUser.isLogin()) {
                    Intent intent = new Intent(this, BuzzLoginActivity.class);
                    intent.putExtra("nextActivity", 1);

                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                } else {
                    setReactionsViewVisible(true);
                }
                break;
            case R.id.menu_bookmark:
                if (mBuzzPageFragment != null) {
                    Buzz buzz = mBuzzPageFragment.getBuzz();
                    if (buzz != null && buzz.isValid()) {
                        bookmarkButtonClicked(buzz);
                    }
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Flips the bookmark through the manager. The buzz's isBookmarked value read after the call
     * decides whether the intro dialog, the toast text and the tracking action are for an added or
     * a removed bookmark. Local bookmark changes are uploaded last.
     */
    private void bookmarkButtonClicked(Buzz buzz) {
        BuzzFeedApplication application = (BuzzFeedApplication) getApplication();
        BFBookmarkManager bookmarkManager = BuzzFeedApplication.getBookmarkManager();
        bookmarkManager.setBookmark(buzz, !buzz.isBookmarked());

        // The intro dialog is offered only when a bookmark has just been added and the intro has
        // not been acknowledged.
        if (buzz.isBookmarked() && !mBookmarkIntroDisplayed) {
            showBookmarkIntroDialog();
        }

        if (buzz != null && mBookmarkMenuButton != null) {
            updateBookmarkMenuButton(buzz);
        }

        BuzzFeedTracker tracker = BuzzFeedApplication.getBuzzFeedTracker();
        String toast;

        if (buzz.isBookmarked()) {
            // The bookmark-added string is formatted with the buzz name.
            toast = String.format(getString(R.string.veltador_bookmark_added), buzz.getName());
            tracker.trackEvent(getString(R.string.ga_category_mobilebuzz_header),
                    getString(R.string.ga_action_bookmark),
                    buzz.getGATrackUri(),
                    0L);
        } else {
            toast = String.format(getString(R.string.veltador_bookmark_removed), buzz.getName());
            tracker.trackEvent(getString(R.string.ga_category_mobilebuzz_header),
                    getString(R.string.ga_action_unbookmark),
                    buzz.getGATrackUri(),
                    0L);
        }

        BuzzUtils.showToastNotification(this, toast, Toast.LENGTH_SHORT);
        bookmarkManager.uploadLocalBookmarkChanges();
    }

    /**
     * The icon follows the manager's record for the buzz id (filled if bookmarked, outline if
     * not), not the buzz object's own flag. Null or invalid buzzes leave the icon unchanged.
     */
    private void updateBookmarkMenuButton(Buzz buzz) {
        if (buzz != null && buzz.isValid()) {
            if (BFBookmarkManager.getInstance(getApplicationContext()).isBookmarked(
                    buzz.getBuzzId())) {
                mBookmarkMenuButton.setIcon(getResources().getDrawable(
                        R.drawable.actionbar_bookmark));
            } else {
                mBookmarkMenuButton.setIcon(getResources().getDrawable(
                        R.drawable.actionbar_bookmark_outline));
            }
        }
    }

    private void showBookmarkIntroDialog() {
        // Shown only when online and not yet acknowledged. Signed-in users get a single-button
        // sync notice. Other users get a sign-in prompt with okay, not-now and don't-ask-again
        // buttons.
        if (BuzzUtils.isConnectedToNetwork(this) && !mBookmarkIntroDisplayed) {
            BuzzDialogFragment frag;
            int dialogFragmentId;
            BuzzUser buzzUser = BuzzFeedApplication.getBuzzUser();
            if (buzzUser != null && buzzUser.isLogin()) {
                // if user is already signed-in
                frag = BuzzDialogFragment.newInstance(R.string.bookmark_dialog_title)
                        .setIcon(R.drawable.actionbar_bookmark)
                        .setPositiveButton(R.string.bookmark_dialog_got_It)
                        .setMessage(R.string.bookmark_dialog_sync_info);
                dialogFragmentId = BOOKMARK_INTRO_WITH_USER;
            } else {
                // If user needs to sign-in to USE the feature
                frag = BuzzDialogFragment.newInstance(R.string.bookmark_dialog_title)
                        .setIcon(R.drawable.actionbar_bookmark)
                        .setPositiveButton(R.string.bookmark_dialog_okay)
                        .setNegativeButton(R.string.bookmark_dialog_not_now)
                        .setExtraButton(R.string.bookmark_dialog_dont_ask_me_again)
                        .setMessage(R.string.bookmark_dialog_sync_question);
                dialogFragmentId = BOOKMARK_INTRO_NO_USER;
            }
            showDialog(frag, dialogFragmentId);
        }
    }

    /**
     * Does nothing while the activity is finishing. The reference id is stored on the fragment, so
     * the listener can tell the two variants apart through getReferenceId.
     */
    private void showDialog(final BuzzDialogFragment frag, final int dialogFragmentId) {
        if (frag != null && !isFinishing()) {
            frag.setReferenceId(dialogFragmentId);
            frag.setListener(new BuzzDialogFragment.BuzzDialogFragmentListener() {
                @Override
                public void onBuzzDialogClick(BuzzDialogFragment fragment, Button button) {
                    int bid = button.getId();
                    int fid = fragment.getReferenceId();
                    // For the signed-in variant, any button acknowledges the intro.
                    if (fid == BOOKMARK_INTRO_WITH_USER) {
                        disableBookmarkIntroDialogs();
                        frag.dismiss();
                    } else if (fid == BOOKMARK_INTRO_NO_USER) {
                        // For the signed-out variant, the positive button acknowledges the intro
                        // and opens login, and the extra button only acknowledges it. Any other
                        // button, such as not-now, just dismisses, so the dialog can appear again
                        // on a later bookmark.
                        switch (bid) {
                            case R.id.dialog_positive_button:
                                disableBookmarkIntroDialogs();
                                Intent intent = new Intent(AuthorPageActivity.this,
                                    BuzzLoginActivity.class);
                                intent.putExtra("nextActivity", 5);
                                startActivityForResult(intent, REQUEST_CODE_LOGIN);
                                frag.dismiss();
                                break;
                            case R.id.dialog_extra_button:
                                disableBookmarkIntroDialogs();
                                frag.dismiss();
                                break;
                            default:
                                frag.dismiss();
                                break;
                        }
                    }
                }
            });
            frag.show(getSupportFragmentManager(), "dialogFragmentTag");
        }
    }

    /**
     * apply writes the preference asynchronously. The field is set as well, so this activity stops
     * offering the dialog at once.
     */
    private void disableBookmarkIntroDialogs() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPref.edit().putBoolean("bookmark_intro_dialog_displayed", 
            true).apply();
        mBookmarkIntroDisplayed = true;
    }

    private void setReactionsViewVisible(boolean visible) {
        if (mReactionsView != null) {
            if (visible) {
                mReactionsView.show();
            } else {
                mReactionsView.hide();
            }
        }
    }
    
    /**
     * Opens ContributionView for the current buzz with a slide-in animation. Nothing happens if no
     * buzz with a URL is loaded.
     */
    private void onContributeSelected() {
        if (mBuzzPageFragment != null) {
            Buzz buzz = mBuzzPageFragment.getBuzz();
            if (buzz != null && buzz.getUriWithBuzzFeedURL() != null) {
                Intent intent = new Intent(this, ContributionView.class);
                intent.putExtra("buzz",buzz);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }
    }

    // Impementation of AuthorPageParent's getContributor & updateToolbar
    @Override
    public Buzz.Contributor getContributor() {
        return mStaff;
    }

    /**
     * alpha comes from the author fragment, and the gradient fades as alpha grows. For example,
     * alpha 0.25 gives a gradient of 0.75 and an empty title, while alpha 1 gives a gradient of 0
     * and shows the name.
     */
    @Override
    public void updateToolbar(float alpha) {
        setTitle(alpha >= 1 ? mActionBarTitleSpan : new SpannableString(""));
        mActionBarGradient.setAlpha(1 - alpha);
    }

    @Override
    public boolean isTabLand() {
        // The split layout is detected by whether the inflated layout contains a split_pane view.
        return findViewById(R.id.split_pane) != null;
    }

    /**
     * Null or invalid buzzes are ignored. In the split layout the detail fragment is updated in
     * place; otherwise the buzz page is pushed over the author page.
     */
    @Override
    public void updateBuzzPage(Buzz buzz) {
        Buzz buzzToAdd = buzz;
        if (buzzToAdd != null && buzzToAdd.isValid()) {
            if (isTabLand() && mBuzzPageFragment != null) {
                mBuzzPageFragment.setBuzz(buzzToAdd);
                mBuzzPageFragment.updateUI();
            } else {
                showBuzzFragmentPortrait(buzzToAdd);
            }
        }
    }

    @Override
    public void updateBuzzStackForSelectedBuzz(Buzz buzz) {
        // Drops entries pushed earlier by this activity, then pushes the new buzz. For example,
        // with an entry size of 3 and a stack of 5, two pops bring it to 3 and the push makes it
        // 4.
        while (getBuzzStackSize() > mBuzzStackEntrySize) {
            popTopBuzzFromStack();
        }
        addBuzzToStack(buzz);
    }

    public void showBuzzFragmentPortrait(Buzz buzzToAdd) {
        FragmentManager fm = getSupportFragmentManager();

        // Runs only in portrait and only once the author page occupies content_frame.
        if (!isTabLand() && fm.findFragmentById(R.id.content_frame) != null) {
            // The fragment is removed first so that it can be added again under content_frame.
            // addToBackStack lets Back return to the author page.
            fm.beginTransaction()
                    .remove(mBuzzPageFragment)
                    .commit();
            fm.executePendingTransactions();

            fm.beginTransaction()
                    .add(R.id.content_frame, mBuzzPageFragment, BUZZPAGE_FRAGMENT_REFERENCE)
                    .addToBackStack(null)
                    .commit();
            fm.executePendingTransactions();
            // The transition is prepared from the selected cell before setBuzz and updateUI load
            // the new buzz.
            setSharedTransitionToBuzzPage();
            mBuzzPageFragment.setBuzz(buzzToAdd);
            mBuzzPageFragment.updateUI();

            setTitle("");
            // Rebuilds the menu so that onCreateOptionsMenu switches to the buzz menu.
            invalidateOptionsMenu();
        }
    }

    /**
     * Shares the contributor's page as plain text, built from the display name, the site base URL
     * and the user page path. The local TAG adds the method name for logging. The tracking event
     * is sent only if the chooser starts; if no app can take the text, an error is logged and a
     * toast is shown.
     */
    void onShareMenuButtonClicked() {
        String TAG = AuthorPageActivity.TAG + ".onShareMenuButtonClicked";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String text = mStaff.getDisplayName() + " http://www.velvera.com" + mStaff.getUserPage();
        intent.putExtra(Intent.EXTRA_TEXT, text);

        try {
            startActivity(Intent.createChooser(intent,
                    getResources().getString(R.string.shared_chooser_title)));
            trackHeaderEventGA(R.string.ga_authorpages_action_click_share);
        }
        catch (ActivityNotFoundException e) {
            AppData.logError(TAG, "No activity found on device to handle type 'text/plain': "
                    + e.getMessage());
            BuzzUtils.showToastNotification(this,
                    getString(R.string.toast_no_activity),
                    Toast.LENGTH_LONG);
        }
    }

    /**
     * location must hold at least two values, with the top at index 0 and the left at index 1,
     * matching the order used in onCreate. In portrait, Back is then triggered to leave the buzz
     * page for the updated author page.
     */
    public void changeAuthor(Buzz.Contributor contributor, int[] location) {
        mStaff = contributor;
        setActionBarTitleSpannable();

        if (mAuthorPageFragment != null) {
            mAuthorPageFragment.prepareForAppCompatTransition(location[0], location[1]);
            mAuthorPageFragment.onAuthorUpdated();
        }

        // In portrait, go back from the BuzzPageFragment to the author page
        if (!isTabLand()) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // First pops one buzz pushed by this activity. If more remain above the entry size, the
        // previous buzz is shown and the press is consumed. For example, with an entry size of 2
        // and a stack of 4, the pop leaves 3 and buzz 3 is shown; from a stack of 3, the pop
        // leaves 2 and Back goes on normally.
        if (getBuzzStackSize() > mBuzzStackEntrySize) {
            popTopBuzzFromStack();
            if (getBuzzStackSize() > mBuzzStackEntrySize) {
                updateBuzzPage(getTopBuzzOnStack());
                return;
            }
        }
        // The author page is showing, or the split layout is in use, so the press leaves the page.
        // The last visible cell is tracked first.
        if (isTabLand()
                || getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof
                    AuthorPageFragment) {
            trackHeaderEventGA(R.string.ga_authorpages_action_click_back);
            BuzzFeedApplication.getBuzzFeedTracker().trackEvent(
                    getResources().getString(R.string.ga_authorpages_category_feed),
                    getResources().getString(R.string.ga_authorpages_action_last_visible_cell),
                    mAuthorPageFragment.findLastVisibleCell(),
                    0L);
        } else {
            // Leaving the portrait buzz page: the toolbar background is made transparent again,
            // the title is shown only if the header gradient has fully faded, and the share and
            // reaction UI are hidden. Then super pops the fragment back stack.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0));
            setActionBarTitleSpannable();

            if (mAuthorPageFragment != null) {
                setTitle(mActionBarGradient.getAlpha() <= 0 ? mActionBarTitleSpan :
                    new SpannableString(""));
                invalidateOptionsMenu();
            }
            setReactionsViewVisible(false);
            mShareButton.setVisibility(View.INVISIBLE);
        }
        super.onBackPressed();
    }

    /**
     * Records the screen positions and sizes of the selected cell's thumbnail and title, so the
     * buzz page can animate out from them. The share button is revealed when that animation
     * completes.
     */
    private void setSharedTransitionToBuzzPage() {
        if (!isTabLand() && mAuthorPageFragment != null) {
            AuthorRecyclerAdapter.AuthorBuzzGridCell viewHolder =
                    mAuthorPageFragment.getSelectedBuzzViewHolder();

            if (viewHolder != null) {
                VolleyNetworkImageView backgroundImageView = viewHolder.thumbnailImageView;
                TextView titleView = viewHolder.titleTextView;
                int[] titleLocations = new int[2];
                int[] thumbnailLocations = new int[2];
                backgroundImageView.getLocationOnScreen(thumbnailLocations);
                titleView.getLocationOnScreen(titleLocations);

                // 3 selects the author page transition animation
                mBuzzPageFragment.prepareAuthorBuzzTransitionAnimation(
                    thumbnailLocations,
                    titleLocations,
                    backgroundImageView.getWidth(),
                    backgroundImageView.getHeight(),
                    titleView.getWidth(),
                    titleView.getHeight(),
                    3,
                    new BuzzPageFragment.BuzzPageFragmentListener() {
                        @Override
                        public void onTransitionAnimationCompleted() {
                            animateFAB();
                        }
                    });
            }
        }
    }

    /**
     * The share button is made visible before the scale animation starts, so the animation is
     * seen.
     */
    private void animateFAB() {
        if (mShareReveal != null && mShareButton != null) {
            mShareButton.setVisibility(View.VISIBLE);
            mShareButton.startAnimation(mShareReveal);
        }
    }

    /**
     * These stack helpers tolerate a missing BuzzState. The top buzz is then null, pushes and pops
     * do nothing, and the size is -1.
     */
    private Buzz getTopBuzzOnStack() {
        BuzzState state = BuzzFeedApplication.getState();
        return state != null ? state.getTopBuzzOnStack() : null;
    }

    private void addBuzzToStack(Buzz buzz) {
        BuzzState state = BuzzFeedApplication.getState();
        if (state != null) {
            state.addBuzzToStack(buzz);
        }
    }

    private void popTopBuzzFromStack() {
        BuzzState state = BuzzFeedApplication.getState();
        if (state != null) {
            state.popTopBuzzFromStack();
        }
    }

    private int getBuzzStackSize() {
        BuzzState state = BuzzFeedApplication.getState();
        return (state != null) ? state.getBuzzStackSize() : -1;
    }
}
