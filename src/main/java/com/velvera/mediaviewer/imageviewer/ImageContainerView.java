/*
 * A composite layout that shows one zoomable image, loaded with Glide, together with a
 * description, an optional source line, a see-more toggle and an optional link button. All link
 * clicks, whether from spans in the description or source or from the button, go to one
 * LinkClickListener held in a field, so the listener can be set before or after the text. After
 * every layout pass the header scrim is placed again so that it reaches below the lowest visible
 * text view. When the window enters or leaves fullscreen system UI, the text container and the
 * scrim fade together.
 */
package com.velvera.mediaviewer.imageviewer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvera.commonutils.view.DensityUtils;
import com.velvera.mediaviewer.R;
import com.velvera.mediaviewer.ui.view.ZoomyImageView;
import com.velvera.toolkit.ui.CallbackLinkMovementMethod;
import com.velvera.toolkit.util.ImageLoadUtils;
import com.velvera.toolkit.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ImageContainerView extends RelativeLayout {
    public static final String TAG = ImageContainerView.class.getSimpleName();

    private TextView descriptionView;
    private TextView sourceView;
    private ZoomyImageView imageView;
    private TextView seeMoreView;
    private TextView linkButton;
    /**
     * Backdrop placed behind the header text; its bounds are set by hand in updateHeaderScrim
     * instead of by the XML layout.
     */
    private View headerScrim;

    /**
     * Holds the text views; its alpha is faded together with the scrim when the chrome is shown or
     * hidden.
     */
    private ViewGroup fitSystemsContainer;

    /**
     * 60 dp in pixels, set once in initViews. It is the scrim height when no text is visible, and
     * otherwise the extra depth added below the lowest text.
     */
    private int headerHeight;
    /**
     * Reused by every layout pass so that updateHeaderScrim does not allocate a new Rect each
     * time.
     */
    private Rect visibleRect = new Rect();

    /**
     * The fade currently in progress, kept so a new fade can cancel it before starting.
     */
    private AnimatorSet chromeAnimator;

    private LinkClickListener linkClickListener;
    /**
     * Shared by the description and source views; it reads linkClickListener at click time, so a
     * click is ignored while no listener is set.
     */
    private CallbackLinkMovementMethod linkMovementMethod = new CallbackLinkMovementMethod(new CallbackLinkMovementMethod.LinkClickListener() {
        @Override
        public void onLinkClicked(String url) {
            if (linkClickListener != null)
                linkClickListener.onLinkClicked(url);
        }
    });

    /**
     * All four constructors end in initViews, so the child views exist before any public method
     * can run.
     */
    public ImageContainerView(Context context) {
        super(context);
        initViews(context);
    }

    public ImageContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ImageContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ImageContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Clicks are routed to the image only, so taps on the text or scrim do not reach this
     * listener; hasOnClickListeners is answered by the image for consistency.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        imageView.setOnClickListener(l);
    }

    @Override
    public boolean hasOnClickListeners() {
        return imageView.hasOnClickListeners();
    }

    protected void initViews(Context context) {
        // Inflates the layout with this view as the parent, so the ids below are looked up among
        // its own children.
        inflate(context, R.layout.view_image_container, this);
        descriptionView = (TextView) findViewById(R.id.descriptionTextView);
        sourceView = (TextView) findViewById(R.id.sourceTextView);
        imageView = (ZoomyImageView) findViewById(R.id.imageView);
        seeMoreView = (TextView) findViewById(R.id.seeMoreTextView);
        linkButton = (TextView) findViewById(R.id.linkButtonTextView);
        fitSystemsContainer = (ViewGroup) findViewById(R.id.fitSystemsContainer);
        headerScrim = findViewById(R.id.headerScrim);

        seeMoreView.setClickable(true);
        // Expanding lifts the line limit and hides the toggle; only a later setDescription,
        // through updateEllipsis, can show it again.
        seeMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                descriptionView.setMaxLines(Integer.MAX_VALUE);
                seeMoreView.setVisibility(GONE);
            }
        });

        //enable animation for items when they are removed or added
        setLayoutTransition(new LayoutTransition());
        // Lets children such as the see-more view animate when they appear or disappear, in both
        // this view and the text container.
        fitSystemsContainer.setLayoutTransition(new LayoutTransition());

        headerHeight = (int) DensityUtils.dpToPx(getContext(), 60F);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after super.onLayout so that the text views already have their final positions, and
        // it overrides whatever bounds the XML gave the scrim.
        updateHeaderScrim();
    }

    @Override
    public void onWindowSystemUiVisibilityChanged(int visible) {
        // Any call with the fullscreen flag set fades the chrome out and any other call fades it
        // in, even when it is already in that state.
        super.onWindowSystemUiVisibilityChanged(visible);
        //animate chrome in or out
        if ((visible & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0)
            setChromeVisible(false);
        else
            setChromeVisible(true);
    }

    /**
     * The bottom is the lowest visible text's global visible bottom plus headerHeight; for
     * example, text ending at 300 with headerHeight h gives a scrim from 0 to 300 + h, and with no
     * visible text it is just h tall.
     */
    private void updateHeaderScrim() {
        int bottom = headerHeight;
        TextView lastTextView = getVisibleTextView();
        if(lastTextView != null) {
            lastTextView.getGlobalVisibleRect(visibleRect);
            bottom = visibleRect.bottom + headerHeight;
        }
        headerScrim.layout(0, 0, getWidth(), bottom);
    }

    private TextView getVisibleTextView() {
        // The views are checked in the order source, see-more, description, and the first one that
        // is VISIBLE wins; INVISIBLE counts as hidden, and null is returned when all three are
        // hidden.
        if(sourceView.getVisibility() == VISIBLE)
            return sourceView;
        else if(seeMoreView.getVisibility() == VISIBLE)
            return seeMoreView;
        else if(descriptionView.getVisibility() == VISIBLE)
            return descriptionView;
        return null;
    }

    private void setChromeVisible(boolean visible) {
        if (visible)
            animateAlpha(0F, 1F);
        else
            animateAlpha(1F, 0F);
    }

    private void animateAlpha(float startValue, float endValue) {
        // Cancelling first stops a fade still running from fighting the new one over the same
        // alpha properties.
        cancelChromeAnimation();

        chromeAnimator = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        addAnimators(animators, startValue, endValue);
        chromeAnimator.playTogether(animators);
        chromeAnimator.start();
    }

    private void cancelChromeAnimation() {
        // The animator is cancelled only if it exists and has started or is running.
        if(chromeAnimator != null && (chromeAnimator.isStarted() || chromeAnimator.isRunning()))
            chromeAnimator.cancel();
    }

    /**
     * Appends one fade for the text container and one for the scrim, then returns the same list.
     */
    private List<Animator> addAnimators(List<Animator> animators, float startAlpha, float endAlpha) {
        animators.add(createFadeAnimator(fitSystemsContainer, startAlpha, endAlpha));
        animators.add(createFadeAnimator(headerScrim, startAlpha, endAlpha));
        return animators;
    }

    /**
     * Animates the view's alpha property from startValue to endValue over 500 ms.
     */
    private static Animator createFadeAnimator(final View v, float startValue, float endValue){
        return ObjectAnimator.ofFloat(v, "alpha", startValue, endValue)
                .setDuration(500);}

    public void setDescription(CharSequence description) {
        descriptionView.setText(description);
        // Truncation can only be measured after layout, so a one-shot listener removes itself and
        // then checks for an ellipsis; each call registers its own listener.
        descriptionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                descriptionView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateEllipsis();
            }
        });
    }

    /**
     * The text is treated as truncated when the last laid-out line has an ellipsis, and see-more
     * is then shown. If there is no Layout yet, the toggle is left as it is, but the link movement
     * method is still installed.
     */
    private void updateEllipsis() {
        Layout layout = descriptionView.getLayout();
        if (layout != null) {
            int linCount = layout.getLineCount();
            Logger.debug(TAG, "Layout lin count " + linCount);

            if (linCount > 0) {
                int ellipsisCount = layout.getEllipsisCount(linCount - 1);

                if (ellipsisCount > 0) {
                    seeMoreView.setVisibility(VISIBLE);
                } else
                    seeMoreView.setVisibility(GONE);
            } else
                seeMoreView.setVisibility(GONE);
        }

        descriptionView.setMovementMethod(linkMovementMethod);
    }

    public void setSource(CharSequence sourceText) {
        // Null or empty text hides the source line; otherwise it is shown with clickable links.
        if (!TextUtils.isEmpty(sourceText)) {
            sourceView.setVisibility(View.VISIBLE);
            sourceView.setText(sourceText);
            sourceView.setMovementMethod(linkMovementMethod);
        } else
            sourceView.setVisibility(View.GONE);
    }

    public void loadImage(String imageUrl) {
        // Caches the image on disk in every form Glide supports before the request config is
        // applied and the image is loaded into the zoomable view.
        Glide.with(getContext())
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .c(ImageLoadUtils.REQUEST_CONFIG)
                .into(imageView);
    }

    public boolean isImageZoomed() {
        return imageView.isZoomed();
    }

    /**
     * The url is captured when the text is set, while the listener is read at click time. Empty or
     * null text hides the button and leaves its old click handler in place.
     */
    public void setLinkText(String linkText, final String url) {
        if (!TextUtils.isEmpty(linkText)) {
            linkButton.setVisibility(View.VISIBLE);
            linkButton.setText(linkText);
            linkButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (linkClickListener != null)
                        linkClickListener.onLinkClicked(url);
                }
            });
        } else
            linkButton.setVisibility(View.GONE);
    }

    /**
     * May be null, in which case all link clicks are ignored.
     */
    public void setLinkClickListener(LinkClickListener listener) {
        this.linkClickListener = listener;
    }

    public interface LinkClickListener {
        void onLinkClicked(String url);
    }
}
