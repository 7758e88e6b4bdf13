/*
 * Feeds an author page RecyclerView laid out as a staggered grid, where position 0 is a header, 1
 * a contact card, 2 a label naming the author, and each later position a Buzz card. The item count
 * is the size of the response's Buzz list, so a card at position i shows list entry i.
 * onCreateViewHolder inflates one layout per view type and onBindViewHolder fills it, making the
 * header, contact and label rows span the full width. Tapping a card passes its Buzz to the
 * registered GridItemSelected handler, stores its position as the selection and sends an analytics
 * event. Taps under one second after the last accepted tap are ignored, selection is drawn only in
 * landscape, and cards animate only when bound at or past the furthest position bound so far.
 */
package com.velvera.android.ui.authorpage;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvera.android.R;
import com.velvera.android.data.AppData;
import com.velvera.android.data.AuthorResponse;
import com.velvera.android.data.Buzz;
import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.ui.ForceAspectNetworkImageView;
import com.velvera.android.ui.VolleyNetworkImageView;
import com.velvera.android.util.BuzzUtils;
import com.velvera.android.util.ContactUtils;

import java.util.List;

public class AuthorRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Minimum gap in milliseconds between two accepted card taps, compared against
     * SystemClock.elapsedRealtime in allowBuzzSelection.
     */
    private static final int DOUBLE_TAP_TIMEOUT = 1000;
    private static final String TAG = AuthorRecyclerAdapter.class.getSimpleName();

    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder; only their being distinct matters to this class.
     */
    public static final int GRID_TYPE_BUZZ = 0;
    public static final int GRID_TYPE_CONTACT = 1;
    public static final int GRID_TYPE_LABEL = 2;
    public static final int GRID_TYPE_HEADER = 4;
    /**
     * Means no selection; while mSelectedPosition holds it, landscape binds leave a card's
     * foreground as it already was.
     */
    public static final int INVALID_INDEX = -1;

    private List<Buzz> mBuzzList;
    private final Context mContext;
    private final AuthorResponse.User mStaff;
    /**
     * Adapter position of the selected card, which starts at 3 (the first position mapped to a
     * Buzz card) and is replaced on each accepted tap.
     */
    protected int mSelectedPosition = 3;
    /**
     * elapsedRealtime of the last accepted tap, starting at 0, so the first tap passes once the
     * device has been up for at least one second.
     */
    private long mLastTapTimestamp;

    private GridItemSelected mGridItemSelected;
    /**
     * Highest position bound so far, so scrolling back over cards already shown does not replay
     * their reveal animation.
     */
    private int mLastSeenPosition = 0;

    /**
     * The list and user are held as given; the list is read on every count and bind, and the user
     * fills the contact and label rows.
     */
    public AuthorRecyclerAdapter(AuthorResponse response, Context context) {
        mBuzzList = response.buzzList;
        mContext = context;
        mStaff = response.user;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items instead of throwing.
        return (getFlowList() == null) ? 0 : getFlowList().size();
    }

    private List<Buzz> getFlowList() {
        return mBuzzList;
    }

    /**
     * Return what type of view based on the type of Item at the list position
     */
    @Override
    public int getItemViewType(int position) {

        // Positions are fixed slots: 0, 1 and 2 are the non-card rows, and every other position,
        // including any past 2, is a Buzz card.
        if (position == 0) {
            return GRID_TYPE_HEADER;
        } else if (position == 1) {
            return GRID_TYPE_CONTACT;
        } else if (position == 2) {
            return GRID_TYPE_LABEL;
        }
        return GRID_TYPE_BUZZ;
    }

    /**
     * animate() marks a holder non-recyclable when the reveal starts, and only onAnimationEnd
     * would undo that, so clearing the animation here returns a card detached mid-reveal to the
     * pool.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder != null && holder.itemView != null) {
            holder.itemView.clearAnimation();
            holder.setIsRecyclable(true);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // Only Buzz cells load network images; their thumbnails were set with
        // setClientWillHandleUnload(true), so the image is released here before the holder is
        // reused.
        if(holder instanceof AuthorBuzzGridCell) {
            ((AuthorBuzzGridCell) holder).clearImage();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;

        // The header needs no holder fields, so it returns early and the three other types share
        // one inflate call.
        if(i == GRID_TYPE_HEADER) {
            v = LayoutInflater.from(mContext).inflate(R.layout.recycler_header, viewGroup, false);

            return new HeaderViewHolder(v);
        }

        int resource;
        if(i == GRID_TYPE_BUZZ) {
            resource = R.layout.buzzfeed_card;
        } else if(i == GRID_TYPE_CONTACT) {
            resource =  R.layout.author_contact_card;
        } else {
            resource = R.layout.author_grid_label;
        }

        v = LayoutInflater.from(mContext).inflate(resource, viewGroup, false);

        // Any type other than BUZZ or CONTACT becomes a label holder.
        return i == GRID_TYPE_BUZZ ? new AuthorBuzzGridCell(v)
                : i == GRID_TYPE_CONTACT ? new ContactInfoGridCell(v) : new LabelGridView(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder == null) {
            return;
        }

        View v = viewHolder.itemView;
        if (viewHolder.getItemViewType() == GRID_TYPE_CONTACT) {
            if (v != null) {
                ContactInfoGridCell vh = (ContactInfoGridCell) viewHolder;
                vh.populateContact();
            }
        } else if (viewHolder.getItemViewType() == GRID_TYPE_BUZZ) {
            if (v != null) {
                AuthorBuzzGridCell vh = (AuthorBuzzGridCell) viewHolder;
                // Select the Buzz grid cell if it is the currently selected cell only in landscape
                if (BuzzUtils.isPortrait(mContext)) {
                    vh.setSelected(false);
                } else if (mSelectedPosition != INVALID_INDEX) {
                    vh.setSelected(i == mSelectedPosition);
                }
                // The list is indexed by the adapter position itself, with no offset for the three
                // non-card rows.
                vh.populateFrom(getFlowList().get(i), i);
                // Animate only newly entered views
                if (i >= mLastSeenPosition) {
                    mLastSeenPosition = i;
                    vh.animate();
                }
            }
        } else if (viewHolder.getItemViewType() == GRID_TYPE_LABEL) {
            LabelGridView labelGridCell = (LabelGridView) viewHolder;
            labelGridCell.populateLabel();

        } else { // Set the header item in the grid to expand the full span
            // The header has no holder method, so full span is set here; the cast requires the
            // RecyclerView to use a StaggeredGridLayoutManager.
            StaggeredGridLayoutManager.LayoutParams layoutParams
                    = (StaggeredGridLayoutManager.LayoutParams) v.getLayoutParams();
            layoutParams.setFullSpan(true);
            v.setLayoutParams(layoutParams);
        }


    }

    /**
     * Debounces card taps; e.g. with a last accepted tap at 5000 ms, a tap at 5600 gives 600 <
     * 1000 and is rejected without moving the timestamp, while a tap at 6100 is accepted.
     */
    private boolean allowBuzzSelection() {
        final String logTag = TAG + ".allowBuzzSelection";
        long timestamp = SystemClock.elapsedRealtime();
        AppData.logDebug(logTag, "Got a click at: " + timestamp + " last was at: " + mLastTapTimestamp);

        if ((timestamp - mLastTapTimestamp) < DOUBLE_TAP_TIMEOUT) {
            AppData.logDebug(logTag, "Preventing double tap");
            return false;
        }

        mLastTapTimestamp = SystemClock.elapsedRealtime();

        return true;
    }

    /**
     * Sends an analytics event for the author page
     */
    private void trackAuthorInfoGA(int labelId, int actionId, String extra) {
        // Both ids are string resources resolved to the event label and action, and the event
        // value is always 0.
        final Resources res = mContext.getResources();
        BuzzFeedApplication.getBuzzFeedTracker().trackEvent(
                        res.getString(labelId), res.getString(actionId), extra, 0L);
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Renders non-empty text as HTML with the regular font and reports whether it did, so callers
     * can hide the row when the value is null or empty.
     */
    private boolean setText(TextView textView, String str) {
        if (!TextUtils.isEmpty(str)) {
            textView.setText(Html.fromHtml(str));
            BuzzFeedApplication
                    .setTypeface(textView, BuzzFeedApplication.FONT_PROXIMANOVA_REGULAR);
            return true;
        }
        return false;
    }

    /**
     * Sets the handler notified when a Buzz card in the grid is selected
     */
    public void setBuzzSelectedHandler(GridItemSelected handler) {
        mGridItemSelected = handler;
    }

    public int getSelectedBuzzIndex() {
        return mSelectedPosition;
    }

    /**
     * Calls out to the {@link com.velvera.android.ui.authorpage.GridItemSelected} interface identifying
     * the {@link Buzz}
     * @param flowItem the {@link Buzz} for the selected position
     */
    private void BuzzSelected(Buzz flowItem) {
        // With no handler registered, a tap still updates the selection and sends the analytics
        // event.
        if(mGridItemSelected != null) {
            mGridItemSelected.onBuzzSelected(flowItem);
        }
    }

    /**
     * The dimension is truncated to whole pixels before halving, e.g. 9.5 px gives 9 and then 4;
     * cards use it as a margin on every side, so neighbouring cards sit about a full spacing
     * apart.
     */
    private int getCardSpacingHalved() {
        Resources resources = mContext.getResources();
        int cardSpacing = (int) resources.getDimension(R.dimen.card_spacing);

        return cardSpacing / 2;
    }

    /**
     * For the Author Feed section this ViewHolder populates an Buzz Item
     */
    public class AuthorBuzzGridCell extends RecyclerView.ViewHolder {
        /**
         * Public so code holding the cell can reach the thumbnail and title directly.
         */
        public VolleyNetworkImageView thumbnailImageView;
        public TextView titleTextView;
        protected float aspectRatio;
        protected float titleFontSize;
        protected String titleFontTypeFace;
        protected CardView cardView;
        protected ImageView videoIconView;
        protected Animation revealAnimation;


        /**
         * Views are looked up once per holder, and each holder loads its own reveal Animation so
         * listeners set in animate() never clash between cells.
         */
        public AuthorBuzzGridCell(View v) {
            super(v);
            thumbnailImageView = (VolleyNetworkImageView) v.findViewById(R.id.thumbnail);
            thumbnailImageView.setAnimateImageLoad(true);
            // The image is not dropped automatically; onViewRecycled calls clearImage to release
            // it.
            thumbnailImageView.setClientWillHandleUnload(true);

            initTitleTextview(v);

            cardView = (CardView) v.findViewById(R.id.card_view);
            int elevation = (int) mContext.getResources().getDimension(
                    R.dimen.cardview_elevation);
            cardView.setCardElevation(elevation);
            videoIconView = (ImageView) v.findViewById(R.id.video_icon);
            revealAnimation = AnimationUtils.loadAnimation(mContext, R.anim.scale_reveal);
        }

        public void clearImage() {
            thumbnailImageView.clearImage();
        }

        private void initTitleTextview(View v) {
            titleTextView = (TextView) v.findViewById(R.id.title);
          }

        /**
         * Populate this item based on a {@link Buzz} at the passed index
         * @param buzz the Buzz to show
         * @param position the adapter position of this item
         */
        private void populateFrom(final Buzz buzz, final int position) {
            // The listener is replaced on each bind so it captures this bind's Buzz and position;
            // the handler is notified before mSelectedPosition changes.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Prevent bad tracking call if user double taps card
                    if(!allowBuzzSelection()) {
                        return;
                    }

                    BuzzSelected(buzz);
                    mSelectedPosition = position;
                    if (!BuzzUtils.isPortrait(mContext)) {
                        setSelected(true);
                    }
                    AuthorRecyclerAdapter.this.trackAuthorInfoGA(R.string.ga_authorpages_category_feed,
                            R.string.ga_authorpages_action_click_post, String.valueOf(mSelectedPosition));
                }
            });

            // Margins are set on every bind because holders are reused and populateContact sets
            // different, negative margins on its own row.
            int padding = getCardSpacingHalved();
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) cardView.getLayoutParams();
            layoutParams.setMargins(padding, padding, padding, padding);

            // The ratio is applied only when the thumbnail view is a ForceAspectNetworkImageView
            // and a Buzz has an image stack.
            aspectRatio = 0.664f;
            titleFontSize = mContext.getResources().getDimension(R.dimen.font_size_card_title);
            titleFontTypeFace = BuzzFeedApplication.FONT_PROXIMANOVA_REGULAR;

            // Below Lollipop no listener is created, so the card keeps whatever touch listener it
            // had.
            View.OnTouchListener rippleListener = createCardViewRippleListener();
            if (rippleListener != null) {
                cardView.setOnTouchListener(rippleListener);
            }

            // With no image stack the thumbnail is left untouched.
            if(buzz.getImageStack() != null) {
                thumbnailImageView.setImageUrl(buzz.getImageStack(),
                        AppData.getVolleyImageLoader());

                if(thumbnailImageView instanceof ForceAspectNetworkImageView) {
                    ((ForceAspectNetworkImageView)thumbnailImageView).setAspectRatio(aspectRatio);
                }
            }

            String title = buzz.getName();
            // A null or empty title leaves titleTextView as it was.
            if(title != null && title.length() > 0) {

                titleTextView.setText(Html.fromHtml(title));
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
                BuzzFeedApplication.setTypeface(titleTextView, titleFontTypeFace);
            }

            String buzzType = buzz.getForm();
            // Matches any form containing the substring "video", not only an exact value.
            if(buzzType != null && buzzType.contains("video")) {
                videoIconView.setVisibility(View.VISIBLE);
            } else {
                videoIconView.setVisibility(View.GONE);
            }
        }

        /**
         * On Lollipop and later, moves the card foreground's hotspot to the touch point on
         * ACTION_DOWN so the ripple starts under the finger; it returns false so the touch still
         * reaches the click listener.
         */
        @TargetApi(21)
        private View.OnTouchListener createCardViewRippleListener() {
            if (!BuzzUtils.hasLollipop()) {
                return null;
            }

            return new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Masking drops the pointer index bits so a down event is recognised whatever
                    // its pointer index.
                    final int action = event.getAction() & MotionEvent.ACTION_MASK;
                    if (action == MotionEvent.ACTION_DOWN) {
                        Drawable foregroundDrawable = cardView.getForeground();
                        if (foregroundDrawable != null) {
                            foregroundDrawable.setHotspot(event.getX(), event.getY());
                        }
                    }
                    return false;
                }
            };
        }


        /**
         * If the Buzz cell backing this view is being viewed in landscape mode
         * we want to set the "selected" style to indicate to the user which story is currently
         * having the Buzz being viewed.
         */
        public void setSelected(boolean selected) {
            // The foreground drawable swapped here is also the one whose hotspot the ripple
            // listener moves.
            if(selected) {
                cardView.setForeground(mContext.getResources().
                        getDrawable(R.drawable.buzzfeed_selector_active));
            } else {
                cardView.setForeground(mContext.getResources().
                        getDrawable(R.drawable.buzzfeed_selector));
            }
        }

        /**
         * The listener is replaced on each call; the holder is kept out of recycling for the
         * length of the reveal so it is not rebound while animating.
         */
        public void animate() {
            revealAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    AuthorBuzzGridCell.this.setIsRecyclable(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    AuthorBuzzGridCell.this.setIsRecyclable(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            cardView.startAnimation(revealAnimation);
        }
    }

    /**
     * Each contact row is a container holding a contact_text_view and an image_view, so the text
     * and icon are found through the container's id.
     */
    private class ContactInfoGridCell extends RecyclerView.ViewHolder {

        private TextView mTaglineTextView;
        private TextView mFacebookTextView;
        private TextView mTwitterTextView;
        private TextView mEmailTextView;

        private View mFacebookContainer;
        private View mTwitterContainer;
        private View mEmailContainer;

        public ContactInfoGridCell(View v) {
            super(v);
            mTaglineTextView = (TextView) v.findViewById(R.id.tag_line);
            mFacebookTextView = (TextView) v.findViewById(R.id.facebook_contact).findViewById(R.id.contact_text_view);
            mTwitterTextView = (TextView) v.findViewById(R.id.twitter_contact).findViewById(R.id.contact_text_view);
            mEmailTextView = (TextView) v.findViewById(R.id.email_contact).findViewById(R.id.contact_text_view);
            mEmailContainer = v.findViewById(R.id.email_contact);
            mTwitterContainer = v.findViewById(R.id.twitter_contact);
            mFacebookContainer = v.findViewById(R.id.facebook_contact);

            ((ImageView) mFacebookContainer.findViewById(R.id.image_view)).setImageDrawable(
                    mContext.getResources().getDrawable(R.drawable.author_facebook));
            ((ImageView) mTwitterContainer.findViewById(R.id.image_view)).setImageDrawable(
                    mContext.getResources().getDrawable(R.drawable.author_twitter));
            ((ImageView) mEmailContainer.findViewById(R.id.image_view)).setImageDrawable(
                    mContext.getResources().getDrawable(R.drawable.author_email));

            // Ripple backgrounds are applied only from API 21, where ripple drawables exist.
            if(BuzzUtils.hasLollipop()) {
                mFacebookContainer.setBackgroundResource(R.drawable.accent_ripple_contained);
                mTwitterContainer.setBackgroundResource(R.drawable.accent_ripple_contained);
                mEmailContainer.setBackgroundResource(R.drawable.accent_ripple_contained);
            }

            // Lets links in the HTML bio respond to taps.
            mTaglineTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        /**
         * Negative left, top and right margins cancel the half spacing so the row reaches the grid
         * edges, while the bottom margin is kept; the three contact setters and the bio run before
         * the click listeners are attached.
         */
        private void populateContact() {
            StaggeredGridLayoutManager.LayoutParams layoutParams
                    = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();

            int padding = getCardSpacingHalved();

            layoutParams.setMargins(-padding, -padding, -padding, layoutParams.bottomMargin);
            layoutParams.setFullSpan(true);
            itemView.setLayoutParams(layoutParams);

            setFaceBookTextView();
            setTwitterTextView();
            setEmailTextView();
            setStaffBio();

            mEmailContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The email click uses the raw address from the user record.
                    ContactUtils.launchEmailIntent(mContext, mStaff.email);
                    AuthorRecyclerAdapter.this
                            .trackAuthorInfoGA(R.string.ga_authorpages_category_header,
                                    R.string.ga_authorpages_action_click_email, "");
                }
            });

            mFacebookContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Facebook click passes the full page URL, not the shortened text shown.
                    String fbPlace = mStaff.facebook_page_url;
                    ContactUtils.launchFacebookIntentForUser(mContext, fbPlace);
                    AuthorRecyclerAdapter.this
                            .trackAuthorInfoGA(R.string.ga_authorpages_category_header,
                                    R.string.ga_actionpages_author_click_facebook, "");
                }
            });

            mTwitterContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Twitter click uses the displayed text, so it receives the "@"-prefixed
                    // handle built by setTwitterTextView.
                    String twitterPlace = mTwitterTextView.getText().toString();
                    ContactUtils.launchTwitterIntentForUser(mContext, twitterPlace);
                    AuthorRecyclerAdapter.this
                            .trackAuthorInfoGA(R.string.ga_authorpages_category_header,
                                    R.string.ga_actionpages_author_click_twitter, "");
                }
            });
        }

        private void setEmailTextView() {
            // An empty address hides the whole email container through hideView.
            if (!setText(mEmailTextView, mStaff.email)) {
                hideView(mEmailTextView);
            }
        }

        private void setStaffBio() {
            // An empty bio hides only the tagline view itself, not its parent.
            if (!setText(mTaglineTextView, mStaff.bio)) {
                mTaglineTextView.setVisibility(View.GONE);
            }
        }

        private void setTwitterTextView() {
            String twitter = mStaff.twitter_page_url;
            // The handle is everything after the last slash, so a value ending in "/name" shows
            // "@name" and one ending in a slash shows only "@"; twitter_page_url must be non-null.
            int atLocation = twitter.lastIndexOf('/');
            if (atLocation != -1) {
                setText(mTwitterTextView, "@" + twitter.substring(atLocation + 1));
            } else {
                hideView(mTwitterTextView);
            }
        }

        private void setFaceBookTextView() {
            String fb = mStaff.facebook_page_url;
            // The text after the first dot is shown, e.g. "a.b/c" becomes "b/c"; a value with no
            // dot hides the row, and facebook_page_url must be non-null.
            int atLocation = fb.indexOf('.');
            if (atLocation != -1) {
                setText(mFacebookTextView, fb.substring(atLocation+1));
            } else {
                hideView(mFacebookTextView);
            }
        }

        /**
         * Hides the text view's parent, the contact container, so the icon disappears with the
         * text; the parent must be a View.
         */
        private void hideView(View view) {
            ((View)view.getParent()).setVisibility(View.GONE);
        }


    }

    /**
     * Full-width row showing a prefix string followed by the author's display name.
     */
    private class LabelGridView extends RecyclerView.ViewHolder {
        private TextView mLabelText;

        public LabelGridView(View v) {
            super(v);
            mLabelText = (TextView) v.findViewById(R.id.label_text_field);
        }

        private void populateLabel() {
            StaggeredGridLayoutManager.LayoutParams layoutParams
                    = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            itemView.setLayoutParams(layoutParams);

            // Concatenating with a String converts the Spanned from Html.fromHtml to plain text,
            // so entities in the name are decoded but any markup styling is dropped.
            mLabelText.setText(mContext.getString(R.string.author_label_cell_prefix) + Html.fromHtml(mStaff.display_name));
            BuzzFeedApplication.setTypeface(mLabelText, BuzzFeedApplication.FONT_PROXIMANOVA_REGULAR);
        }
    }
}
