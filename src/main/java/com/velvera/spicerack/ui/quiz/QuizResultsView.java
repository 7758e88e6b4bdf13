/*
 * Builds the end-of-quiz screen. populate fills the header, the result header, a trivia result
 * sentence and a description whose links can be clicked, all from a QuizResult. For image results
 * it then waits for layout, sizes the image view and loads the image through SpicyGlideUtils. Each
 * share button found by bindShareButtons sends its own ShareChannel to share. The bottom share bar
 * appears either at once through showBottomContainer or through finishAnimating, which slides it
 * up from a given tray height after a delay.
 */
package com.velvera.spicerack.ui.quiz;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.velvera.commonutils.view.DensityUtils;
import com.velvera.commonutils.view.SafeClickListener;
import com.velvera.commonutils.StringUtils;
import com.velvera.resources.Resources2;
import com.velvera.spicerack.data.model.quiz.QuizResult;
import com.velvera.spicerack.data.model.quiz.TriviaQuizResult;
import com.velvera.spicerack.ui.utils.SpicyGlideUtils;
import com.velvera.toolkit.ui.CallbackLinkMovementMethod;
import com.velvera.toolkit.util.ShareUtils;
import com.velvera.toolkit.util.ShareChannel;

import java.util.Map;

/**
 * A view that is shown to users after they have completed a quiz.
 */
public class QuizResultsView extends BaseQuizResultView {

	private ImageView mImageView;
	private NestedScrollView mScrollView;
	private ViewGroup mBottomContainer;
	private TextView mHeaderTextView;
	private TextView mResultSentenceTextView;
	private TextView mResultHeaderTextView;
	private LinearLayout mTextContainer;
	private ProgressBar mProgressBar;
	private TextView mImageCredit;
	private TextView mResultDescriptionTextView;

	/**
	 * Height-to-width ratio used for the image when space is short, so a 1080 px wide image view
	 * gets a height of 607 px.
	 */
	private static final float DEFAULT_ASPECT_RATIO = 0.5625f;
	/**
	 * Width-to-height threshold below which an image counts as portrait when space is short; such
	 * images get this fraction of the view width as height, so 1080 px wide gives 864 px.
	 */
	private static final float MIN_ASPECT_RATIO = 0.8f;

	public QuizResultsView(Context context) {
		super(context);
		init();
	}

	public QuizResultsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public QuizResultsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Runs from every constructor, so the child views and share listeners are ready before
	 * populate or finishAnimating is called.
	 */
	private void init() {
		inflate(getContext(), Resources2.Layout2.view_quiz_results, this);
		mImageView = (ImageView) DensityUtils.findView(this, Resources2.Id.view_quiz_results_image);
		mScrollView = (NestedScrollView) DensityUtils.findView(this, Resources2.Id.view_quiz_results_scroll);
		mHeaderTextView = (TextView) DensityUtils.findView(this, Resources2.Id.view_quiz_results_header);
		mTextContainer = (LinearLayout) DensityUtils.findView(this, Resources2.Id.view_quiz_results_text_container);
		mProgressBar = (ProgressBar) DensityUtils.findView(this, Resources2.Id.view_quiz_results_image_progress);
		mImageCredit = (TextView) DensityUtils.findView(this, Resources2.Id.view_quiz_results_image_credit);
		mBottomContainer = (ViewGroup) DensityUtils.findView(this, Resources2.Id.view_quiz_results_bottom_container);
		mResultSentenceTextView = (TextView) DensityUtils.findView(this, Resources2.Id.view_quiz_results_result_sentence);
		mResultHeaderTextView = (TextView) DensityUtils.findView(this, Resources2.Id.view_quiz_results_result_header);
		mResultDescriptionTextView = (TextView) DensityUtils.findView(this, Resources2.Id.view_quiz_results_description);

		bindShareButtons(getShareItemViewMap());
		// The loop depends on getShareItemViewMap returning the map that bindShareButtons just
		// filled. Each listener captures its own channel, so a tap shares through that button's
		// channel.
		for (final ShareChannel shareChannel : getShareItemViewMap().keySet()) {
			getShareItemViewMap().get(shareChannel).setOnClickListener(new SafeClickListener() {
				@Override
				public void doClick(View view) {
					share(shareChannel);
				}
			});
		}
	}

	/**
	 * Puts one button per channel into the given map, seven entries in all; the Sms channel uses
	 * the button with the forum id.
	 */
	private void bindShareButtons(@NonNull Map<ShareChannel, View> views) {
		views.put(ShareChannel.Facebook,
				DensityUtils.findView(this, Resources2.Id.view_quiz_results_bottom_share_facebook));
		views.put(ShareChannel.Twitter,
				DensityUtils.findView(this, Resources2.Id.view_quiz_results_bottom_share_twitter));
		views.put(ShareChannel.InstagramStory,
				DensityUtils.findView(this, Resources2.Id.view_quiz_results_bottom_share_instagram_stories));
		views.put(ShareChannel.Sms,
				DensityUtils.findView(this, Resources2.Id.view_quiz_results_bottom_share_forum));
		views.put(ShareChannel.CopyLink,
				DensityUtils.findView(this, Resources2.Id.view_quiz_results_bottom_share_copy));
		views.put(ShareChannel.Line,
				DensityUtils.findView(this, Resources2.Id.view_quiz_results_bottom_share_line));
		views.put(ShareChannel.WhatsApp,
				DensityUtils.findView(this, Resources2.Id.view_quiz_results_bottom_share_whatsapp));
	}

	@Override
	public void populate(int quizColor, String headerTextQuiz, QuizResult result) {
		// A half-opaque fill in the quiz color shows behind the image until the image loads.
		mImageView.setBackground(getImageLoadingBackground(quizColor));
		if (!StringUtils.isEmpty(headerTextQuiz)) {
			mHeaderTextView.setText(ShareUtils.formatText(getContext(), headerTextQuiz));
		}

		// The result header is only made visible here; when the header is empty, the view keeps
		// the visibility the layout gives it.
		if (!StringUtils.isEmpty(result.getHeader())) {
			mResultHeaderTextView.setVisibility(View.VISIBLE);
			mResultHeaderTextView.setText(ShareUtils.formatText(getContext(), result.getHeader()));
		}

		// Only trivia results carry a result sentence, and it is drawn in the quiz color.
		if (result instanceof TriviaQuizResult) {
			TriviaQuizResult triviaQuizResult = (TriviaQuizResult) result;
			if (!StringUtils.isEmpty(triviaQuizResult.getResultSentence())) {
				mResultSentenceTextView.setVisibility(View.VISIBLE);
				mResultSentenceTextView
						.setText(ShareUtils.formatText(getContext(), triviaQuizResult.getResultSentence()));
				mResultSentenceTextView.setTextColor(quizColor);

				// Adds padding_small below the sentence only when a result header is shown as
				// well.
				if (!StringUtils.isEmpty(result.getHeader())) {
					mResultSentenceTextView.setPadding(mResultSentenceTextView.getPaddingLeft(),
							mResultSentenceTextView.getPaddingTop(),
							mResultSentenceTextView.getPaddingRight(),
							getResources().getDimensionPixelSize(Resources2.Dimens.padding_small));
				}
			}
		}

		// Links in the description are routed to onUrlClicked on the share option listener; clicks
		// are dropped when no listener is set.
		if (!StringUtils.isEmpty(result.getDescription())) {
			CallbackLinkMovementMethod linkMovementMethod = new CallbackLinkMovementMethod(
					new CallbackLinkMovementMethod.LinkClickListener() {
						@Override
						public void onLinkClicked(String url) {
							if (getResultsShareOptionListener() != null) {
								getResultsShareOptionListener().onUrlClicked(url);
							}
						}
					});
			mResultDescriptionTextView.setVisibility(View.VISIBLE);
			mResultDescriptionTextView.setMovementMethod(linkMovementMethod);
			mResultDescriptionTextView.setText(ShareUtils.formatText(getContext(), result.getDescription()));
		}
		if (result.isImageResult()) {
			// Deferred with post so that mImageView.getWidth() and the heights read in
			// getAvailableSpace come from a finished layout pass rather than the zero sizes a view
			// has before layout.
			mImageView.post(new Runnable() {
				@Override
				public void run() {
					int availableSpace = getAvailableSpace();
					int imageHeight = (int) (mImageView.getWidth() * DEFAULT_ASPECT_RATIO);
					// Here the text leaves less room than a 0.5625-ratio image would need. A
					// 600x900 image (ratio 0.67, below 0.8) on a 1080 px view gets 864 px; a
					// landscape image gets the default 607 px.
					if (availableSpace < imageHeight) {
						// portrait images are given at least MIN_ASPECT_RATIO of the
						// view's width as height
						int height;
						final float aspectRatio = (float) result.getImageWidth()
								/ (float) result.getImageHeight();
						if (aspectRatio < MIN_ASPECT_RATIO) {
							height = (int) (mImageView.getWidth() * MIN_ASPECT_RATIO);
						} else {
							height = imageHeight;
						}
						mImageView.getLayoutParams().height = height;
						loadImage(result.getImageUrl());
					} else {
						// With enough room, a landscape image keeps its own shape: 1200x800 has a
						// ratio of 1.5, so a 1080 px view gets 720 px. Square and portrait images
						// fill all of the available space instead.
						if (result.getImageHeight() < result.getImageWidth()) {
							final float aspectRatio = (float) result.getImageWidth()
									/ (float) result.getImageHeight();
							final int height = (int) (mImageView.getWidth() / aspectRatio);
							mImageView.setMinimumHeight(height);
							mImageView.getLayoutParams().height = height;

						} else {
							mImageView.setMinimumHeight(availableSpace);
							mImageView.getLayoutParams().height = availableSpace;
						}
						loadImage(result.getImageUrl());
					}
					// The credit line is shown only when there is an attribution; otherwise it is
					// removed from the layout.
					if (!TextUtils.isEmpty(result.getAttribution())) {
						mImageCredit.setVisibility(View.VISIBLE);
						mImageCredit.setText(
								ShareUtils.formatText(getContext(), result.getAttribution()));
					} else {
						mImageCredit.setVisibility(View.GONE);
					}
				}
			});
		} else {
			// Results without an image hide the whole image container, not just the ImageView.
			DensityUtils.findView(this, Resources2.Id.view_quiz_results_image_container)
					.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the share bar at once, with no slide animation.
	 */
	@Override
	public void prepareSharingBar(int color) {
		showBottomContainer(color);
	}

	/**
	 * The progress bar is hidden only in the success callback.
	 */
	private void loadImage(String url) {
		SpicyGlideUtils.loadQuizResultsView(url, mImageView, 0, 0,
				new SpicyGlideUtils.GlideSuccessListener() {
					@Override
					public void onSuccess(android.graphics.drawable.Drawable resource, String model) {
						mProgressBar.setVisibility(GONE);
					}
				});
	}

	/**
	 * Places the bar at trayHeight, then after animationDuration ms slides it up by the bar height
	 * plus its shadow over 300 ms. For example, with trayHeight 1800, a bar of 150 and a shadow of
	 * 12, it stops at y 1638.
	 */
	public void finishAnimating(int animationDuration, int color, int trayHeight) {
		// animates the bottom container up
		showBottomContainer(color);
		final int bottomContainerHeight = getResources().getDimensionPixelSize(
				Resources2.Dimens.quiz_results_share_bar_height) + getResources()
				.getDimensionPixelSize(Resources2.Dimens.quiz_results_share_bar_shadow_height);
		mBottomContainer.setY(trayHeight);
		mBottomContainer.animate().y(trayHeight - bottomContainerHeight).setDuration(300)
				.setStartDelay(animationDuration)
				.start();
	}

	/**
	 * Also turns off the scroll view's overscroll effect while the bar is showing.
	 */
	public void showBottomContainer(int color) {
		mBottomContainer.setBackgroundColor(color);
		mBottomContainer.setVisibility(VISIBLE);
		mScrollView.setOverScrollMode(OVER_SCROLL_NEVER);
	}

	/**
	 * Scroll height minus the text block, the header, the share bar and two large paddings. With
	 * 1600, 400, 100, 150 and 2×48, this leaves 854 px for the image.
	 */
	private int getAvailableSpace() {
		// this is always called within our post callback
		return mScrollView.getHeight()
				- mTextContainer.getHeight()
				- mHeaderTextView.getHeight()
				- mImageView.getContext().getResources().
				getDimensionPixelSize(
						Resources2.Dimens.quiz_results_share_bar_height)
				- getResources().getDimensionPixelSize(
				Resources2.Dimens.padding_large)
				* 2;
	}

	// Half-transparent background in the given color shown while the image loads
	private Drawable getImageLoadingBackground(int color) {
		GradientDrawable mSharedAnimationTempGradient = new GradientDrawable();
		mSharedAnimationTempGradient.setColor(color);
		mSharedAnimationTempGradient.setAlpha(128);
		return mSharedAnimationTempGradient;
	}
}
