/*
 * Intercepts taps on links in a TextView. When a finger lifts, it maps the touch point into the
 * text layout and finds the character offset under it. If a URLSpan covers that offset, the span's
 * URL goes to the listener and the event is consumed. Every other touch, and any lift away from a
 * link, falls through to the stock LinkMovementMethod handling.
 */
package com.velvera.toolkit.ui;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/** Link movement that hands a tapped link's URL to a listener instead of opening it. */
public class CallbackLinkMovementMethod extends LinkMovementMethod {

    public interface LinkClickListener {
        void onLinkClicked(String url);
    }

    private final LinkClickListener listener;

    public CallbackLinkMovementMethod(LinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Removes padding and adds scroll so the point is in layout coordinates; a tap at x=50
            // with 16px left padding and no scroll reads as x=34.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length > 0) {
                // Where spans overlap, only the first one returned is reported.
                listener.onLinkClicked(links[0].getURL());
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
