package ui;

import android.text.TextUtils;
import android.widget.TextView;

public final class TruncateLinesRunnable implements Runnable {

    public final int heightOffset;
    public final TextView textView;

    public TruncateLinesRunnable(TextView owner, TextView textView, int heightOffset) {
        this.textView = textView;
        this.heightOffset = heightOffset;
    }

    @Override
    public final void run() {
        // Run this after layout, because it needs the measured height. Example: height 100, offset
        // 0, padding 10 and 10, line height 20 gives 80 / 20 = 4 lines. Division rounds down.
        // fit as many whole lines as the padded height allows
        textView.setMaxLines((textView.getMeasuredHeight() + this.heightOffset - textView.getPaddingTop() - textView.getPaddingBottom()) / textView.getLineHeight());
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }
}
