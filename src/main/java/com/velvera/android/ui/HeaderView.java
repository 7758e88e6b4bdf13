/*
 * Renders a post's header (title, HTML blurb, timestamps, bulleted summary lines and contributor
 * bylines) and animates its parts into view. A caller fills it with populateFrom, hides parts with
 * prepareAnimate, then reveals them with startAnimate's staggered offsets; the title can instead
 * travel as a shared element between screens. initByline builds the contributor rows: with more
 * than two contributors and the list not yet expanded, only the first is shown, plus a "more" row
 * that onMoreAuthorsClicked expands, and that expanded flag survives instance-state saves. onClick
 * routes each tap by the row's tag, either to expansion or to the author page, which an A/B
 * experiment run from the constructor switches on.
 */
package com.velvera.android.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvera.android.R;
import com.velvera.android.activity.AuthorPageActivity;
import com.velvera.android.activity.Main;
import com.velvera.android.data.AppData;
import com.velvera.android.data.Buzz;
import com.velvera.android.data.Buzz.Contributor;
import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.data.BuzzState;
import com.velvera.android.util.BuzzFeedTracker;
import com.velvera.android.util.ViewUtils;
import com.velvera.androidabframework.VariationBlockInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeaderView extends RelativeLayout implements View.OnClickListener
{
	private static final String        TAG                      = HeaderView.class.getSimpleName();

    public static final String         MORE_AUTHORS_TAG         = "MoreAuthorsTag";
    private static final String        BYLINE_TAG               = "BylineTag";
    /**
     * HTML entity placed before small overflow counts; see getMoreCountText.
     */
    private static final String        MORE_PLUS                = "&#43;";
    /**
     * HTML entities put before each bulleted line and parsed together with it by Html.fromHtml in
     * setBulletedText.
     */
    private final static String        BULLET_START             = "&#8226; &nbsp;";
    /**
     * Largest movement, in MotionEvent coordinate units and on either axis, that
     * shouldDispatchEvent still treats as a tap.
     */
    private static final int           CLICK_THRESHOLD          = 20;
    /**
     * Compared with the first contributor's byline description to block author-page navigation.
     */
    public static final String         COMMUNITY_CONTRIBUTOR    = "Community Contributor";

    private List<Contributor>          mContributors;
    private TextView                   mName, mBlurb, mPostedOn, mLastUpdated;
    private LinearLayout               mBylineContainer, mBulletedDekContainer, mBylineMoreContainer;
    /**
     * Separate instances of one reveal animation, so each view keeps its own start offset from
     * startAnimate; a single shared instance would carry only one offset.
     */
    private Animation                  mBlurbReveal, mBylineReveal, mNameReveal, mPostedOnReveal, mLastUpdatedReveal, mBulletedDekReveal,
                                       mBylineMoreReveal;
    /**
     * Cached by populateFrom so startAnimate knows which optional parts to reveal; mIsAd is also
     * passed, negated, to every contributor BylineView.
     */
    private boolean                    mHasLastUpdated, mHasBulletedDeks, mIsAd;
    /**
     * Per-row stagger of the contributor expansion, in milliseconds, also used to size the resize
     * duration.
     */
    private static final int           BYLINE_ANIM_DURATION     = 100;
    /**
     * Pixel cap on content width, applied by onMeasure through side padding; zero turns the cap
     * off.
     */
    private int                        mMaxWidth                = 0;
    /**
     * Start point and tap flag of the current gesture, kept between events by shouldDispatchEvent.
     */
    private float                      mStartX;
    private float                      mStartY;
    private boolean                    mIsOnClick;
    /**
     * Set once the byline list has been expanded; makes initByline show every contributor and is
     * kept in saved instance state.
     */
    private boolean                   mShowedMultiAuthor       = false;
    /**
     * Set only by the experiment's turn_on block; gates contributor clicks and is handed to each
     * BylineView when it is built.
     */
    private boolean mAuthorPageTurnedOn               = false;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflate(getContext(), R.layout.buzzfeed_header, this);

        mName = (TextView) findViewById(R.id.name);
        BuzzFeedApplication.setTypeface(mName, BuzzFeedApplication.FONT_PROXIMANOVA_LIGHT);

        mBlurb = (TextView) findViewById(R.id.blurb);
        // Lets links in the HTML blurb respond to taps; touches reach the blurb through
        // onTouchEvent.
        mBlurb.setMovementMethod(new BuzzLinkMovementMethod());
        BuzzFeedApplication.setTypeface(mBlurb, BuzzFeedApplication.FONT_PROXIMANOVA_REGULAR);

        mPostedOn = (TextView) findViewById(R.id.posted);
        BuzzFeedApplication.setTypeface(mPostedOn, BuzzFeedApplication.FONT_PROXIMANOVA_REGULAR);

        mLastUpdated = (TextView) findViewById(R.id.last_updated);
        BuzzFeedApplication.setTypeface(mLastUpdated, BuzzFeedApplication.FONT_PROXIMANOVA_SBOLD);

        mBulletedDekContainer = (LinearLayout) findViewById(R.id.bulleted_dek_container);
        mBylineContainer = (LinearLayout) findViewById(R.id.byline_list);
        mBylineMoreContainer = (LinearLayout) findViewById(R.id.byline_more_list_container);

        // getDimension returns pixels; the cast truncates any fraction.
        mMaxWidth = (int) getResources().getDimension(R.dimen.header_max_width);

        mBlurbReveal = AnimationUtils.loadAnimation(getContext(), R.anim.scale_reveal_reverse);
        mBylineReveal = AnimationUtils.loadAnimation(getContext(), R.anim.scale_reveal_reverse);
        mBylineMoreReveal = AnimationUtils.loadAnimation(getContext(), R.anim.scale_reveal_reverse);
        mNameReveal = AnimationUtils.loadAnimation(getContext(), R.anim.scale_reveal_reverse);
        mPostedOnReveal = AnimationUtils.loadAnimation(getContext(), R.anim.scale_reveal_reverse);
        mLastUpdatedReveal = AnimationUtils.loadAnimation(getContext(), R.anim.scale_reveal_reverse);
        mBulletedDekReveal = AnimationUtils.loadAnimation(getContext(), R.anim.scale_reveal_reverse);

        setBackgroundColor(getResources().getColor(R.color.white));

        // Run last so mAuthorPageTurnedOn can be set before populateFrom builds any bylines, which
        // read the flag.
        setAuthorPageEnabled(context);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The blurb sees every event so its links work; the byline containers get events only
        // while the gesture still counts as a tap.
        ViewUtils.dispatchTouchEventToView(event, mBlurb);

        if (shouldDispatchEvent(event))
        {
            ViewUtils.dispatchTouchEventRecursive(event, mBylineContainer);
            ViewUtils.dispatchTouchEventRecursive(event, mBylineMoreContainer);
        }

        // The return value comes from RelativeLayout whatever the children did with the forwarded
        // event.
        return super.onTouchEvent(event);
    }

    private boolean shouldDispatchEvent(MotionEvent ev)
    {
        boolean isClick = true;

        // Masking drops the pointer-index bits so multi-touch variants match the base actions.
        switch (ev.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture resets the start point and assumes a tap until a move proves
                // otherwise.
                mStartX = ev.getX();
                mStartY = ev.getY();
                mIsOnClick = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel is forwarded only if no move passed the threshold: a press at (100,
                // 100) dragged to (100, 125) moves 25 on y, above 20, so the release is not
                // forwarded.
                return mIsOnClick;
            case MotionEvent.ACTION_MOVE:
                // Once cleared, the flag stays false until the next down event.
                if (mIsOnClick && (Math.abs(mStartX - ev.getX()) > CLICK_THRESHOLD || Math.abs(mStartY - ev.getY()) > CLICK_THRESHOLD))
                {
                    mIsOnClick = false;
                }
                break;
        }

        // Down events, small moves and any other action fall through here with the current flag.
        return isClick && mIsOnClick;
    }

    public void populateFrom(Buzz buzzItem)
    {
        // setText hides each field whose value is null.
        setText(mName, buzzItem.getHeaderName(), false);
        setText(mBlurb, buzzItem.getHeaderBlurb(), true);
        setText(mPostedOn, buzzItem.getFormattedTimestamp(), false);
        // Last-updated text is written only when present; otherwise the view keeps whatever text
        // and visibility it had.
        if (buzzItem.hasLastUpdated())
        {
            setText(mLastUpdated, buzzItem.getFormattedLastUpdatedTimestamp(), false);
        }

        // Deks are added only into an empty container, so repeated populateFrom calls do not
        // duplicate them.
        if (buzzItem.hasBulletedDek() && mBulletedDekContainer.getChildCount() == 0)
        {
            List<String> deks = buzzItem.getBulletedDeks();

            // With no list of single lines, the whole dek is shown as one HTML block, without the
            // bullet prefix.
            if(deks == null || deks.size() == 0)
            {
                TextView dek = generateBulletedTextView();
                setText(dek, buzzItem.getBulletedDekHtml(), true);
                mBulletedDekContainer.addView(dek);
            }
            else
            {
                for (String deksString : deks)
                {
                    TextView dek = generateBulletedTextView();
                    setBulletedText(dek, deksString);
                    mBulletedDekContainer.addView(dek);
                }
            }
        }

        // Flags are cached for startAnimate, which is not given the Buzz.
        mHasLastUpdated = buzzItem.hasLastUpdated();
        mHasBulletedDeks = buzzItem.hasBulletedDek();
        mHasLastUpdated = buzzItem.hasLastUpdated();
        mIsAd = buzzItem.isAd();
        // initByline reads mContributors, so it must be assigned first.
        mContributors = buzzItem.getContributors();
        initByline();
    }

    public void startAnimate(ParallaxPageView.AnimationStyle animType)
    {
        // Disable Name animation when doing the shared element transition
        if (animType == ParallaxPageView.AnimationStyle.STANDARD)
        {
            mName.setVisibility(View.VISIBLE);
            mName.startAnimation(mNameReveal);
        }

        mBlurb.setVisibility(View.VISIBLE);
        // Offsets in milliseconds stagger the reveal: name 0, blurb 50, posted 100, last updated
        // 150, deks and bylines 200, more row 250.
        mBlurbReveal.setStartOffset(50);
        mBlurb.startAnimation(mBlurbReveal);
        mPostedOn.setVisibility(View.VISIBLE);
        mPostedOnReveal.setStartOffset(100);
        mPostedOn.startAnimation(mPostedOnReveal);

        // Optional parts are revealed only when populateFrom found them; otherwise they stay as
        // prepareAnimate left them.
        if (mHasLastUpdated)
        {
            mLastUpdated.setVisibility(View.VISIBLE);
            mLastUpdatedReveal.setStartOffset(150);
            mLastUpdated.startAnimation(mLastUpdatedReveal);
        }

        if (mHasBulletedDeks)
        {
            mBulletedDekContainer.setVisibility(View.VISIBLE);
            mBulletedDekReveal.setStartOffset(200);
            mBulletedDekContainer.startAnimation(mBulletedDekReveal);
        }

        mBylineContainer.setVisibility(View.VISIBLE);
        mBylineReveal.setStartOffset(200);
        mBylineContainer.startAnimation(mBylineReveal);

        mBylineMoreContainer.setVisibility(View.VISIBLE);
        mBylineMoreReveal.setStartOffset(250);
        mBylineMoreContainer.startAnimation(mBylineMoreReveal);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void prepareSharedElementAnimation(List<String> names, Map<String,View> sharedElements)
    {
        // Transition names exist only from Lollipop on, so older devices get no shared title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            mName.setTransitionName("main:header:text");
            // The key matches the transition name just set, mapping it to the title view for the
            // shared transition.
            sharedElements.put("main:header:text", mName);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onFinishSharedElementAnimation()
    {
        // Clearing the name takes the title out of the finished transition.
        mName.setTransitionName(null);
    }

    public void prepareAnimate(ParallaxPageView.AnimationStyle animType)
    {
        // Call before startAnimate, which reveals what this hides; for a shared-element transition
        // the name stays visible.
        if (animType == ParallaxPageView.AnimationStyle.STANDARD)
        {
            mName.setVisibility(View.INVISIBLE);
        }
        mBlurb.setVisibility(View.INVISIBLE);
        mBylineContainer.setVisibility(View.INVISIBLE);
        mPostedOn.setVisibility(View.INVISIBLE);
        mLastUpdated.setVisibility(View.INVISIBLE);
        // GONE rather than INVISIBLE, so deks take no space until startAnimate shows them.
        mBulletedDekContainer.setVisibility(View.GONE);
        mBylineMoreContainer.setVisibility(View.INVISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void finishAnimate(ParallaxPageView.AnimationStyle animType)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Same clearing as onFinishSharedElementAnimation, guarded by SDK level.
            mName.setTransitionName(null);
        }
    }

    public TextView getTitle()
    {
        // The title view, which is also the shared element.
        return mName;
    }

    private void setText(TextView view, String textString, boolean isHtml)
    {
        // Null hides the view; an empty string still shows it, just with no text.
        if (textString != null)
        {
            view.setVisibility(View.VISIBLE);
            view.setText(isHtml ? Html.fromHtml(textString) : textString);
        }
        else
        {
            view.setVisibility(View.GONE);
        }
    }

    private void setBulletedText(TextView view, String dek)
    {
        // The bullet entities are prepended before parsing so they render as part of the line.
        SpannableString label = new SpannableString(Html.fromHtml(BULLET_START + dek));
        // First-line margin 0 and rest-line margin bulleted_dek_indent: wrapped lines are indented
        // while the first line, which holds the bullet, is not.
        label.setSpan(new LeadingMarginSpan.Standard(0, getResources().getDimensionPixelSize(R.dimen.bulleted_dek_indent)), 0, label.length(), 0);
        view.setText(label, TextView.BufferType.SPANNABLE);
    }

    private TextView generateBulletedTextView()
    {
        TextView textView = new TextView(getContext());
        BuzzFeedApplication.setTypeface(textView, BuzzFeedApplication.FONT_PROXIMANOVA_SBOLD);

        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.bulleted_dek_margin);
        // Margin on the left, top and bottom only; none on the right.
        parms.setMargins(margin, margin, 0, margin);
        textView.setLayoutParams(parms);
        // getDimension already returns pixels, so the size is set in PX to avoid scaling it again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.header_view_text_size));
        textView.setTextColor(getResources().getColor(R.color.font_color_md));

        return textView;
    }

    private void initByline()
    {
        // With no contributors the existing rows are left as they are.
        if(mContributors == null || mContributors.size() == 0)
        {
            return;
        }

        // Both containers are cleared so a rebuild does not duplicate rows.
        mBylineContainer.removeAllViews();
        mBylineMoreContainer.removeAllViews();

        // One or two contributors are shown in full, with no more row.
        if (mContributors.size() <= 2)
        {
            for (Contributor contributor : mContributors)
            {
                View byline = generateByline(contributor);
                byline.setOnClickListener(this);
                mBylineContainer.addView(byline);
            }
        }
        else
        {
            for (int i = 0; i < mContributors.size(); i++)
            {
                View view = generateByline(mContributors.get(i));
                int vis;

                // Collapsed layout for three or more: first row shown and clickable, second
                // INVISIBLE so it keeps its space, the rest GONE; once expanded every row is shown
                // and clickable. For 4 contributors collapsed: visible, invisible, gone, gone.
                if (i == 0 || mShowedMultiAuthor)
                {
                    vis = View.VISIBLE;
                    view.setOnClickListener(this);
                }
                else if (i == 1)
                {
                    vis = View.INVISIBLE;
                }
                else
                {
                    vis = View.GONE;
                }

                view.setVisibility(vis);
                mBylineContainer.addView(view);
            }

            // The more row counts everyone but the first, so 4 contributors give 3. Its index is
            // childCount - 1, which after removeAllViews is -1, and addView treats -1 as append.
            if (!mShowedMultiAuthor)
            {
                mBylineMoreContainer.addView(generateMoreAuthorsByline(mContributors.size() - 1), mBylineMoreContainer.getChildCount() - 1);
            }
        }
    }

    /*
       Experiment: Author Page Turn On
       In the test group, tapping a contributor in a post opens that
       contributor's author page. The control group keeps it off.
    */
    public void setAuthorPageEnabled(final Context context)
    {
        final String TAG = HeaderView.TAG + ".setAuthorPageEnabled";
        final String TAG_AB = TAG + ".ABExperimentAuthorPage";

        // Anonymous HashMap subclass filled in its initializer; the keys are the variant names the
        // experiment manager chooses among.
        HashMap<String, VariationBlockInterface> abVariationBlockMap = new HashMap<String, VariationBlockInterface>()
        {{
                put("turn_on", new VariationBlockInterface()
                {
                    @Override
                    public void executeBlock()
                    {
                        // Only this variant sets the flag; under default it keeps its initial
                        // false.
                        mAuthorPageTurnedOn = true;
                        // track the test registration only once
                        BuzzFeedApplication application = (BuzzFeedApplication) context.getApplicationContext();
                        BuzzFeedTracker tracker = BuzzFeedApplication.getBuzzFeedTracker();
                        // The AppData flag is shared app-wide, so the registration event is sent
                        // once until that flag is reset, not once per header.
                        if (!AppData.hasTrackedTestRegistration)
                        {
                            tracker.trackEvent(
                                    context.getString(R.string.ga_category_ab),
                                    context.getString(R.string.ga_authorpages_ab_action),
                                    context.getString(R.string.ga_authorpages_ab_label),
                                    0
                            );
                            AppData.hasTrackedTestRegistration = true;
                        }
                        AppData.logInfo(TAG_AB, "Test Group: Author Page turned on");
                    }
                });
                put("default", new VariationBlockInterface()
                {
                    @Override
                    public void executeBlock()
                    {
                        AppData.logInfo(TAG_AB, "Control Group: Author Pages remain at default setting");
                    }
                });
            }};

        // Hands both variants to the experiment manager under the experiment key; which block runs
        // is the manager's choice.
        BuzzFeedApplication.getExperimentManager().conductExperiment("author_page_turn_on", abVariationBlockMap);

    }

    private void onMoreAuthorsClicked()
    {
        // Ignored once expanded, so repeat taps do nothing.
        if(mContributors == null || mContributors.size() == 0 || mShowedMultiAuthor)
        {
            return;
        }

        // Set before animating so saved state and later initByline calls see the expanded list.
        mShowedMultiAuthor = true;
        Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.byline_more_out);
        a.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The more row leaves the layout only after its out animation ends.
                mBylineMoreContainer.setVisibility(View.GONE);
            }
        });
        mBylineMoreContainer.startAnimation(a);
        // Rows from index 1 animate in one by one, row i starting i * 100 ms late; with 4
        // contributors, rows 1 to 3 start at 100, 200 and 300 ms.
        for (int i = 1; i < mBylineContainer.getChildCount(); i++)
        {
            final Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.byline_additional_contrib_in);
            final int finalI = i;
            anim.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                    // Shown at start because collapsed rows were INVISIBLE or GONE.
                    mBylineContainer.getChildAt(finalI).setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    mBylineContainer.getChildAt(finalI).setVisibility(VISIBLE);
                                // Each finishing row attaches this listener to every row, since
                                // rows hidden at build time had none.
                                for (int tempi = 0; tempi < mBylineContainer.getChildCount(); tempi++)
                            {
                                mBylineContainer.getChildAt(tempi).setOnClickListener(HeaderView.this);
                            }
                }
            });
            anim.setStartOffset((i) * BYLINE_ANIM_DURATION);
            mBylineContainer.getChildAt(i).startAnimation(anim);

        }

        // The container grows to one min-height row per contributor over (n - 1) * 100 ms: 4
        // contributors give 4 rows over 300 ms, the last row's start offset.
        final ResizeHeightAnimation resizeAnimation = new ResizeHeightAnimation(mBylineContainer, mContributors.size() * getResources().getDimensionPixelSize(R.dimen.byline_min_height));
        resizeAnimation.setInterpolator(new AccelerateInterpolator());
        resizeAnimation.setDuration((mContributors.size() - 1) * BYLINE_ANIM_DURATION);
        mBylineContainer.startAnimation(resizeAnimation);


    }

    private View generateByline(Contributor contributor)
    {
        BylineView byline = new BylineView(getContext());
        // The ad flag and mAuthorPageTurnedOn are read at build time, so later changes affect only
        // rebuilt rows.
        byline.populateFrom(contributor, !mIsAd, mAuthorPageTurnedOn);
        // The tag lets onClick tell contributor rows from the more row.
        byline.setTag(BYLINE_TAG);
        return byline;
    }

    private View generateMoreAuthorsByline(int moreCount)
    {
        BylineView byline = new BylineView(getContext());
        byline.populateMore(getMoreCountText(moreCount), getMoreDescriptionText(moreCount), this);
        byline.setTag(MORE_AUTHORS_TAG);
        return byline;
    }

    private String getMoreCountText(int count)
    {
        // Counts below 10 get the MORE_PLUS prefix, so 3 becomes MORE_PLUS followed by 3; 12 gives
        // plain "12".
        return count < 10 ? MORE_PLUS + count : Integer.toString(count);
    }

    private String getMoreDescriptionText(int count)
    {
        // The resource string is a format that takes the count.
        String text = String.format(getResources().getString(R.string.byline_view_more), count);
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int padding;

        // When the offered width exceeds the cap, equal side padding centres content at the cap:
        // width 1200 and cap 800 give 200 on each side. Padding is set before super so children
        // are measured with it.
        if (mMaxWidth > 0 && mMaxWidth < measuredWidth)
        {
            padding = (measuredWidth - mMaxWidth) / 2;
            setPadding(padding, 0, padding, 0);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v)
    {
        // Dispatch by tag: the more row expands the list, and contributor rows open the author
        // page only when the experiment enabled it.
        if (v.getTag().equals(MORE_AUTHORS_TAG))
        {
            onMoreAuthorsClicked();
        }
        else if (v.getTag().equals(BYLINE_TAG) && mAuthorPageTurnedOn)
        {
            onBylineClicked(v);
        }
    }

    private void onBylineClicked(View view)
    {

        BuzzState state = BuzzFeedApplication.getState();
        Buzz currentBuzz = null;

        // The checks use the top Buzz on the app state stack, not the contributors this header was
        // built from.
        if (state != null)
        {
            currentBuzz = state.getTopBuzzOnStack();
        }

        if (currentBuzz != null && !currentBuzz.getContributors().isEmpty())
        {

            // If the buzz is an ad or its first contributor is a
            // Community Contributor, we should not proceed
            if (currentBuzz.isAd() ||
                currentBuzz.getContributors().get(0).getBylineDesc().equals(COMMUNITY_CONTRIBUTOR))
            {
                return;
            }

            // Already on an author page: that page switches author in place instead of a new
            // activity starting.
            if (getContext() instanceof AuthorPageActivity)
            {

                BylineView bylineView = (BylineView) view;
                Contributor c = bylineView.getContributor();

                // GA tracker
                BuzzFeedTracker tracker = BuzzFeedApplication.getBuzzFeedTracker();
                // The event name is the screen-view string with the contributor's display name
                // appended.
                tracker.trackEvent(getResources().getString(R.string.ga_authorpages_event_screen_view) + c.getDisplayName(), "", "", 0);

                // Only change the author if a different contributor than the current one was clicked.
                if (c != ((AuthorPageActivity) getContext()).getContributor())
                {
                    // Reached when the clicked contributor is a different object from the page's;
                    // the check compares references, not contents. The avatar's screen position
                    // goes along with it.
                    View avatar = view.findViewById(R.id.byline_staff_thumbnail);
                    int[] avatarLocation = new int[2];
                    avatar.getLocationOnScreen(avatarLocation);
                    ((AuthorPageActivity) getContext()).changeAuthor(c, avatarLocation);

                }

            }
            else
            {
                // From any other screen a new author page is launched.
                setTransitionCompat(view);
            }

        }

    }

    private void setTransitionCompat(View view)
    {
        // Seek out the object with the R.id.byline_staff_thumbnail and get its
        // location on the screen, so that we can tell the Author Page where to
        // position the avatar at the start of the animation.
        View avatar = view.findViewById(R.id.byline_staff_thumbnail);
        // getLocationOnScreen fills x then y, sent as the left and top extras.
        int[] avatarLocation = new int[2];
        avatar.getLocationOnScreen(avatarLocation);

        Intent intent = new Intent(getContext(), AuthorPageActivity.class);
        intent.putExtra("CONTRIBUTOR", ((com.velvera.android.ui.BylineView) view).getContributor());
        intent.putExtra("AVATAR_LOCATION_LEFT", avatarLocation[0]);
        intent.putExtra("AVATAR_LOCATION_TOP", avatarLocation[1]);
        // The context must be a Main activity for the cast that follows;
        // overridePendingTransition(0, 0) turns off the default window animation.
        getContext().startActivity(intent);
        ((Main) getContext()).overridePendingTransition(0, 0);
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        // Only the expanded flag is saved; everything else is rebuilt by populateFrom.
        Parcelable superState = super.onSaveInstanceState();
        HeaderViewSaveState ss = new HeaderViewSaveState(superState);
        ss.showedMultipleAuthors = mShowedMultiAuthor;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        // State of any other type goes straight to the superclass.
        if (!(state instanceof HeaderViewSaveState))
        {
            super.onRestoreInstanceState(state);
            return;
        }
        HeaderViewSaveState ss = ((HeaderViewSaveState) state);
        super.onRestoreInstanceState(ss.getSuperState());
        // The flag takes effect at the next initByline, which runs from populateFrom.
        mShowedMultiAuthor = ss.showedMultipleAuthors;
    }

    /**
     * Parcelable holder that adds one flag to the view's base saved state.
     */
    static class HeaderViewSaveState extends BaseSavedState
    {
        boolean showedMultipleAuthors;

        HeaderViewSaveState(Parcelable superState)
        {
            super(superState);
        }

        private HeaderViewSaveState(Parcel in)
        {
            super(in);
            // Reads the byte that writeToParcel writes after the super state, in the same order.
            showedMultipleAuthors = (in.readByte() != 0);
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            out.writeByte((byte) (showedMultipleAuthors ? 1 : 0));
        }

        // Standard creator code
        public static final Parcelable.Creator<HeaderViewSaveState> CREATOR
                = new Parcelable.Creator<HeaderViewSaveState>()
        {
            public HeaderViewSaveState createFromParcel(Parcel in)
            {
                // CREATOR is how the Parcelable framework rebuilds this state from a parcel.
                return new HeaderViewSaveState(in);
            }

            public HeaderViewSaveState[] newArray(int size)
            {
                return new HeaderViewSaveState[size];
            }
        };
    }

}
