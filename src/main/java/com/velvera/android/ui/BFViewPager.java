package com.velvera.android.ui;

import android.content.Context;
import android.graphics.Rect;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Sizes itself to its first child, optionally capped by a cell size, and leaves touches inside a
 * nested ViewPager (set by id) to that pager.
 */
public class BFViewPager extends ViewPager {

    private GestureDetector mGestureDetector;
    private int childId;
    // Will detect Motion parallel to Y axes when set to true
    private boolean willDetectYScrollMotion = false;

    private int cellWidth;
    private int cellHeight;

    public BFViewPager(Context context, AttributeSet attrs) {
         super(context, attrs);
         
         mGestureDetector = new GestureDetector(new YScrollDetector()); 
     } 

	@Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = true;
        if (willDetectYScrollMotion) {
            final int action = event.getAction() & MotionEvent.ACTION_MASK;
            boolean xScroll = super.onInterceptTouchEvent(event);
            boolean yScroll = mGestureDetector.onTouchEvent(event);
            if (xScroll) {
                // The pager is scrolling horizontally, so keep the parent from
                // intercepting the rest of this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            
            // Intercept only when the pager would and the scroll is more horizontal than vertical.
            // On ACTION_DOWN, onScroll has not fired yet, so yScroll is false and the down is
            // never intercepted.
            result = xScroll && yScroll;
        } else {
        	if (childId > 0) {
        		ViewPager pager = (ViewPager) findViewById(childId);
        		if (pager != null) {
	        		Rect hitRect = new Rect();
	        		pager.getHitRect(hitRect);
	        		// Touches inside the nested pager's hit rect are left to it, so this pager
	        		// never takes its swipes.
	        		if(hitRect.contains((int)event.getX(), (int)event.getY())){
	        		     return false;
	        		}
        		}
        	}
        	result = super.onInterceptTouchEvent(event);
        }
        return result;
    }

	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = super.onTouchEvent(ev);
		if (result) {
			// Once this pager consumes a touch, ancestors are kept from stealing the rest of the
			// gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return result;
	}

    /**
     * Sets the id of a nested ViewPager. Touches inside its bounds are not
     * intercepted by this pager. Ids of zero or less are ignored.
     * 
     * @param childId
     */
    public void setChildId(int childId) {
        this.childId = childId;
    }

    /**
     * When set to true this parameter will cause motion event towards Y axes to
     * be accepted and handled.
     * 
     * @param willDetectMotion parameter to control motion intercept.
     */
    public void setWillDetectYScrollMotion(boolean willDetectMotion) {
        this.willDetectYScrollMotion = willDetectMotion;
    }

    public void setCellWidth(int runtimeWidth) {
        cellWidth = runtimeWidth;
    }

    public void setCellHeight(int runtimeHeight) {
        cellHeight = runtimeHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size the pager to its first child, bounded by the cell size if one is set
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (cellWidth > 0) {
            width = cellWidth;
        }

        if (cellHeight > 0) {
            height = cellHeight;
        }
        width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        
        int childCount = getChildCount();
        if(childCount > 0) {
            View child = getChildAt(0);
            int cw = width;
            // AT_MOST lets the first child be shorter than the cell. With cellHeight 400 and a
            // child needing 250, the pager ends up 250 high.
            int ch = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            child.measure(cw, ch);
            height = child.getMeasuredHeight();
        }

        int cellHeightMeasure = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(width, cellHeightMeasure);
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {       
        // True when the scroll is more horizontal than vertical
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Distances are since the previous onScroll. For dx=10 and dy=4 this returns true; for
            // dx=3 and dy=-8 it returns false.
            return Math.abs(distanceY) < Math.abs(distanceX);
        }
    }
}
