package com.velvera.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.velvera.android.data.AppData;

import java.util.Stack;

public class VolleyNetworkImageView extends NetworkImageView {

    private static final String TAG = VolleyNetworkImageView.class.getSimpleName();

    private static final int TRANSITION_TIME = 300;

    private boolean mAnimateImageLoad = false;

    /**
     * Candidate URLs for one image; the top entry is the one being loaded.
     */
    Stack<String> mUrls;

    private int mDefaultImageId;
    private int mErrorImageId;

    private ImageLoader mImageLoader;
    private ImageLoader.ImageContainer mImageContainer;
    private String mUrl;

    // Flag so that the client can force a load even when the view's bounds are not known yet.
    private boolean forceLoad = false;
    // When set, the client handles releasing the image instead of this view on detach.
    private boolean mClientHandleUnload = false;


    public VolleyNetworkImageView(Context context) {
        this(context, null);
    }

    public VolleyNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolleyNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets URL of the image that should be loaded into this view.
     *
     * NOTE: If applicable, {@link VolleyNetworkImageView#setDefaultImageResId(int)} and
     * {@link VolleyNetworkImageView#setErrorImageResId(int)} should be called prior to calling
     * this function.
     *
     * @param url The URL that should be loaded into this ImageView.
     * @param imageLoader Ignored; the application's shared image loader is used.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        // The given loader is ignored: the single URL becomes a one-entry stack, loaded with the
        // application's shared loader.
        Stack<String> stack = new Stack<String>();
        stack.add(url);
        setImageUrl(stack, AppData.getVolleyImageLoader());
    }

    public void setImageUrl(Stack<String> urls, ImageLoader imageLoader) {

        final String TAG = VolleyNetworkImageView.TAG + ".setImageUrlWithArray";

        mImageLoader = AppData.getVolleyImageLoader();
        // The stack is kept by reference, so URLs popped after a 403 also disappear from the
        // caller's stack. A null URL or an empty stack cancels any earlier request and clears the
        // image.
        mUrls = urls;
        mUrl = !mUrls.isEmpty() ? mUrls.peek() : null;

        if (mUrl != null) {
            AppData.logDebug(TAG, "Trying Url: " + mUrl);
        }
        loadImageIfNecessary(false);
    }

    /**
     * Sets the default image resource ID to be used for this view until the attempt to load it
     * completes.
     */
    public void setDefaultImageResId(int defaultImage) {
        mDefaultImageId = defaultImage;
    }

    /**
     * Sets the error image resource ID to be used for this view in the event that the image
     * requested fails to load.
     */
    public void setErrorImageResId(int errorImage) {
        mErrorImageId = errorImage;
    }

    /**
     * Loads the image for the view if it isn't already loaded.
     * @param isInLayoutPass True if this was invoked from a layout pass, false otherwise.
     */
    void loadImageIfNecessary(final boolean isInLayoutPass) {
        int width = getWidth();
        int height = getHeight();

        boolean isFullyWrapContent = getLayoutParams() != null
                && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT
                && getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;

        // if the view's bounds aren't known yet, and this is not a wrap-content/wrap-content
        // view, hold off on loading the image.
        if (width == 0 && height == 0 && !isFullyWrapContent && forceLoad == false) {
            return;
        }

        // if the URL to be loaded in this view is empty, cancel any old requests and clear the
        // currently loaded image.
        if (TextUtils.isEmpty(mUrl)) {
            if (mImageContainer != null) {
                mImageContainer.cancelRequest();
                mImageContainer = null;
            }
            setImageBitmap(null);
            return;
        }

        // if there was an old request in this view, check if it needs to be canceled.
        if (mImageContainer != null && mImageContainer.getRequestUrl() != null) {
            if (mImageContainer.getRequestUrl().equals(mUrl)) {
                // if the request is from the same URL, return.
                return;
            } else {
                // if there is a pre-existing request, cancel it if it's fetching a different URL.
                mImageContainer.cancelRequest();
                setImageBitmap(null);
            }
        }

        // The pre-existing content of this view didn't match the current URL. Load the new image
        // from the network.
        ImageLoader.ImageContainer newContainer = mImageLoader.get(mUrl,
                new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On 403, drop the current URL and retry with the next one in the stack
                        if (error.networkResponse != null && error.networkResponse.statusCode == 403) {
                            // The top of the stack is always the URL being tried, so the pop drops
                            // the one that just failed. The retry is posted so it runs after this
                            // callback returns. When the last URL is popped, no retry is made and
                            // the error image is used, as it is for other errors.
                            if (mUrls != null && !mUrls.isEmpty()) {
                                mUrls.pop();
                            }
                            if (mUrls != null && !mUrls.isEmpty()) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setImageUrl(mUrls, mImageLoader);
                                    }
                                });
                            } else if (mErrorImageId != 0) {
                                setImageResource(mErrorImageId);
                            }
                        } else if (mErrorImageId != 0) {
                            setImageResource(mErrorImageId);
                        }
                    }

                    @Override
                    public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
                        // If this was an immediate response that was delivered inside of a layout
                        // pass do not set the image immediately as it will trigger a requestLayout
                        // inside of a layout. Instead, defer setting the image by posting back to
                        // the main thread.
                        if (isImmediate && isInLayoutPass) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    onResponse(response, false);
                                }
                            });
                            return;
                        }

                        // A null bitmap means the loader has no cached image yet, so the default
                        // image stands in until the real response arrives.
                        if (response.getBitmap() != null) {
                            setImageBitmap(response.getBitmap());
                        } else if (mDefaultImageId != 0) {
                            setImageResource(mDefaultImageId);
                        }
                    }
                }
        );

        // update the ImageContainer to be the new bitmap container.
        mImageContainer = newContainer;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Loads started here pass true, so cached responses delivered at once are posted instead
        // of being set during layout.
        loadImageIfNecessary(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Release the image unless the client handles that itself.
        if (!mClientHandleUnload) {
            // Clearing cancels the request and drops the container, so the same URL loads again on
            // the next layout after reattaching.
            clearImage();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Cancels any pending request and clears the image so the view can be recycled.
     */
    public void clearImage() {
        // Without a container there was no request, and the current image is left as it is.
        if (mImageContainer != null) {
            // If the view was bound to an image request, cancel it and clear
            // out the image from the view.
            mImageContainer.cancelRequest();
            setImageBitmap(null);
            // also clear out the container so we can reload the image if necessary.
            mImageContainer = null;
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // With animation on, a non-null bitmap fades in from a transparent layer over
        // TRANSITION_TIME (300 ms). Null always goes straight to the superclass and clears the
        // view.
        if (mAnimateImageLoad && bm != null) {
            TransitionDrawable td =
                    new TransitionDrawable(new Drawable[]{new ColorDrawable(Color.TRANSPARENT),
                            new BitmapDrawable(getContext().getResources(), bm)});
            setImageDrawable(td);
            td.startTransition(TRANSITION_TIME);
        } else {
            super.setImageBitmap(bm);
        }
    }

    public boolean isAnimateImageLoad() {
        return mAnimateImageLoad;
    }

    public void setAnimateImageLoad(boolean animateImageLoad) {
        mAnimateImageLoad = animateImageLoad;
    }

    public void setForceLoad(boolean isForce) {
        forceLoad = isForce;
    }

    public void setClientWillHandleUnload(boolean willHandleUnload) {
        mClientHandleUnload = willHandleUnload;
    }
    /**
     * Wrapper around {@link ColorMatrixColorFilter} that adds useful get/set
     * methods.
     */
    @SuppressWarnings("unused")
    private class AnimateColorMatrixColorFilter {
        private ColorMatrix mMatrix;
        private ColorMatrixColorFilter mFilter;

        public AnimateColorMatrixColorFilter(ColorMatrix matrix) {
            setColorMatrix(matrix);
        }

        public ColorMatrixColorFilter getColorFilter() {
            return mFilter;
        }

        /**
         * The filter is rebuilt on every set so it matches the new matrix.
         */
        public void setColorMatrix(ColorMatrix matrix) {
            mMatrix = matrix;
            mFilter = new ColorMatrixColorFilter(matrix);
        }

        public ColorMatrix getColorMatrix() {
            return mMatrix;
        }
    }
}
