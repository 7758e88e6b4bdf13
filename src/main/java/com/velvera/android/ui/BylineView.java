/*
 * A RelativeLayout that shows a contributor byline in one of two modes. In contributor mode,
 * populateFrom shows an image, the name and an upper-cased description. It makes the view
 * clickable only when the application's top buzz is not an ad and the description lacks
 * "Community". In more mode, populateMore hides the image and name, shows HTML text and installs
 * the given click listener. mMoreModeShown records that mode, so the next populateFrom removes
 * that listener and clickability before it fills in the contributor.
 */
package com.velvera.android.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvera.android.R;
import com.velvera.android.data.AppData;
import com.velvera.android.data.Buzz;
import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.util.BuzzUtils;

public class BylineView extends RelativeLayout {
    private static final String TAG = BylineView.class.getSimpleName();
    /**
     * The check is a case-sensitive substring match anywhere in the description, so "Community
     * Contributor" matches but "community" does not.
     */
    private static final CharSequence COMMUNITY_CONTRIBUTOR = "Community";

    private FrameLayout authorImageContainer;

    private VolleyNetworkImageView squareImageView;
    private CircularImageView circleImageView;

    private FrameLayout authorMoreContainer;

    private TextView moreAuthorsTextView;

    private TextView authorNameTextView;
    private TextView authorDescriptionTextView;
    /**
     * Null until the first populateFrom, and getContributor returns null until then. It is set
     * near the end of populateFrom and read by isAuthorCommunity and getContributor.
     */
    private Buzz.Contributor mStaff;
    private boolean mAuthorPageTurnedOn;
    /**
     * Set only by populateMore, so populateFrom removes the listener and clickability only when
     * more mode installed them.
     */
    private boolean mMoreModeShown;

    public BylineView(Context context) {
        super(context);
        init();
    }

    public BylineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BylineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates with this as the root, so the layout's views become children of this view. Each
     * constructor calls it, and the child fields it looks up stay null until it runs.
     */
    private void init() {
        inflate(getContext(), R.layout.buzzfeed_byline, this);

        authorImageContainer = (FrameLayout) findViewById(R.id.byline_image_layout);
        authorMoreContainer = (FrameLayout) findViewById(R.id.byline_more_container);
        circleImageView = (CircularImageView) findViewById(R.id.byline_staff_thumbnail);
        squareImageView = (VolleyNetworkImageView) findViewById(R.id.byline_sponsor_thumbnail);

        moreAuthorsTextView = (TextView) findViewById(R.id.byline_more_text);
        authorNameTextView = (TextView) findViewById(R.id.byline_name);
        authorDescriptionTextView = (TextView) findViewById(R.id.byline_description);

        // The name and the more text use the semibold face and the description uses the regular
        // face.
        BuzzFeedApplication.setTypeface(authorNameTextView, BuzzFeedApplication.FONT_PROXIMANOVA_SBOLD);
        BuzzFeedApplication.setTypeface(authorDescriptionTextView, BuzzFeedApplication.FONT_PROXIMANOVA_REGULAR);
        BuzzFeedApplication.setTypeface(moreAuthorsTextView, BuzzFeedApplication.FONT_PROXIMANOVA_SBOLD);
    }

    /**
     * Needs mStaff and its description to be non-null, or it throws NullPointerException.
     * populateFrom calls it only after assigning mStaff.
     */
    private boolean isAuthorCommunity() {
        String desc = mStaff.getBylineDesc();
        return desc.contains(COMMUNITY_CONTRIBUTOR);
    }

    public void populateFrom(Buzz.Contributor staff, boolean isCircleImage, boolean authorPageTurnedOn) {
        mAuthorPageTurnedOn = authorPageTurnedOn;

        authorMoreContainer.setVisibility(View.GONE);
        authorImageContainer.setVisibility(View.VISIBLE);
        authorNameTextView.setVisibility(View.VISIBLE);
        // Removes the listener and clickability that populateMore installed, so a recycled view
        // reused for a contributor does not keep the more action.
        if (mMoreModeShown) {
            mMoreModeShown = false;
            setOnClickListener(null);
            setClickable(false);
        }

        //set author image
        if (staff.getUserImages().size() > 0) {
            // With an empty image list this block is skipped, so both image views keep whatever
            // visibility and image they had before.
            if (isCircleImage) {
                squareImageView.setVisibility(View.GONE);
                circleImageView.setVisibility(View.VISIBLE);
                circleImageView.setImageUrl(staff.getUserImages(), AppData.getVolleyImageLoader());
            } else {
                squareImageView.setVisibility(View.VISIBLE);
                circleImageView.setVisibility(View.GONE);
                squareImageView.setImageUrl(staff.getUserImages(), AppData.getVolleyImageLoader());
            }
        }
        //set author name
        authorNameTextView.setText(staff.getDisplayName());

        //set author description, e.g BuzzFeed Staff
        setAuthorDescriptionText(staff.getBylineDesc());

        // Must be assigned before the isAuthorCommunity call below, which reads mStaff instead of
        // the staff parameter.
        mStaff = staff;

        // Only make the byline clickable if the buzz is not Sponsored and the
        // contributor is not Community; highlight it when author page turned on
        Buzz buzz = BuzzFeedApplication.getState().getTopBuzzOnStack();
        // With no top buzz, an ad buzz or a community description, this method does not set
        // clickability here.
        if (buzz != null && !buzz.isAd() && !isAuthorCommunity()) {
            setClickable(true);
            if (mAuthorPageTurnedOn) {
                authorNameTextView.setTextColor(getResources().getColor(R.color.author_name_text_blue));
                // The ripple background is applied only on Lollipop or later. Older devices get
                // only the blue name colour.
                if (BuzzUtils.hasLollipop()) {
                    setBackgroundResource(R.drawable.accent_ripple_contained);
                }
            }
        }
    }

    public void populateMore(String moreText, String descriptionText, View.OnClickListener clickListener) {
        authorImageContainer.setVisibility(View.GONE);

        authorMoreContainer.setVisibility(View.VISIBLE);
        // The text is parsed as HTML, so markup such as bold tags renders as styling rather than
        // as literal characters.
        moreAuthorsTextView.setText(Html.fromHtml(moreText));
        setAuthorDescriptionText(descriptionText);
        authorNameTextView.setVisibility(View.GONE);
        setClickable(true);
        setOnClickListener(clickListener);
        mMoreModeShown = true;
    }

    public Buzz.Contributor getContributor() {
        return mStaff;
    }

    private void setAuthorDescriptionText(String text) {
        // Uses the default locale, so "Staff Writer" becomes "STAFF WRITER". A null text throws
        // NullPointerException.
        authorDescriptionTextView.setText(text.toUpperCase());
    }
}
