/*
 * Maps each FlowItem in the base adapter's list to an integer view type, builds the matching card
 * holder for that number, and reports display events to a card listener as cards attach to the
 * window. getItemViewType tries the SpiceType names first and falls back to the BuffetType names,
 * and onCreateViewHolder turns the resulting number into a layout and holder class, throwing for
 * any number it does not handle. Two views, the fallback web view and the bottom custom view, are
 * built elsewhere and handed in through setters, and must be set before items of those types are
 * created. The adapter also keeps per-position image reveal state for the cards it passes itself
 * to, the furthest position displayed, and an optional related-content list read by the divider
 * decoration.
 */
package com.velvera.spicerack.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.velvera.common.ui.adapter.SpicyBaseAdapter;
import com.velvera.common.ui.holder.AdPlaceholderCard;
import com.velvera.common.ui.holder.AwarenessAdCard;
import com.velvera.common.ui.holder.DisplayAdCard;
import com.velvera.common.ui.holder.FeedTrendingCard;
import com.velvera.common.ui.holder.PostAdCard;
import com.velvera.common.ui.holder.PostCard;
import com.velvera.common.ui.holder.PromoAdCard;
import com.velvera.common.ui.holder.PublisherAdCard;
import com.velvera.common.ui.holder.SpicyViewHolder;
import com.velvera.common.ui.holder.VideoCard;
import com.velvera.resources.R;
import com.velvera.spicerack.data.factory.SpiceType;
import com.velvera.spicerack.data.model.SubBuzz;
import com.velvera.spicerack.ui.holder.CorrectionUpdateCard;
import com.velvera.spicerack.ui.holder.CustomCard;
import com.velvera.spicerack.ui.holder.EmptyCard;
import com.velvera.spicerack.ui.holder.FallBackCard;
import com.velvera.spicerack.ui.holder.GifCard;
import com.velvera.spicerack.ui.holder.HeaderCard;
import com.velvera.spicerack.ui.holder.ImageCard;
import com.velvera.spicerack.ui.holder.InstagramCard;
import com.velvera.spicerack.ui.holder.LinkCard;
import com.velvera.spicerack.ui.holder.LoadingCard;
import com.velvera.spicerack.ui.holder.PhotosetArticleCard;
import com.velvera.spicerack.ui.holder.PhotosetListCard;
import com.velvera.spicerack.ui.holder.PollQuizCard;
import com.velvera.spicerack.ui.holder.TextCard;
import com.velvera.spicerack.ui.holder.TweetCard;
import com.velvera.spicerack.ui.holder.YouTubeCard;
import com.velvera.spicerack.ui.itemdecoration.RelatedContentDividerDecoration;
import com.velvera.spicerack.ui.protocol.SpicyCardListener;
import com.velvera.spicerack.ui.view.SpicyWebView;
import com.velvera.toolkit.content.AdContent;
import com.velvera.toolkit.content.AwarenessContent;
import com.velvera.toolkit.content.BuffetType;
import com.velvera.toolkit.content.DisplayAdContent;
import com.velvera.toolkit.content.FlowItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * RecyclerView Adapter for the card view list
 */
public class SpicyAdapter extends SpicyBaseAdapter implements ImageCard.TapToRevealListener,
        RelatedContentDividerDecoration.RelatedContentListHelper {

    /**
     * Returned by both type lookups when a name matches no handled constant, and the starting
     * value of mLastItemDisplayed; it must stay outside the ViewType numbers so it never collides
     * with a real type.
     */
    private static final int NOT_SET = -1;
    /**
     * FALLBACK holders wrap this exact instance instead of inflating a layout, so it must be set
     * before a FALLBACK item is created.
     */
    private SpicyWebView mFallbackView;
    /**
     * CUSTOM_BOTTOM holders wrap this exact instance, so it must be set before that item is
     * created.
     */
    private View mBottomCustomView;
    /**
     * Positions the user tapped to reveal; entries are added but never removed in this class, so
     * they outlive rebinding and recycling.
     */
    private Set<Integer> revealedImagePositions = new HashSet<>();
    /**
     * Read by the divider decoration; null means there is no related-content section to detect.
     */
    @Nullable
    private List<FlowItem> mRelatedContentList;

    /**
     * Highest adapter position attached to the window so far; it only grows.
     */
    private int mLastItemDisplayed = NOT_SET;

    public void setFallback(SpicyWebView view) {
        mFallbackView = view;
    }

    public void setBottomCustomView(View view) {
        mBottomCustomView = view;
    }

    /**
     * View type numbers given to RecyclerView; each must be distinct, since RecyclerView keeps a
     * separate recycled pool per number and never rebinds a holder of one type to an item of
     * another. Several types share a layout and differ only in holder class or a flag, for example
     * FEED_POST and FEED_TRENDING both inflate card_post.
     */
    public static class ViewType{
        public static final int CORRECTION = 1;
        public static final int CUSTOM_BOTTOM = 2;
        public static final int EMBED = 3;
        public static final int EMPTY = 4;
        public static final int FALLBACK = 5;
        public static final int FEED_POST = 6;
        public static final int FEED_TRENDING = 7;
        public static final int GIF_VIDEO_ARTICLE = 8;
        public static final int GIF_VIDEO_LIST = 9;
        public static final int HEADER = 10;
        public static final int IMAGE_ARTICLE = 11;
        public static final int IMAGE_LIST = 12;
        public static final int LINK = 13;
        public static final int LOADING = 14;
        public static final int PHOTOSET_2_ARTICLE = 15;
        public static final int PHOTOSET_2_LIST = 16;
        public static final int PHOTOSET_3_ARTICLE = 17;
        public static final int PHOTOSET_3_LIST = 18;
        public static final int PHOTOSET_4_ARTICLE = 19;
        public static final int PHOTOSET_4_LIST = 20;
        public static final int PHOTOSET_5_ARTICLE = 21;
        public static final int PHOTOSET_5_LIST = 22;
        public static final int PHOTOSET_6_ARTICLE = 23;
        public static final int PHOTOSET_6_LIST = 24;
        public static final int POST_AD = 25;
        public static final int TEXT = 26;
        public static final int TWEET = 27;
        public static final int UPDATE = 28;
        public static final int YOUTUBE = 30;
        public static final int PROGRAMMATIC_AD = 31;
        public static final int PROMO_AD_UNIT_PLACEHOLDER = 32;
        public static final int AWARENESS_AD = 33;
        public static final int AWARENESS_AD_PLACEHOLDER = 34;
        public static final int DISPLAY_AD = 35;
        public static final int BOTTOM_AD_PLACEHOLDER = 36;
        public static final int FEED_VIDEO_DEFAULT = 37;
        public static final int FEED_VIDEO_FIXED_HEIGHT = 38;
        public static final int POLL_QUIZ = 39;
        public static final int PUBLISHER_AD = 40;
    }

    /**
     * Resolves the item's type string against SpiceType first and BuffetType second, so a name
     * defined in both enums gets the SpiceType view type. For example, "VIDEO_SPLASH", if
     * SpiceType has no such constant, makes the first lookup return -1 and the second return
     * FEED_VIDEO_DEFAULT (37). A string neither enum defines, including one that differs only in
     * case, stays -1, and onCreateViewHolder then throws for it.
     */
    @Override
    public int getItemViewType(int position) {
        FlowItem item = mFlowList.get(position);

        int type = getViewTypeFromSpiceType(item.getType());

        // viewTypeFromSpiceType returns -1 if not in the enum
        if (type == -1) {
            type = getViewTypeFromBuffetType(item.getType());
        }

        return type;
    }

    int getViewTypeFromSpiceType(@NonNull final String itemType) {
        try {
            switch (SpiceType.valueOf(itemType)) {
                case CORRECTION:
                    return ViewType.CORRECTION;
                case CUSTOM_BOTTOM:
                    return ViewType.CUSTOM_BOTTOM;
                case EMBED:
                    return ViewType.EMBED;
                case EMPTY:
                    return ViewType.EMPTY;
                case FALLBACK:
                    return ViewType.FALLBACK;

                case GIF_VIDEO_ARTICLE:
                    return ViewType.GIF_VIDEO_ARTICLE;
                case GIF_VIDEO_LIST:
                    return ViewType.GIF_VIDEO_LIST;

                case HEADER:
                    return ViewType.HEADER;

                case IMAGE_ARTICLE:
                    return ViewType.IMAGE_ARTICLE;
                case IMAGE_LIST:
                    return ViewType.IMAGE_LIST;

                case LINK:
                    return ViewType.LINK;
                case LOADING:
                    return ViewType.LOADING;

                case PHOTOSET_2_ARTICLE:
                    return ViewType.PHOTOSET_2_ARTICLE;
                case PHOTOSET_2_LIST:
                    return ViewType.PHOTOSET_2_LIST;

                case PHOTOSET_3_ARTICLE:
                    return ViewType.PHOTOSET_3_ARTICLE;
                case PHOTOSET_3_LIST:
                    return ViewType.PHOTOSET_3_LIST;

                case PHOTOSET_4_ARTICLE:
                    return ViewType.PHOTOSET_4_ARTICLE;
                case PHOTOSET_4_LIST:
                    return ViewType.PHOTOSET_4_LIST;

                case PHOTOSET_5_ARTICLE:
                    return ViewType.PHOTOSET_5_ARTICLE;
                case PHOTOSET_5_LIST:
                    return ViewType.PHOTOSET_5_LIST;

                case PHOTOSET_6_ARTICLE:
                    return ViewType.PHOTOSET_6_ARTICLE;
                case PHOTOSET_6_LIST:
                    return ViewType.PHOTOSET_6_LIST;

                case POST_AD:
                    return ViewType.POST_AD;
                case TEXT:
                    return ViewType.TEXT;
                case TWEET:
                    return ViewType.TWEET;
                case UPDATE:
                    return ViewType.UPDATE;

                case AWARENESS_AD_PLACEHOLDER:
                    return ViewType.AWARENESS_AD_PLACEHOLDER;
                case AWARENESS_AD:
                    return ViewType.AWARENESS_AD;
                case DISPLAY_AD:
                    return ViewType.DISPLAY_AD;
                case YOUTUBE:
                    return ViewType.YOUTUBE;
                case PROGRAMMATIC_AD:
                    return ViewType.PROGRAMMATIC_AD;
                // Enum and view-type names differ here: the programmatic placeholder gets the
                // promo placeholder type, whose attach triggers onLoadPromoAd.
                case PROGRAMMATIC_AD_PLACEHOLDER:
                    return ViewType.PROMO_AD_UNIT_PLACEHOLDER;
                case BOTTOM_AD_PLACEHOLDER:
                    return ViewType.BOTTOM_AD_PLACEHOLDER;
                // QUIZ maps to POLL_QUIZ, the only view type that builds a PollQuizCard.
                case QUIZ:
                    return ViewType.POLL_QUIZ;
                case PUBLISHER_AD:
                    return ViewType.PUBLISHER_AD;

                default:
                    return NOT_SET;
            }
        } catch (IllegalArgumentException e) {
            return NOT_SET;
        }
    }

    /**
     * Only these five BuffetType constants are mapped; any other constant falls to default, and a
     * name the enum lacks is caught, both giving NOT_SET.
     */
    int getViewTypeFromBuffetType(@NonNull final String itemType) {
        try {
            switch (BuffetType.valueOf(itemType)) {
                case POST:
                    return ViewType.FEED_POST;

                case TRENDING_SMALL:
                    return ViewType.FEED_TRENDING;

                // VIDEO_SPLASH has no view type of its own and is drawn with the default video
                // layout and holder.
                case VIDEO_DEFAULT:
                case VIDEO_SPLASH:
                    return ViewType.FEED_VIDEO_DEFAULT;

                case VIDEO_FIXED_HEIGHT:
                    return ViewType.FEED_VIDEO_FIXED_HEIGHT;

                default:
                    return NOT_SET;
            }
        } catch (IllegalArgumentException e) {
            return NOT_SET;
        }
    }

    /**
     * Each branch inflates with attachToRoot false so the view takes the parent's layout params
     * while RecyclerView does the attaching itself. Every number getItemViewType can return other
     * than -1 has a case below, so the default branch is reached only for an item whose type
     * string matched neither enum.
     */
    @Override
    public SpicyViewHolder onCreateViewHolder(final ViewGroup parent,
                                              final int viewType) {

        Context mContext = parent.getContext();
        LayoutInflater i = LayoutInflater.from(mContext);
        View cardView;

        switch (viewType) {
            case ViewType.POST_AD: {
                // Attaching a POST_AD holder reports onAdCellDisplayed with the item's AdContent.
                cardView = i.inflate(R.layout.full_width_post_ad, parent, false);
                return new PostAdCard(cardView, true);
            }
            case ViewType.FEED_POST: {
                cardView = i.inflate(R.layout.card_post, parent, false);
                return new PostCard(cardView, false);
            }
            case ViewType.FEED_TRENDING: {
                cardView = i.inflate(R.layout.card_post, parent, false);
                return new FeedTrendingCard(cardView);
            }
            case ViewType.PROMO_AD_UNIT_PLACEHOLDER:{
                cardView = i.inflate(R.layout.promo_ad_unit_placeholder, parent, false);
                return new PromoAdCard(cardView);
            }
            case ViewType.DISPLAY_AD:{
                cardView = i.inflate(R.layout.display_ad_card_layout, parent, false);
                return new DisplayAdCard(cardView);
            }
            case ViewType.CORRECTION:{
                cardView = i.inflate(R.layout.spice_update_correction, parent, false);
                return new CorrectionUpdateCard(cardView);
            }

            case ViewType.IMAGE_ARTICLE: {
                cardView = i.inflate(R.layout.spice_image_article, parent, false);
                // ImageCard gets this adapter as its TapToRevealListener; IMAGE_LIST builds the
                // same holder with true and its own layout.
                return new ImageCard(cardView, false, this);
            }

            case ViewType.AWARENESS_AD:
                cardView = i.inflate(R.layout.awareness_ad_bpage, parent, false);
                return new AwarenessAdCard(cardView);

            case ViewType.TEXT:
                cardView = i.inflate(R.layout.spice_text, parent, false);
                return new TextCard(cardView);

            case ViewType.YOUTUBE: {
                cardView = i.inflate(R.layout.spice_youtube_video, parent, false);
                return new YouTubeCard(cardView, mCardListener);
            }

            case ViewType.EMBED: {
                cardView = i.inflate(R.layout.spice_embed_instagram, parent, false);
                return new InstagramCard(cardView, mCardListener);
            }

            case ViewType.GIF_VIDEO_ARTICLE: {
                cardView = i.inflate(R.layout.spice_video_gif, parent, false);
                // Both GIF view types share spice_video_gif; only the boolean passed to GifCard
                // differs.
                return new GifCard(cardView, false, this);
            }

            case ViewType.GIF_VIDEO_LIST: {
                cardView = i.inflate(R.layout.spice_video_gif, parent, false);
                return new GifCard(cardView, true, this);
            }

            case ViewType.HEADER: {
                cardView = i.inflate(R.layout.spice_header, parent, false);
                return new HeaderCard(cardView);
            }

            case ViewType.IMAGE_LIST: {
                cardView = i.inflate(R.layout.spice_image_list, parent, false);
                return new ImageCard(cardView, true, this);
            }

            case ViewType.LINK: {
                cardView = i.inflate(R.layout.spice_link, parent, false);
                return new LinkCard(cardView);
            }

            case ViewType.LOADING: {
                cardView = i.inflate(R.layout.spice_loading, parent, false);
                return new LoadingCard(cardView);
            }

            // Each photoset number has one layout shared by its ARTICLE and LIST types, which
            // differ only in holder class; the 6 types use the 6_plus layout.
            case ViewType.PHOTOSET_2_ARTICLE: {
                cardView = i.inflate(R.layout.spice_photoset_2, parent, false);
                return new PhotosetArticleCard(cardView);
            }

            case ViewType.PHOTOSET_2_LIST: {
                cardView = i.inflate(R.layout.spice_photoset_2, parent, false);
                return new PhotosetListCard(cardView);
            }

            case ViewType.PHOTOSET_3_ARTICLE: {
                cardView = i.inflate(R.layout.spice_photoset_3, parent, false);
                return new PhotosetArticleCard(cardView);
            }

            case ViewType.PHOTOSET_3_LIST: {
                cardView = i.inflate(R.layout.spice_photoset_3, parent, false);
                return new PhotosetListCard(cardView);
            }

            case ViewType.PHOTOSET_4_ARTICLE: {
                cardView = i.inflate(R.layout.spice_photoset_4, parent, false);
                return new PhotosetArticleCard(cardView);
            }

            case ViewType.PHOTOSET_4_LIST: {
                cardView = i.inflate(R.layout.spice_photoset_4, parent, false);
                return new PhotosetListCard(cardView);
            }

            case ViewType.PHOTOSET_5_ARTICLE: {
                cardView = i.inflate(R.layout.spice_photoset_5, parent, false);
                return new PhotosetArticleCard(cardView);
            }

            case ViewType.PHOTOSET_5_LIST: {
                cardView = i.inflate(R.layout.spice_photoset_5, parent, false);
                return new PhotosetListCard(cardView);
            }

            case ViewType.PHOTOSET_6_ARTICLE: {
                cardView = i.inflate(R.layout.spice_photoset_6_plus, parent, false);
                return new PhotosetArticleCard(cardView);
            }

            case ViewType.PHOTOSET_6_LIST: {
                cardView = i.inflate(R.layout.spice_photoset_6_plus, parent, false);
                return new PhotosetListCard(cardView);
            }

            case ViewType.TWEET:
                cardView = i.inflate(R.layout.spice_twitter, parent, false);
                return new TweetCard(cardView);

            // Both placeholder types get a bare View created in code rather than an inflated
            // layout.
            case ViewType.BOTTOM_AD_PLACEHOLDER:
            case ViewType.AWARENESS_AD_PLACEHOLDER:
                return new AdPlaceholderCard(new View(parent.getContext()));

            // The stored view is passed as is, so if setFallback was never called the holder
            // receives null.
            case ViewType.FALLBACK:
                return new FallBackCard(mFallbackView);

            case ViewType.EMPTY:
                cardView = i.inflate(R.layout.spice_empty, parent, false);
                return new EmptyCard(cardView);

            // UPDATE reuses the correction layout and holder, so updates and corrections render
            // the same way.
            case ViewType.UPDATE:
                cardView = i.inflate(R.layout.spice_update_correction, parent, false);
                return new CorrectionUpdateCard(cardView);

            // The stored view is passed as is, so if setBottomCustomView was never called the
            // holder receives null.
            case ViewType.CUSTOM_BOTTOM:
                return new CustomCard(mBottomCustomView);

            // Both feed video types build VideoCard and differ only in layout.
            case ViewType.FEED_VIDEO_DEFAULT:
                cardView = i.inflate(R.layout.card_video_default, parent, false);
                return new VideoCard(cardView);

            case ViewType.FEED_VIDEO_FIXED_HEIGHT:
                cardView = i.inflate(R.layout.card_video_fixed_height, parent, false);
                return new VideoCard(cardView);

            case ViewType.POLL_QUIZ:
                cardView = i.inflate(R.layout.spice_poll_quiz,parent,false);
                return new PollQuizCard(cardView);

            // Programmatic ads are publisher ad views too; only their holders are kept from
            // recycling (onViewAttachedToWindow).
            case ViewType.PROGRAMMATIC_AD:
            case ViewType.PUBLISHER_AD:
                cardView = i.inflate(R.layout.publisher_ad_layout, parent, false);
                return new PublisherAdCard(cardView);

            default:
                throw new IllegalArgumentException("View type not supported. id="
                        + viewType);
        }
    }

    /**
     * Runs each time a card comes onto the screen, so the callbacks below can fire more than once
     * for the same position as the user scrolls back and forth.
     */
    @Override
    public void onViewAttachedToWindow(SpicyViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Fire display callbacks to the card listener
        int position = holder.getAdapterPosition();
        // getAdapterPosition returns NO_POSITION (-1) when the holder's item was removed or an
        // adapter update is still pending; returning early keeps mFlowList.get(-1) from throwing.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        FlowItem item = mFlowList.get(position);

        // Every step below, including the non-recyclable marking and the furthest-position
        // tracking, runs only while a card listener is set.
        if (mCardListener != null) {

            // SubBuzzes fire from the adapter
            if (item.getContent() instanceof SubBuzz) {
                // The listener is cast to SpicyCardListener, so the listener held by the base
                // adapter must implement it or this throws ClassCastException.
                SubBuzz content = (SubBuzz) item.getContent();
                ((SpicyCardListener) mCardListener).onItemDisplayed(content, position);
            }
            // POST_AD items must carry AdContent, since the content is cast without a check.
            if (holder.getItemViewType() == ViewType.POST_AD) {
                ((SpicyCardListener)mCardListener).onAdCellDisplayed((AdContent) item.getContent());
            }
            // Promo placeholders ask the listener to load their ad on each attach, passing the
            // whole FlowItem rather than its content.
            if (holder.getItemViewType() == ViewType.PROMO_AD_UNIT_PLACEHOLDER) {
                ((SpicyCardListener) mCardListener).onLoadPromoAd(item);
            }

            // These views are never recycled
            if (holder.getItemViewType() == ViewType.PROGRAMMATIC_AD) {
                // The flag is set on attach, so a programmatic ad holder becomes non-recyclable
                // only after it has been shown once.
                holder.setIsRecyclable(false);
            }

            // Keep track of the furthest item displayed
            if (mLastItemDisplayed < position) {
                // Attaching positions 0, 1, 2 and 5, then 3 while scrolling back, leaves the value
                // at 5.
                mLastItemDisplayed = position;
            }
        }
    }

    /**
     * Returns -1 until some card attaches while a card listener is set.
     */
    public int getLastItemDisplayed() {
        return mLastItemDisplayed;
    }

    /**
     * True when the item's type string is one of the BuffetType names mapped to a feed view type
     * (post, trending or one of the video types); any other name, even another BuffetType
     * constant, gives false.
     */
    public boolean isBuffetItem(int position) {
        return getViewTypeFromBuffetType(getItemForPosition(position).getType()) != NOT_SET;
    }

    /**
     * Judged by the class of the item's content object rather than by its type string or view
     * type.
     */
    public boolean isAdItem(int position) {
        FlowItem flowItem = getItemForPosition(position);
        return flowItem.getContent() instanceof AdContent ||
                flowItem.getContent() instanceof DisplayAdContent ||
                flowItem.getContent() instanceof AwarenessContent;
    }

    // ImageCard.TapToRevealListener
    @Override
    public void onImageTapToReveal(int position) {
        // Being a set, repeated taps on the same position store it once.
        revealedImagePositions.add(position);
    }

    /**
     * Answers from the set filled by onImageTapToReveal; a position never tapped gives false.
     */
    @Override
    public boolean wasImageRevealed(int position) {
        return revealedImagePositions.contains(position);
    }

    @Nullable
    public List<FlowItem> getRelatedContentList() {
        // Returns the list stored by the setter, or null when none has been set.
        return mRelatedContentList;
    }

    /**
     * The reference is stored as given; passing null turns off related-content detection in
     * isInitialRelatedContentItem.
     */
    public void setRelatedContentList(@Nullable List<FlowItem> relatedContentList) {
        mRelatedContentList = relatedContentList;
    }

    /**
     * True only for the item whose id matches, ignoring case, the id of the first related item. A
     * non-null list must hold at least one item, since index 0 is read without a size check; a
     * null list returns false.
     */
    @Override
    public boolean isInitialRelatedContentItem(int position) {
        if (mRelatedContentList != null) {
            return mRelatedContentList.get(0).getId().equalsIgnoreCase(getItemForPosition(position).getId());
        }

        return false;
    }
}
