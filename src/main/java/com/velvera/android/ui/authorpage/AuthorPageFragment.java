/*
 * Shows one contributor's page: a header whose avatar animates from a given screen position into a
 * blurred full-width image, above a two-column staggered grid of that contributor's Buzz that
 * loads more pages as the user scrolls down. The host activity must implement AuthorPageParent;
 * onAttach stores it, and onCreateView and onAuthorUpdated read the contributor from it, so
 * attachment must come first. Data arrives in two steps: loadData fetches the author response and
 * seeds three placeholder entries, then populateFlow appends parsed flow items page by page and
 * refreshes the adapter. The header animation is coordinated through mHeaderAnimationState and
 * mAuthorNetworkImageLoaded, which are shared by the transition end, a layout listener on the
 * header image and a delayed fallback. Grid scrolling drives the header offset, the overlay alpha
 * and the host toolbar through updateSplashView.
 */
package com.velvera.android.ui.authorpage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvera.android.R;
import com.velvera.android.activity.BFFragmentActivity;
import com.velvera.android.data.AppData;
import com.velvera.android.data.AuthorBuzzLoader;
import com.velvera.android.data.AuthorResponse;
import com.velvera.android.data.Buzz;
import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.data.FlowItem;
import com.velvera.android.ui.CircularImageView;
import com.velvera.android.ui.VolleyNetworkImageView;
import com.velvera.android.util.BuzzUtils;
import com.velvera.android.util.ViewUtils;
import com.velvera.toolkit.util.AnimatorListener;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This fragment handles author pages, allowing users to browse all the Buzz from a particular Staff writer.
 */
public class AuthorPageFragment extends Fragment implements GridItemSelected
{
    /**
     * Also used as the prefix of the local tag in addFlowItems.
     */
    private static final String TAG = AuthorPageFragment.class.getSimpleName();

    // Animation states:
    private static final int ANIMATION_START = 0;
    /**
     * Set when the avatar transition ends before the header image has loaded; the header layout
     * listener then finishes the transition once the image arrives.
     */
    private static final int ANIMATION_FAILED = 1;
    /**
     * onViewCreated checks for this state to skip the transition and show the finished header
     * straight away when the view is recreated.
     */
    private static final int ANIMATION_COMPLETE = 2;

    // Flow data:
    private static final String NO_VISIBLE_CELL = "NO_VISIBLE_CELL";
    // first buzz is at position 3:
    private static final int POSITION_OF_FIRST_BUZZ = 3;

    /**
     * Passed as the absolute scale multiplier for both axes of the circle avatar in
     * animateAuthorCircleAvatar.
     */
    private static final int AVATAR_SCALE = 64;
    /**
     * Animator durations are in milliseconds.
     */
    private static final int AVATAR_SCALE_ANIMATION_DURATION = 300;
    private static final int ALPHA_ANIMATION_DURATION = 500;

    /**
     * Used to blur both the hidden source image and the header rectangle.
     */
    public static final int BLUR_RADIUS = 14;
    // Backup timer for slow network requests:
    private static final int IMAGE_LOAD_TIMEOUT = 500;

    // Parent UI for the select Buzz.
    private AuthorPageParent mAuthorPageParent;

    // Recycler cell data:
    private AuthorResponse mAuthorData;
    /**
     * Rebuilt by setUpAdapter each time loadData succeeds; it wraps mAuthorData, so changes to
     * buzzList show only after notifyDataSetChanged.
     */
    private AuthorRecyclerAdapter mAuthorRecyclerAdapter;
    private RecyclerView mRecyclerView;

    // Header:
    private ImageView mAuthorHeaderFrame;
    /**
     * Holds the network avatar until setHeaderImageState replaces it with its blurred copy; a
     * layout change while it has a drawable marks the image as loaded.
     */
    private VolleyNetworkImageView mAuthorHeaderRect;
    /**
     * Receives the blurred copy of mDummy in blurHeaderView and the cached mHeaderBlur in
     * onViewCreated.
     */
    private ImageView mAuthorFullSizeHeader;
    private CircularImageView mAuthorCircleAvatar;
    /**
     * Starts at the recorded start position in setupCompatTransition and is made transparent once
     * the header takes over.
     */
    private CircularImageView mAuthorCircleTransitionImage;
    private TextView mAuthorTitle;
    private TextView mAuthorName;
    /**
     * Blurred header bitmap, kept across view recreation by the retained instance so the header is
     * not reloaded; onAuthorUpdated clears it so the next author's image is fetched.
     */
    private Bitmap mHeaderBlur;

    // Source image for the blurred full-size header:
    private VolleyNetworkImageView mDummy;

    // Animation state for header to know if network image has loaded.
    // This is to prevent the two animations (loading new image and expanding from circle to rect) from overlapping.
    private boolean mAuthorNetworkImageLoaded;
    /**
     * Starts at 0, which equals ANIMATION_START.
     */
    private int mHeaderAnimationState;

    // Contributor object to get staff information:
    private Buzz.Contributor mContributor;

    // Root view, Inflated fragment.
    private View mRootView;

    // Pagination data and layout:
    private View mFooterView;
    /**
     * True only while the footer spinner shows; loadNextPage checks it so a second page request
     * does not start while one is pending.
     */
    private boolean mIsPaginating;
    /**
     * Taken from the result of addFlowItems, so it stays false until the first flow page has been
     * parsed and no paging happens before that.
     */
    private boolean mHasMorePages;
    /**
     * Number of the page most recently requested; loadNextPage increments it before each request.
     */
    private int mLastPage = 1;

    // Header info for animations:
    private View mHeaderContentView;
    private View mRecyclerViewBackground;
    private View mOverlayView;
    /**
     * Header height in pixels, which is also the scroll distance over which the header collapses.
     */
    private int mFlexibleSpaceHeight;
    private int mActionBarSize;
    /**
     * Last computed scroll offset of the header, reapplied in onViewCreated so a recreated view
     * starts at the same offset.
     */
    private int mSplashScrollPos;

    // Start location of the avatar transition:
    private int[] mAvatarTransStartLocation;

    /**
     * Binds the views, then either starts a fresh load or, when the retained instance still holds
     * data, reattaches that data to the new views.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mRootView = inflater.inflate(R.layout.buzz_author_fragment, container, false);

        // mAuthorPageParent is set in onAttach, which runs before this.
        mContributor = mAuthorPageParent.getContributor();

        mAuthorCircleAvatar = (CircularImageView) mRootView.findViewById(R.id.author_circle_image);

        mAuthorHeaderRect = (VolleyNetworkImageView) mRootView.findViewById(R.id.staff_thumbnail_rect);
        mAuthorCircleTransitionImage = (CircularImageView) mRootView.findViewById(R.id.staff_transition_thumbnail);

        mAuthorHeaderFrame = (ImageView) mRootView.findViewById(R.id.header_frame);
        mAuthorFullSizeHeader = (ImageView) mRootView.findViewById(R.id.author_rect_full_header);

        mFooterView = mRootView.findViewById(R.id.grid_footer_progress);

        // Padding to make room for the action bar above the author image:

        mRootView.findViewById(R.id.author_image_container).setPadding(16, BFFragmentActivity.ACTIONBAR_HEIGHT + 16, 0, 12);
        mAuthorName = (TextView) mRootView.findViewById(R.id.staff_name);
        mAuthorTitle = (TextView) mRootView.findViewById(R.id.staff_desc);

        mDummy = (VolleyNetworkImageView) mRootView.findViewById(R.id.dummyView);

        mHeaderContentView = mRootView.findViewById(R.id.author_header_content);

        setErrorViewClickListener();
        // The recycler must exist before the header and before loadData, since the load callback
        // attaches the adapter to it.
        setUpRecyclerView();
        setUpHeader();
        // Retaining the instance keeps mAuthorData, mHeaderBlur, mHeaderAnimationState and the
        // paging fields across a configuration change, which is why the else branch below exists.
        setRetainInstance(true);
        if(mAuthorData == null)
        {
            loadData();
        }
        else
        {
            // No request is pending for the new view, so the footer and mIsPaginating are reset.
            hideFooter();
            mAuthorRecyclerAdapter.notifyDataSetChanged();
            // The recycler view is newly inflated, so the retained adapter has to be attached to
            // it again.
            mRecyclerView.setAdapter(mAuthorRecyclerAdapter);
            updateBuzzPage();
        }

        return mRootView;
    }

    /**
     * The retry button lives in the activity layout; pressing it reruns the full load and hides
     * the error view until the result is known.
     */
    private void setErrorViewClickListener()
    {
        getActivity().findViewById(R.id.buzzfeed_refresh_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadData();
                setErrorViewVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Resize Actionbar gradient
        getActivity().findViewById(R.id.actionbar_gradient).getLayoutParams().width = getView().getMeasuredWidth();

        // Draws the grey mask with a circular hole that frames the header image during its
        // expansion.
        createAvatarFrame();

        // Starts the network loads of the contributor image into the hidden source, the circle
        // avatar and the transition image.
        setAvatarImages(false);

        // Transition already ran before recreation: show the expanded avatar and the cached blur
        // directly instead of animating again.
        if (mHeaderAnimationState == ANIMATION_COMPLETE)
        {
            expandAvatarAndShowContent();
            mAuthorFullSizeHeader.setImageBitmap(mHeaderBlur);
        }
        else if (mAvatarTransStartLocation != null)
        {
            // Runs only if prepareForAppCompatTransition recorded a start position; with neither
            // condition met, no header animation starts here.
            setupCompatTransition();
        }

        // Update width for devices with side navigation bar:
        if (BuzzUtils.hasLollipop() && BuzzUtils.hasNavBar(getActivity()) && !BuzzUtils.isPortrait(getActivity()) && !BuzzUtils.isTablet())
        {
            // On Lollipop landscape phones with a side navigation bar, the container gets extra
            // right margin equal to NAVBAR_WIDTH.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getActivity().findViewById(R.id.container).getLayoutParams();
            params.rightMargin += BFFragmentActivity.NAVBAR_WIDTH;
        }

        // Reapplies the saved scroll offset so the header translation, overlay alpha and toolbar
        // match the previous view.
        updateSplashView(mSplashScrollPos);
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Used when the header is already in its final state: the header rectangle and transition
     * circle are hidden and the circle avatar grows while the content fades in.
     */
    private void expandAvatarAndShowContent()
    {
        mAuthorHeaderRect.setVisibility(View.INVISIBLE);
        mAuthorCircleTransitionImage.setVisibility(View.GONE);
        animateAuthorCircleAvatar();
    }

    /**
     * mDummy shows the contributor image, and its blur becomes the full-size header; when blurView
     * returns null the previous header image stays.
     */
    private void blurHeaderView()
    {
        Bitmap bm = ViewUtils.blurView(mDummy, BLUR_RADIUS);
        if (null != bm) {
            mAuthorFullSizeHeader.setImageBitmap(bm);
        }
    }

    // Sets the final images using the current staff data and prepares the loaded version of the view
    // for transitioning to the author page.
    private void setAvatarImages(boolean useDefault)
    {
        // useDefault is true only from the timeout fallback in finishTransition, which swaps in
        // the placeholder drawable.
        if(!useDefault)
        {
            mDummy.setImageUrl(mContributor.getUserImages(), AppData.getVolleyImageLoader());
            mAuthorCircleAvatar.setImageUrl(mContributor.getUserImages(), AppData.getVolleyImageLoader());
            mAuthorCircleTransitionImage.setImageUrl(mContributor.getUserImages(), AppData.getVolleyImageLoader());
        }
        else
        {
            mDummy.setImageDrawable(getResources().getDrawable(R.drawable.sidemenu_avatar_placeholder));
            mAuthorCircleAvatar.setImageDrawable(getResources().getDrawable(R.drawable.sidemenu_avatar_placeholder));
            mAuthorCircleTransitionImage.setImageDrawable(getResources().getDrawable(R.drawable.sidemenu_avatar_placeholder));
        }

        // With a cached blur the header skips the network load; otherwise it requests the
        // contributor image, whose arrival the layout listener detects.
        if(mHeaderBlur == null)
        {
            mAuthorHeaderRect.setImageUrl(mContributor.getUserImages(), AppData.getVolleyImageLoader());
        }
        else
        {
            mAuthorHeaderRect.setImageBitmap(mHeaderBlur);
        }
    }

    // Loads author data from BuzzFeed servers.
    private void loadData()
    {
        // On success the response's list is replaced by a new one whose first three entries are
        // empty Buzz objects, so real items start at POSITION_OF_FIRST_BUZZ; then the flow page
        // mLastPage is requested.
        AuthorBuzzLoader.loadAuthorData(mContributor, new AuthorBuzzLoader.OnRequestCallback()
        {
            @Override
            public void onComplete(AuthorResponse response)
            {
                setErrorViewVisibility(View.GONE);

                // Placeholder entries fill the positions before the first Buzz:
                response.buzzList = new ArrayList<>();

                // Add three buzz:
                response.buzzList.add(new Buzz());
                response.buzzList.add(new Buzz());
                response.buzzList.add(new Buzz());

                mAuthorData = response;
                // A new adapter is created for every successful load, wrapping the new response.
                setUpAdapter();

                populateFlow(mLastPage);
            }

            @Override
            public void onError()
            {
                // On failure the error view appears, and hiding the footer clears mIsPaginating.
                setErrorViewVisibility(View.VISIBLE);
                hideFooter();
            }
        });
    }

    /**
     * The activity can be null when a network callback arrives after the fragment is detached, so
     * the lookup is skipped then.
     */
    private void setErrorViewVisibility(int visibility)
    {
        Activity activity = getActivity();
        if(activity != null)
        {
            activity.findViewById(R.id.error_view).setVisibility(visibility);
        }
    }

    /**
     * Requests one page of the author flow; on success the parsed items are appended and
     * mHasMorePages becomes false when the page was empty or unparseable, which stops
     * loadNextPage.
     */
    private void populateFlow(int page)
    {
        AuthorBuzzLoader.getAuthorFlowList(mContributor, new AuthorBuzzLoader.OnReceiveFlowList()
        {
            @Override
            public void onReceive(String json)
            {
                mHasMorePages = addFlowItems(json);
                mAuthorRecyclerAdapter.notifyDataSetChanged();
                // Takes effect only while mLastPage is 1.
                updateBuzzPage();
            }

            @Override
            public void onError()
            {
                // Only the footer is hidden; mLastPage keeps the value loadNextPage gave it.
                hideFooter();
            }
        }, page);
    }

    // Buzz page is used for tablet UI to show the current Buzz page next to the list of Buzz
    private void updateBuzzPage()
    {
        // for tablet landscape only
        // Make sure the first Buzz is displayed when page is revisited:
        if(mLastPage == 1 && mAuthorData != null)
        {
            // Picks the preview: the selected entry if its index is above 3, otherwise the entry
            // at index 3 if the list is long enough. Example: selected index 5 gives
            // buzzList.get(5); selected index 0 to 3 gives buzzList.get(3) when the list has at
            // least four entries.
            Buzz preview = null;
            // First buzz is not selected, update buzz page:
            if(mAuthorRecyclerAdapter.getSelectedBuzzIndex() > POSITION_OF_FIRST_BUZZ)
            {
                preview = mAuthorData.buzzList.get(mAuthorRecyclerAdapter.getSelectedBuzzIndex());
            }
            else if(POSITION_OF_FIRST_BUZZ < mAuthorData.buzzList.size())
            {
                preview = mAuthorData.buzzList.get(POSITION_OF_FIRST_BUZZ);
            }

            // The preview must pass isValid, and the host must report tablet landscape; on other
            // layouts nothing is sent.
            if(preview != null && preview.isValid() && mAuthorPageParent.isTabLand())
            {
                mAuthorPageParent.updateBuzzPage(preview);
            }
        }
    }

    /**
     * Appends each valid Buzz from the JSON array and logs and skips null or invalid items.
     * Returns true for any non-empty array, even if every item was skipped. Returns false for an
     * empty array or a JSONException; a bad entry mid-array aborts the loop but keeps the items
     * already added. The footer is hidden in every case.
     */
    private boolean addFlowItems(String jsonData)
    {
        // Local tag that shadows the class field for log messages from this method.
        final String TAG = AuthorPageFragment.TAG + ".addFlowItems";
        try
        {
            JSONArray buzzJStories = new JSONArray(jsonData);
            if(buzzJStories.length() > 0)
            {
                for(int i = 0; i < buzzJStories.length(); i++)
                {
                    FlowItem flow = FlowItem.parse(buzzJStories.getJSONObject(i), "buzz");
                    if(flow != null)
                    {
                        if(flow.isValid() && flow.getContent().isValid())
                        {
                            // The content of a flow parsed with the "buzz" type is cast to Buzz.
                            mAuthorData.buzzList.add((Buzz)flow.getContent());
                        }
                        else
                        {
                            AppData.logError(TAG, "Author data not valid!");
                        }
                    }
                    else
                    {
                        AppData.logError(TAG, "Error parsing flow (null)");
                    }
                }

                hideFooter();
                // A non-empty page means another page may follow.
                return true;
            }
        }
        catch(JSONException e)
        {
            AppData.logError(TAG, "Error parsing Author flow JSON: "+e);
        }
        hideFooter();
        mLastPage = 1; // reset to page 1 so it can be fetched again.
        return false;
    }

    /**
     * Registers this fragment as the grid's selection handler; the adapter is attached only if the
     * recycler exists, and onCreateView attaches it otherwise.
     */
    public void setUpAdapter()
    {
        mAuthorRecyclerAdapter = new AuthorRecyclerAdapter(mAuthorData, getActivity());
        mAuthorRecyclerAdapter.setBuzzSelectedHandler(this);
        if(mRecyclerView != null)
        {
            mRecyclerView.setAdapter(mAuthorRecyclerAdapter);
        }
    }

    /**
     * Two-column vertical staggered grid whose scroll listener moves the header and triggers
     * paging on every scroll event.
     */
    private void setUpRecyclerView()
    {
        mRecyclerView = (RecyclerView)mRootView.findViewById(R.id.recycler);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                updateGridViewScrollPosition();
                loadNextPage(dy);
            }
        });

        // Tells the recycler that adapter changes do not alter its own size, so it skips relayout
        // of itself on updates.
        mRecyclerView.setHasFixedSize(true);
    }

    /**
     * The footer visibility and mIsPaginating are always changed together here and in hideFooter;
     * findLastVisibleCell reads both.
     */
    private void showFooter()
    {
        mIsPaginating = true;
        mFooterView.setVisibility(View.VISIBLE);
    }

    private void hideFooter()
    {
        mIsPaginating = false;
        mFooterView.setVisibility(View.GONE);
    }

    // Animates the avatar from its start location to its place in the author header.
    // The avatar is first translated back to the start location, then moved and scaled
    // into its final position.
    private void setupCompatTransition()
    {
        // The pre-draw listener runs after layout, so getLocationOnScreen returns the final
        // position of the transition image; it removes itself so the transition plays only once.
        ViewTreeObserver observer = getView().getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                int[] authorImageLoc = new int[2];
                mAuthorCircleTransitionImage.getLocationOnScreen(authorImageLoc);

                // Offset from the final position back to the start. Example: start (100, 800) and
                // final (40, 200) give a translation of (60, 600), which then animates to 0.
                int deltaLeft = mAvatarTransStartLocation[0] - authorImageLoc[0];
                int deltaTop = mAvatarTransStartLocation[1] - authorImageLoc[1];

                mAuthorCircleTransitionImage.setTranslationX(deltaLeft);
                mAuthorCircleTransitionImage.setTranslationY(deltaTop);

                AnimatorSet animatorSetTrans = new AnimatorSet();
                AnimatorSet animatorSetScale = new AnimatorSet();
                // Scaling from 1x to 2x waits 200 ms and runs for 300 ms, so it ends together with
                // the 500 ms accelerating translation.
                ObjectAnimator avatarX = ObjectAnimator.ofFloat(mAuthorCircleTransitionImage, "scaleX", 1f, 2f);
                ObjectAnimator avatarY = ObjectAnimator.ofFloat(mAuthorCircleTransitionImage, "scaleY", 1f, 2f);
                ObjectAnimator avatarTransX = ObjectAnimator.ofFloat(mAuthorCircleTransitionImage, "translationX", 0);
                ObjectAnimator avatarTransY = ObjectAnimator.ofFloat(mAuthorCircleTransitionImage, "translationY", 0);
                animatorSetScale.playTogether(avatarX, avatarY);
                animatorSetScale.setStartDelay(200);
                animatorSetScale.setDuration(300);
                animatorSetScale.start();
                animatorSetTrans.playTogether(avatarTransX, avatarTransY);
                animatorSetTrans.setInterpolator(new AccelerateInterpolator());
                animatorSetTrans.setDuration(500);
                animatorSetTrans.start();

                // When the translation ends, finishTransition either completes the header or marks
                // it as waiting for the image.
                animatorSetTrans.addListener(new AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                        super.onAnimationStart(animation);
                        mHeaderAnimationState = ANIMATION_START;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        super.onAnimationEnd(animation);
                        finishTransition();
                    }
                });

                getView().getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning true lets the current frame draw.
                return true;
            }
        });
    }

    private void setUpHeader()
    {
        mFlexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        // Header content gets the flexible space height, the same value updateSplashView uses as
        // its scroll range.
        mHeaderContentView.getLayoutParams().height = mFlexibleSpaceHeight;

        mActionBarSize = getActivity().findViewById(R.id.toolbar).getLayoutParams().height;

        // Toolbar may not be initialized yet so we need to set the height to a fixed value:
        if(mActionBarSize <= 0)
        {
            mActionBarSize = BFFragmentActivity.ACTIONBAR_HEIGHT;
        }

        mOverlayView = mRootView.findViewById(R.id.overlay);
        
        mRecyclerViewBackground = mRootView.findViewById(R.id.list_background);
        setHeaderText();

        // Shares state with finishTransition: this listener marks the image as loaded, and if the
        // transition already ended in ANIMATION_FAILED it finishes the header now.
        mAuthorHeaderRect.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                // Check if the layout change has a drawable.
                // If it does, the networkImage has loaded and the header animation can proceed.
                if (mAuthorHeaderRect.getDrawable() != null)
                {
                    mAuthorNetworkImageLoaded = true;
                    if (mHeaderAnimationState == ANIMATION_FAILED)
                    {
                        finishTransition();
                    }
                }
            }
        });
    }

    private void setHeaderText()
    {
        // The display name and byline are parsed as HTML, so tags and entities become spans or
        // characters.
        SpannableString title = new SpannableString(Html.fromHtml(mContributor.getDisplayName()));
        mAuthorName.setText(title);
        BuzzFeedApplication.setTypeface(mAuthorName, BuzzFeedApplication.FONT_PROXIMANOVA_SBOLD);

        SpannableString title2 = new SpannableString(Html.fromHtml(mContributor.getBylineDesc()));
        mAuthorTitle.setText(title2);
        BuzzFeedApplication.setTypeface(mAuthorTitle, BuzzFeedApplication.FONT_PROXIMANOVA_REGULAR);

    }

    /**
     * Refreshes the header text and the full-size blur for the current contributor.
     */
    private void updateHeader()
    {
        setHeaderText();
        blurHeaderView();
    }

    // Colors avatar background grey to mask image that has not loaded yet.
    private void createAvatarFrame()
    {
        // Bitmap side is 200 scaled by the horizontal dpi over the default 160 dpi; for example,
        // an xdpi of 320 gives 400 pixels.
        final int size = Math.round(200 * (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The bitmap is filled grey, then a round rect with radius half the side is drawn in CLEAR
        // mode, which erases a circle and leaves only grey corners around it.
        b.eraseColor(Color.TRANSPARENT);
        c.drawColor(getResources().getColor(R.color.buzzfeed_background_grey));

        Rect rect = new Rect(0, 0, size, size);
        RectF rectF = new RectF(rect);
        float roundPx = size / 2;
        Paint eraser = new Paint();
        eraser.setColor(getResources().getColor(R.color.white));

        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        c.drawRoundRect(rectF, roundPx, roundPx, eraser);
        c.drawBitmap(b, 0, 0, null);

        mAuthorHeaderFrame.setImageBitmap(b);
    }

    /**
     * Once the image has loaded, the header finish is posted to the header view's queue. Otherwise
     * the state becomes ANIMATION_FAILED and a fallback is scheduled IMAGE_LOAD_TIMEOUT
     * milliseconds later.
     */
    private void finishTransition()
    {
        if (mAuthorNetworkImageLoaded)
        {
            mAuthorHeaderRect.post(new Runnable()
            {
                @Override
                public void run() {
                    setHeaderImageState();
                }
            });
        }
        else
        {
            // This state lets the layout listener finish the header if the image arrives during or
            // after the delay.
            mHeaderAnimationState = ANIMATION_FAILED;
            // Load a default image if it takes too long
            mRootView.postDelayed(new Runnable()
            {
                @Override
                public void run() {
                    // Checked again because the image may have loaded during the delay. In that
                    // case the layout listener has already finished the header. Once the user has
                    // left the screen, the fragment is detached and has no resources to read.
                    if (!mAuthorNetworkImageLoaded && isAdded())
                    {
                        // Fallback order: placeholder images first, then the avatar and content
                        // animation, then the header blur and expansion.
                        setAvatarImages(true);
                        expandAvatarAndShowContent();
                        setHeaderImageState();
                        mHeaderAnimationState = ANIMATION_COMPLETE;
                    }
                }
            }, IMAGE_LOAD_TIMEOUT);
        }
    }

    /**
     * Blurs whatever the header rectangle currently shows and caches it in mHeaderBlur for
     * setAvatarImages and recreation. If the blur fails, the unblurred image stays and the cache
     * remains null, so a recreated view loads from the network again.
     */
    private void setHeaderImageState()
    {
        mHeaderBlur = ViewUtils.blurView(mAuthorHeaderRect, BLUR_RADIUS);
        if(mHeaderBlur != null)
        {
            mAuthorHeaderRect.setImageBitmap(mHeaderBlur);
        }
        mAuthorCircleTransitionImage.setAlpha(0);
        mAuthorHeaderRect.setVisibility(View.VISIBLE);
        mAuthorHeaderFrame.setVisibility(View.VISIBLE);

        // Expansion is posted so it runs after the rectangle and frame have become visible.
        mAuthorHeaderRect.post(new Runnable()
        {
            @Override
            public void run()
            {
                expandHeader();
            }
        });

        // Marked complete at once, before the expansion animation finishes.
        mHeaderAnimationState = ANIMATION_COMPLETE;
    }

    /**
     * Scales the header rectangle and its frame up to the fragment width on both axes. Example:
     * width 1080 and a 270 by 270 rectangle give a scale of 4 on each axis. The frame gets the
     * same factors so its circular hole stays over the image.
     */
    private void expandHeader()
    {
        final float size = getView().getMeasuredWidth();
        final float finalSize = size;
        float xScale = finalSize / mAuthorHeaderRect.getWidth();
        float yScale = finalSize / mAuthorHeaderRect.getHeight();

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator headerAnimX = ObjectAnimator.ofFloat(mAuthorHeaderRect, "scaleX", 1, xScale);
        ObjectAnimator frameAnimX = ObjectAnimator.ofFloat(mAuthorHeaderFrame, "scaleX", 1, xScale);
        ObjectAnimator headerAnimY = ObjectAnimator.ofFloat(mAuthorHeaderRect, "scaleY", 1, yScale);
        ObjectAnimator frameAnimY = ObjectAnimator.ofFloat(mAuthorHeaderFrame, "scaleY", 1, yScale);

        animatorSet.playTogether(headerAnimX, headerAnimY, frameAnimX, frameAnimY);
        animatorSet.start();

        animatorSet.addListener(new AnimatorListener()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // When the expansion ends, the avatar grows and the mask frame is hidden.
                animateAuthorCircleAvatar();
                mAuthorHeaderFrame.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * ViewPropertyAnimator starts without an explicit start call; the content fade begins at the
     * same time and does not wait for the scale.
     */
    private void animateAuthorCircleAvatar()
    {
        mAuthorCircleAvatar.setVisibility(View.VISIBLE);

        mAuthorCircleAvatar.animate()
                .scaleX(AVATAR_SCALE)
                .scaleY(AVATAR_SCALE)
                .setDuration(AVATAR_SCALE_ANIMATION_DURATION);
        showContent();
    }

    // Animate the main content into view.
    private void showContent()
    {
        // Each view fades to full opacity over ALPHA_ANIMATION_DURATION.
        mRecyclerView.animate().alpha(1).setDuration(ALPHA_ANIMATION_DURATION).start();
        mAuthorName.animate().alpha(1).setDuration(ALPHA_ANIMATION_DURATION).start();
        mAuthorTitle.animate().alpha(1).setDuration(ALPHA_ANIMATION_DURATION).start();
    }

    /**
     * No arguments are set; the contributor comes from the host through getContributor.
     */
    public static AuthorPageFragment newInstance()
    {
        AuthorPageFragment fragment = new AuthorPageFragment();
        return fragment;
    }

    // This interface should be implemented by classes that host an AuthorPageFragment object
    public interface AuthorPageParent
    {
        /**
         * Receives the overlay alpha, from 0 to 1, as the header collapses.
         */
        void updateToolbar(float progress);
        void updateBuzzPage(Buzz story);
        void updateBuzzStackForSelectedBuzz(Buzz s);
        /**
         * Read in onCreateView and again in onAuthorUpdated.
         */
        Buzz.Contributor getContributor();
        /**
         * Gates the preview sent by updateBuzzPage.
         */
        boolean isTabLand();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // A host that does not implement AuthorPageParent fails here with a
            // ClassCastException, so the fragment never runs without a parent.
            mAuthorPageParent = (AuthorPageParent) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement BuzzPageFragmentParent");
        }
    }

    @Override
    public void onBuzzSelected(Buzz buzz)
    {
        // Forwards the selection to the host for both its page and its stack.
        if(mAuthorPageParent != null)
        {
            mAuthorPageParent.updateBuzzPage(buzz);
            mAuthorPageParent.updateBuzzStackForSelectedBuzz(buzz);
        }

        // Clears the selected state on the view holder at the adapter's selected index, if that
        // position is currently bound.
        AuthorRecyclerAdapter.AuthorBuzzGridCell vh = getSelectedBuzzViewHolder();
        if(vh != null)
        {
            vh.setSelected(false);
        }
    }

    /**
     * Clamps the header translation between minus the collapsible range and 0. Example: flexible
     * height 600, action bar 150, scroll 200 give y = -200, background offset 400 and alpha
     * 200/450, about 0.44. A scroll of 600 clamps y to -450, the background to 0 and the alpha to
     * 1.
     */
    private void updateSplashView(int scrollY)
    {
        float flexibleRange = mFlexibleSpaceHeight - mActionBarSize;
        int minOverlayTransitionY = mActionBarSize - mFlexibleSpaceHeight;
        // Translate content and overlay:
        float y = Math.min(0, Math.max(minOverlayTransitionY, -scrollY));
        ViewHelper.setTranslationY(mOverlayView, y);
        ViewHelper.setTranslationY(mHeaderContentView, y);

        ViewHelper.setTranslationY(mRecyclerViewBackground, Math.max(0, -scrollY + mFlexibleSpaceHeight));
        // Change alpha of overlay:
        float alpha = Math.min(1, Math.max(0, scrollY / flexibleRange));
        ViewHelper.setAlpha(mOverlayView, alpha);

        mAuthorPageParent.updateToolbar(alpha);
    }

    /**
     * Triggers only on downward scroll, with more pages, when no page is pending. The first
     * visible position in span 0 plus the child count must reach ten less than the list size.
     * Example: size 43, first visible 25 and 8 children give 33 >= 33, so the next page loads.
     */
    private void loadNextPage(int y)
    {
        if(y > 0)
        {
            if(mHasMorePages && !mIsPaginating)
            {
                int[] indexArray = new int[2];

                if(((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPositions(indexArray)[0] + mRecyclerView.getChildCount() >= (mAuthorData.buzzList.size() - 10))
                {
                    showFooter();
                    // mLastPage is incremented before the request, so the callback handles that
                    // page.
                    populateFlow(++mLastPage);
                }
            }
        }
    }

    /**
     * While position 0 is the first visible item in span 0, the offset is the distance the first
     * child has moved above the top. Past that, the full flexible height is used, which keeps the
     * header fully collapsed.
     */
    private void updateGridViewScrollPosition()
    {
        if(mRecyclerView != null && mRecyclerView.getLayoutManager() != null)
        {
            StaggeredGridLayoutManager layoutManager = ((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager());
            int[] indexArray = new int[2];
            layoutManager.findFirstVisibleItemPositions(indexArray);

            if(indexArray[0] == 0)
            {
                View v = layoutManager.getChildAt(0);
                mSplashScrollPos = Math.abs(v != null ? layoutManager.getChildAt(0).getTop() : 0);
            }
            else
            {
                mSplashScrollPos = mFlexibleSpaceHeight;
            }
            updateSplashView(mSplashScrollPos);
        }
    }

    /**
     * Records the avatar's start position on screen, stored as [left, top], so that onViewCreated
     * runs the transition; it must be called before the view is created.
     */
    public void prepareForAppCompatTransition(int top, int left)
    {
        mAvatarTransStartLocation = new int[2];
        mAvatarTransStartLocation[0] = left;
        mAvatarTransStartLocation[1] = top;
    }

    public void onAuthorUpdated()
    {
        // Swaps the author on the existing fragment without recreating it.
        mContributor = mAuthorPageParent.getContributor();
        // The cached blur is the previous author's, so the header fetches the new author's image:
        mHeaderBlur = null;
        setAvatarImages(false);
        updateHeader();
        // Reset scroll:
        ViewHelper.setTranslationY(mOverlayView, 0);
        ViewHelper.setTranslationY(mHeaderContentView, 0);

        // Clears the overlay and toolbar progress to match the reset translation.
        ViewHelper.setAlpha(mOverlayView, 0);
        mAuthorPageParent.updateToolbar(0);
        // Clear existing data (none when the first load failed):
        if(mAuthorData != null)
        {
            mAuthorData.buzzList.clear();
            mAuthorRecyclerAdapter.notifyDataSetChanged();
        }
        // Load new data, from the new author's first page:
        mLastPage = 1;
        loadData();
        // Makes sure the grid and header text are visible for the new author.
        showContent();
    }

    public AuthorRecyclerAdapter.AuthorBuzzGridCell getSelectedBuzzViewHolder()
    {
        // Returns null when the selected position is not currently laid out.
        return (AuthorRecyclerAdapter.AuthorBuzzGridCell) mRecyclerView.findViewHolderForPosition(mAuthorRecyclerAdapter.getSelectedBuzzIndex());
    }

    // Returns last fully visible item index.
    public String findLastVisibleCell()
    {
        // While a page is loading or the footer shows, NO_VISIBLE_CELL is returned; otherwise the
        // result is the last completely visible position in the second span, as a string.
        if(!mIsPaginating && mFooterView.getVisibility() == View.GONE)
        {
            StaggeredGridLayoutManager layoutManager = ((StaggeredGridLayoutManager)mRecyclerView.getLayoutManager());
            int[] positions = new int[2];
            layoutManager.findLastCompletelyVisibleItemPositions(positions);
            return String.valueOf(positions[1]);
        }
        else
        {
            return NO_VISIBLE_CELL;
        }
    }
}
