/*
 * ViewPager that also lets the user drag the current content vertically to dismiss it, through a
 * DismissTouchListener attached to a separate touch target. Until setTouchTarget is called, its
 * touch handling is that of a plain ViewPager. After that, dispatchTouchEvent feeds each gesture's
 * down and up events and scale detection to the listener. It also routes vertical single-finger
 * drags to the listener when the adapter's DismissGuard returns false for the current page.
 * Gesture state resets on every ACTION_DOWN, and pageSettled tracks paging so a dismiss drag never
 * starts mid-scroll.
 */
package com.velvera.mediaviewer.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velvera.mediaviewer.ui.view.gesture.DismissTouchListener;
import com.velvera.mediaviewer.ui.view.gesture.SwipeDirectionDetector;
import com.velvera.toolkit.util.Logger;

public class DismissibleViewPager extends ViewPager
        implements DismissTouchListener.DismissCallback, DismissTouchListener.ViewMoveCallback {

    public static final String TAG = DismissibleViewPager.class.getSimpleName();

    /**
     * Implemented by the adapter, which setAdapter enforces; consulted with the current page index
     * on every touch event.
     */
    public interface DismissGuard {
        boolean canDismissAt(int position);
    }

    private ScaleGestureDetector scaleDetector;
    /**
     * Null until the swipe detector reports a direction for the current gesture; reset on each
     * ACTION_DOWN.
     */
    private SwipeDirectionDetector.SwipeDirection dragDirection;
    private SwipeDirectionDetector swipeDetector;
    private DismissTouchListener.DismissCallback dismissListener;
    private DismissTouchListener.ViewMoveCallback viewMoveListener;

    private DismissGuard dismissGuard;
    private DismissTouchListener touchHandler;

    private View contentView;
    /**
     * Latched true once a second pointer or a scale gesture appears before any direction is known,
     * and it blocks the dismiss drag for the rest of that gesture.
     */
    private boolean multiTouch;
    private boolean dismissEnabled;
    private boolean pageSettled = true;

    public DismissibleViewPager(Context context) {
        super(context);
        initPageListener();
    }

    public DismissibleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageListener();
    }

    public void setTouchTarget(View contentView) {
        this.contentView = contentView;
        // The target's own touches go to the handler, and this pager serves as both its dismiss
        // and view-move callback, relaying them to the listeners set below.
        touchHandler = new DismissTouchListener(this.contentView, this, this);
        this.contentView.setOnTouchListener(touchHandler);

        swipeDetector = new SwipeDirectionDetector(getContext()) {
            @Override
            public void onDirectionDetected(SwipeDirectionDetector.SwipeDirection direction) {
                dragDirection = direction;
            }
        };
        // A plain listener is enough because only isInProgress is read, to detect pinch gestures.
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener());
    }

    public void setOnDismissListener(DismissTouchListener.DismissCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnViewMoveListener(DismissTouchListener.ViewMoveCallback listener) {
        this.viewMoveListener = listener;
    }

    public void setDismissEnabled(boolean enabled) {
        this.dismissEnabled = enabled;
    }

    public boolean isDismissAllowed() {
        return dismissGuard.canDismissAt(getCurrentItem());
    }

    /**
     * Forwards clicks on any added child to this pager.
     *
     * @param child View being added
     * @see androidx.viewpager.widget.ViewPager#onViewAdded(android.view.View)
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Replaces any click listener on each added page view, so taps reach the pager's own click
        // listener.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DismissibleViewPager.this.callOnClick();
            }
        });
    }

    /**
     * Only accepts adapters that implement {@link DismissGuard}.
     *
     * @see ViewPager#setAdapter(PagerAdapter)
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (!(adapter instanceof DismissGuard)) {
            throw new IllegalArgumentException();
        }
        dismissGuard = (DismissGuard) adapter;
        super.setAdapter(adapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (contentView == null) {
            return super.dispatchTouchEvent(motionEvent);
        }

        handleTouch(motionEvent);

        // Example: two fingers down before a drag direction is detected set multiTouch, so later
        // vertical movement goes to ViewPager instead of the dismiss handler.
        if (dragDirection == null && (scaleDetector.isInProgress() || motionEvent.getPointerCount() > 1)) {
            multiTouch = true;
        }

        // When the guard returns false, a vertical drag is consumed by the touch handler if
        // dismiss is enabled, only one pointer is down and the pager is settled. Horizontal drags
        // and every other case fall through to ViewPager.
        if (!isDismissAllowed()) {
            swipeDetector.onTouchEvent(motionEvent);
            if (dragDirection != null) {
                switch (dragDirection) {
                    case UP:
                    case DOWN:
                        if (dismissEnabled && !multiTouch && isSettled()) {
                            return touchHandler.onTouch(contentView, motionEvent);
                        }
                }
            }
        }

        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * @see androidx.viewpager.widget.ViewPager#onInterceptTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (contentView == null) {
            return super.onInterceptTouchEvent(motionEvent);
        }

        // Multi-pointer gestures are never intercepted.
        if (motionEvent.getPointerCount() > 1) {
            return false;
        }

        try {
            // No paging while isDismissAllowed() is true.
            return !isDismissAllowed()
                    && super.onInterceptTouchEvent(motionEvent);
        } catch (IllegalArgumentException e) {
            // ViewPager can throw IllegalArgumentException here; it is logged and the event is not
            // intercepted.
            Logger.error(TAG, "An error occurred intercepting touch event.", e);
            return false;
        }
    }

    /**
     * Swallows IllegalArgumentException thrown by ViewPager.
     *
     * @see androidx.viewpager.widget.ViewPager#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public boolean isSettled() {
        return pageSettled;
    }

    private void initPageListener() {
        this.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Both dragging and settling count as unsettled; only the idle state marks the
                // pager settled.
                pageSettled = state == SCROLL_STATE_IDLE;
            }
        });
    }

    /**
     * @see DismissTouchListener.DismissCallback#onDismiss()
     */
    @Override
    public void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * @see DismissTouchListener.ViewMoveCallback#onViewMove(float, int)
     */
    @Override
    public void onViewMove(float deltaY, int absDeltaY) {
        if (viewMoveListener != null) {
            viewMoveListener.onViewMove(deltaY, absDeltaY);
        }
    }

    private void handleTouch(MotionEvent motionEvent) {
        // Only down and up events reach the handler here; move events reach it only through the
        // vertical-drag branch of dispatchTouchEvent.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            onTouchUp(motionEvent);
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            onTouchDown(motionEvent);
        }
        scaleDetector.onTouchEvent(motionEvent);
    }

    private void onTouchDown(MotionEvent motionEvent) {
        // Reset before the handler sees the down event, so each gesture starts with no direction
        // and no multi-touch.
        dragDirection = null;
        multiTouch = false;

        touchHandler.onTouch(contentView, motionEvent);
    }

    private void onTouchUp(MotionEvent motionEvent) {
        touchHandler.onTouch(contentView, motionEvent);
    }
}
