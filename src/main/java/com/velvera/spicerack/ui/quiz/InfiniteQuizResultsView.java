/*
 * Shows a quiz result as a card: a header, the result text, an optional image and a bar of share
 * buttons, with the result text inside a bottom sheet. init inflates the layout, assigns the view
 * fields and wires the share buttons, so every other method relies on it having run in a
 * constructor. populate fills the texts and then picks one of three layouts: text only, a bottom
 * sheet that can be expanded to read more, or a fixed bottom sheet. The choice depends on how tall
 * the result text is compared with half the media container. The image is sized in loadImage, and
 * once it loads, the image container and card are resized to match.
 */
package com.velvera.spicerack.ui.quiz;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvera.commonutils.d.b_2;
import com.velvera.commonutils.d_2;
import com.velvera.f.a_2;
import com.velvera.spicerack.data.model.quiz.QuizResult;
import com.velvera.spicerack.ui.utils.SpicyGlideUtils;
import com.velvera.spicerack.ui.view.QuizResultNestedScrollView;
import com.velvera.spicerack.ui.view.ScrollViewBottomListener;
import com.velvera.toolkit.ui.CallbackLinkMovementMethod;
import com.velvera.toolkit.ui.behavior.ScrollLockableBottomSheetBehavior;
import com.velvera.toolkit.util.ah;
import com.velvera.toolkit.util.as;
import com.velvera.toolkit.util.ax;

import java.util.Map;

/**
 * Each constructor calls init after super, so the fields are assigned however the view is created.
 */
public class InfiniteQuizResultsView extends BaseQuizResultView {

    private ImageView mImageView;
    private CardView mCardView;
    private TextView mHeaderTextView;
    private TextView mResultHeaderTextView;
    private TextView mResultDescriptionTextView;
    private LinearLayout mTextContainer;
    private ProgressBar mProgressBar;
    private TextView mImageCredit;
    private ViewGroup mBottomContainer;
    private QuizResultNestedScrollView mBottomSheetScrollView;
    private View mReadMoreGradientView;
    private TextView mReadMoreBtnText;
    private View mResultsMediaContainer;
    private View mImageContainer;
    private View mNextQuizButton;

    public InfiniteQuizResultsView(Context context) {
        super(context);
        init();
    }

    public InfiniteQuizResultsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InfiniteQuizResultsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout is inflated into this view first, because every field below is assigned from it.
     */
    private void init() {
        inflate(getContext(), a_2.g_2.view_infinite_quiz_results, this);
        mCardView = (CardView) b_2.a(this, a_2.e_2.quiz_result_card);
        mImageView = (ImageView) b_2.a(this, a_2.e_2.view_quiz_results_image);
        mBottomSheetScrollView = (QuizResultNestedScrollView) b_2.a(this, a_2.e_2.view_quiz_results_scroll);
        mReadMoreGradientView = b_2.a(this, a_2.e_2.read_more_btn);
        mReadMoreBtnText = (TextView) b_2.a(this, a_2.e_2.read_more_btn_text);
        mResultsMediaContainer = b_2.a(this, a_2.e_2.results_media_container);
        mImageContainer = b_2.a(this, a_2.e_2.view_quiz_results_image_container);
        mHeaderTextView = (TextView) b_2.a(this, a_2.e_2.view_quiz_results_header);
        mTextContainer = (LinearLayout) b_2.a(this, a_2.e_2.view_quiz_results_text_container);
        mProgressBar = (ProgressBar) b_2.a(this, a_2.e_2.view_quiz_results_image_progress);
        mImageCredit = (TextView) b_2.a(this, a_2.e_2.view_quiz_results_image_credit);
        mBottomContainer = (ViewGroup) b_2.a(this, a_2.e_2.view_quiz_results_bottom_container);
        setBottomIconContainer((ViewGroup) b_2.a(this, a_2.e_2.view_quiz_results_bottom_icon_container));


        mResultHeaderTextView = (TextView) b_2.a(this, a_2.e_2.view_quiz_results_result_header);
        mResultDescriptionTextView = (TextView) b_2.a(this, a_2.e_2.view_quiz_results_description);
        mNextQuizButton = b_2.a(this, a_2.e_2.next_quiz_btn);

        // Share views are registered in the map from getShareItemViewMap before the loop below
        // walks its keys.
        Map<as, View> shareItemViewMap = getShareItemViewMap();
        bindShareButtons(shareItemViewMap);

        for (final as shareType : getShareItemViewMap().keySet()) {
            // shareType is final and captured per iteration, so each button calls share with its
            // own type.
            getShareItemViewMap().get(shareType).setOnClickListener(new com.velvera.commonutils.d.a_2() {
                @Override
                public void doClick(View v) {
                    share(shareType);
                }
            });
        }
    }

    /**
     * Attaches the caller's listener to the next-quiz button and makes the button visible.
     */
    public void prepareNextQuizBtn(OnClickListener nextQuizClickListener) {
        mNextQuizButton.setOnClickListener(nextQuizClickListener);
        mNextQuizButton.setVisibility(VISIBLE);
    }

    /**
     * Maps six share types to their buttons; the Sms type is bound to the view whose id names a
     * forum.
     */
    private void bindShareButtons(Map<as, View> shareItemViewMap) {
        shareItemViewMap.put(as.Facebook, b_2.a(this, a_2.e_2.view_quiz_results_bottom_share_facebook));
        shareItemViewMap.put(as.Twitter, b_2.a(this, a_2.e_2.view_quiz_results_bottom_share_twitter));
        shareItemViewMap.put(as.Sms, b_2.a(this, a_2.e_2.view_quiz_results_bottom_share_forum));
        shareItemViewMap.put(as.CopyLink, b_2.a(this, a_2.e_2.view_quiz_results_bottom_share_copy));
        shareItemViewMap.put(as.Line, b_2.a(this, a_2.e_2.view_quiz_results_bottom_share_line));
        shareItemViewMap.put(as.WhatsApp, b_2.a(this, a_2.e_2.view_quiz_results_bottom_share_whatsapp));
    }

    /**
     * The image gets a half-transparent theme-colour background, which shows behind it while it
     * loads.
     */
    @Override
    public void populate(int themeColor, String quizQuestionTitle, final QuizResult result) {
        mImageView.setBackground(getImageLoadingBackground(themeColor));

        // The header and the result header are set only when d_2.a returns false for their text;
        // the description follows the same test but hides its view otherwise.
        if (!d_2.a((CharSequence) quizQuestionTitle)) {
            mHeaderTextView.setText(ah.a(getContext(), quizQuestionTitle));
        } if (!d_2.a((CharSequence) result.getHeader())) {
            mResultHeaderTextView.setText(ah.a(getContext(), result.getHeader()));
        } if (!d_2.a((CharSequence) result.getDescription())) {
            // Links in the description go to the results share listener; when no listener is set,
            // the click is ignored.
            CallbackLinkMovementMethod linkMovementMethod = new CallbackLinkMovementMethod(new CallbackLinkMovementMethod.LinkClickListener() {
                @Override
                public void onLinkClicked(String url) {
                    if (getResultsShareOptionListener() != null) {
                        getResultsShareOptionListener().onUrlClicked(url);
                    }
                }
            });
            mResultDescriptionTextView.setMovementMethod(linkMovementMethod);
            mResultDescriptionTextView.setText(ah.a(getContext(), result.getDescription()));
        } else {
            mResultDescriptionTextView.setVisibility(GONE);
        }

        // Only image results go on to measure and size the bottom sheet; text-only results take
        // the branch at the end.
        if (result.isImageResult()) {
            if (!TextUtils.isEmpty(result.getAttribution())) {
                mImageCredit.setVisibility(View.VISIBLE);
                mImageCredit.setText(ah.a(getContext(), result.getAttribution()));
            } else {
                mImageCredit.setVisibility(View.GONE);
            }
            // Measuring is posted to the image view because getHeight returns 0 until the views
            // have been laid out. For example, with a media container of 1000 px the threshold is
            // 500: text 600 px tall gives the expandable sheet, and text 300 px tall gives the
            // fixed one.
            mImageView.post(new Runnable() {
                @Override
                public void run() {
                    float halfOfHeightOfImageContainerView = mResultsMediaContainer.getHeight() * 0.5f;
                    final BottomSheetBehavior behavior = BottomSheetBehavior.from(mBottomSheetScrollView);

                    // if height of Quiz text is greater than 50% of the height of the media container
                    if (mTextContainer.getHeight() > halfOfHeightOfImageContainerView) {
                        prepareExpandableQuizResultView(halfOfHeightOfImageContainerView, behavior, result);
                    } else {
                        prepareNonExpandableQuizResultView(behavior, result);
                    }
                }
            });
        } else { // text only card
            prepareTextOnlyQuizResultView();
        }
    }

    /**
     * Text-only layout: the sheet starts expanded and cannot scroll, and the image container is
     * hidden.
     */
    private void prepareTextOnlyQuizResultView() {
        ScrollLockableBottomSheetBehavior behavior = (ScrollLockableBottomSheetBehavior) BottomSheetBehavior.from(mBottomSheetScrollView);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setScrollable(false);

        // The runnable reads card and scroll view heights. If the card is taller than the scroll
        // view, the card shrinks to text plus bottom bar, for example 400 + 120 = 520 px. The old
        // card's RelativeLayout rules are kept.
        ax.a(mBottomSheetScrollView, new Runnable() {
            @Override
            public void run() {
                if (mCardView.getHeight() > mBottomSheetScrollView.getHeight()) {
                    setScrollViewHeightToWrapContent();

                    int heightOfRelativeLayout = mTextContainer.getHeight() + mBottomContainer.getHeight();

                    RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(mCardView.getWidth(), heightOfRelativeLayout);

                    RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams) mCardView.getLayoutParams();
                    copyLayoutRules(newParams, oldParams);
                    mCardView.setLayoutParams(newParams);
                }
            }

        });
        b_2.a(this, a_2.e_2.view_quiz_results_image_container).setVisibility(GONE);
    }

    /**
     * Fixed layout: the sheet peeks at exactly the text height and cannot scroll. The image
     * container takes the rest of the media area, for example 1000 - 300 = 700 px.
     */
    private void prepareNonExpandableQuizResultView(BottomSheetBehavior<View> behavior,
        QuizResult result) {
        int heightOfResultText = mTextContainer.getHeight();

        // Set peak height for initial view of scrollview
        behavior.setPeekHeight(heightOfResultText);

        int heightOfImageContainer = mResultsMediaContainer.getHeight() - heightOfResultText;

        CoordinatorLayout.c_2 params = new CoordinatorLayout.c_2(
            mImageContainer.getWidth(), heightOfImageContainer);
        mImageContainer.setLayoutParams(params);

        ((ScrollLockableBottomSheetBehavior) behavior).setScrollable(false);

        // calc aspect ratio of the image based on DTO
        float iHeight = result.getImageHeight();
        // The ratio is height over width, so an image 600 tall and 800 wide gives 0.75.
        float iWidth = result.getImageWidth();
        float aspectRatio = iHeight / iWidth;

        loadImage(result.getImageUrl(), aspectRatio, heightOfResultText, false);
    }

    /**
     * Expandable layout: the sheet peeks at half the media container, and the image container
     * starts at that same height. A read-more gradient and label invite the user to expand the
     * rest of the text.
     */
    private void prepareExpandableQuizResultView(float halfOfHeightOfImageContainerView,
        final BottomSheetBehavior<View> bottomSheetBehavior, final QuizResult result) {
        // set peek height
        bottomSheetBehavior.setPeekHeight((int) halfOfHeightOfImageContainerView);

        // set initial quiz result image size for when the scroll view shows the image
        CoordinatorLayout.c_2 params = new CoordinatorLayout.c_2(
            mImageContainer.getWidth(), (int) halfOfHeightOfImageContainerView);
        mImageContainer.setLayoutParams(params);

        // Collapsing shows the read-more gradient and label again. Expanding hides the label, and
        // hides the gradient only when the scroll view is shorter than the media container.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.a_2() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    mReadMoreGradientView.setVisibility(View.VISIBLE);
                    mReadMoreBtnText.setVisibility(View.VISIBLE);
                }
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    mReadMoreBtnText.setVisibility(View.GONE);
                    if (mBottomSheetScrollView.getHeight() < mResultsMediaContainer.getHeight()) {
                        mReadMoreGradientView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // no-op
            }
        });

        // handle gradient
        mBottomSheetScrollView.setScrollViewBottomListener(new ScrollViewBottomListener() {
            @Override
            public void onBottomNotReached() {
                if (mReadMoreGradientView.getVisibility() == View.GONE) {
                    mReadMoreGradientView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onBottomReached() {
                mReadMoreGradientView.setVisibility(GONE);
            }
        });

        // The gradient starts visible, and tapping it expands the sheet as well as hiding the
        // label.
        mReadMoreGradientView.setVisibility(VISIBLE);
        mReadMoreGradientView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // when view is clicked, hide the read more text and expand the bottom sheet
                mReadMoreBtnText.setVisibility(GONE);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // calc aspect ratio of the image based on DTO
        float iHeight = result.getImageHeight();
        float iWidth = result.getImageWidth();
        float aspectRatio = iHeight / iWidth;

        // Half the media height is passed as the text height, because that is what the collapsed
        // sheet shows.
        loadImage(result.getImageUrl(), aspectRatio, halfOfHeightOfImageContainerView, true);
    }

    /**
     * The image is scaled to the image view's width, then capped at half the media container with
     * its width rescaled to keep the ratio. Example: view width 1000, ratio 0.75 gives height 750.
     * With a media container of 1200 the cap is 600, so the size becomes 600 by 800.
     */
    private void loadImage(String imageUrl, float aspectRatio, float textContainerHeight, boolean isExpandableScrollView) {
        // Check to see image height (with be the actual container height not just the visible container height)
        // is greater than 50% of the total media area container
        float percentOfResultContainer = .5f;
        float halfOfResultContainer = mResultsMediaContainer.getHeight() * percentOfResultContainer;

        // scale the image based on the aspect ratio of the image
        float newImageHeight = mImageView.getWidth() * aspectRatio;
        float newImageWidth = mImageView.getWidth();


        if (newImageHeight > halfOfResultContainer) {
            // set image height to be 50% of the visible media area
            newImageHeight = halfOfResultContainer;

            // scale width based on scaled height
            newImageWidth = newImageHeight / aspectRatio;
        }

        // Copied into final locals so the anonymous success listener can read them.
        final float finalNewImageHeight = newImageHeight;
        final float finalNewImageWidth = newImageWidth;

        // load image into quiz result image view
        SpicyGlideUtils.loadQuizResultsView(imageUrl,
                mImageView, (int) finalNewImageHeight, (int) finalNewImageWidth,
                new SpicyGlideUtils.GlideSuccessListener() {
                    @Override
                    public void onSuccess(final com.bumptech.glide.d.d.b.b_2 resource, String dataSource) {
                        // The progress bar is hidden on every successful load, whether or not the
                        // card is resized.
                        mProgressBar.setVisibility(GONE);

                        // only resize when the scaled image is wider than it is tall
                        if (finalNewImageWidth > finalNewImageHeight) {
                            // set image container to be the new dynamic size of the image
                            final CoordinatorLayout.c_2 newParams = new CoordinatorLayout.c_2(
                                    mImageView.getWidth(), (int) finalNewImageHeight);

                            mImageContainer.setLayoutParams(newParams);
                            mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                            float visibleHeightOfCardView;

                            // if its not an expandable view, then change the size of the scroll view from MATCH_PARENT to WRAP_CONTENT
                            if (!isExpandableScrollView) {
                                setScrollViewHeightToWrapContent();
                            }

                            // this should maintain the size of the CardView no matter what state the screen is in
                            visibleHeightOfCardView = (int) (finalNewImageHeight + textContainerHeight
                                    + mBottomContainer.getHeight());

                            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                                    mCardView.getWidth(), (int) visibleHeightOfCardView);

                            RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams) mCardView.getLayoutParams();
                            copyLayoutRules(rl, oldParams);

                            mCardView.setLayoutParams(rl);
                            // requestLayout asks for a fresh layout pass with the card's new size.
                            mCardView.requestLayout();
                        }
                    }
                });
    }

    /**
     * New coordinator params keep the scroll view's current width and set its height to
     * WRAP_CONTENT.
     */
    private void setScrollViewHeightToWrapContent() {
        ViewGroup.LayoutParams layoutParams = mBottomSheetScrollView.getLayoutParams();
        CoordinatorLayout.c_2 scrollViewParams = new CoordinatorLayout.c_2(
                layoutParams.width, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollViewParams.a(
                (ScrollLockableBottomSheetBehavior) BottomSheetBehavior.from(mBottomSheetScrollView));
        mBottomSheetScrollView.setLayoutParams(scrollViewParams);
    }

    /**
     * The rules array is indexed by rule verb, so adding each index with its value copies the
     * source's positioning onto the new params.
     */
    private void copyLayoutRules(RelativeLayout.LayoutParams destParam, RelativeLayout.LayoutParams srcParam) {
        int[] rules = srcParam.getRules();
        for (int i = 0; i < rules.length; i++) {
            destParam.addRule(i, rules[i]);
        }
    }

    /**
     * Tints the share icons with the theme colour and then shows the bottom bar that holds them.
     */
    @Override
    public void prepareSharingBar(int themeColor) {
        setShareIconColor(themeColor);
        showBottomContainer();
    }

    public void showBottomContainer() {
        mBottomContainer.setVisibility(VISIBLE);
    }

    /**
     * An alpha of 128 on the 0 to 255 scale makes the theme colour about half transparent.
     */
    private Drawable getImageLoadingBackground(int themeColor) {
        GradientDrawable drawable = new GradientDrawable();
        final int alpha = 128;
        drawable.setColor(themeColor);
        drawable.setAlpha(alpha);
        return drawable;
    }
}
