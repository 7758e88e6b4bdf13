/*
 * Abstract base for quiz result views that owns the share-button state while subclasses provide
 * the content. Subclasses implement populate and prepareSharingBar, assign bottomIconContainer and
 * fill the channel-to-view map through its getter; the base class never adds entries itself. Share
 * taps go through share() to an optional listener. The setShareButtons* methods look up each given
 * channel in the map and change its view's visibility, enabled state or tint, skipping channels
 * that have no view.
 */
package com.velvera.spicerack.ui.quiz;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

import com.velvera.spicerack.R;
import com.velvera.spicerack.data.model.quiz.QuizResult;
import com.velvera.toolkit.util.ShareChannel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseQuizResultView extends FrameLayout {
    /**
     * Optional; when it is null, share() does nothing.
     */
    private ResultsShareOptionListener resultsShareOptionListener;

    public final ResultsShareOptionListener getResultsShareOptionListener() {
        return resultsShareOptionListener;
    }

    public final void setResultsShareOptionListener(ResultsShareOptionListener resultsShareOptionListener) {
        this.resultsShareOptionListener = resultsShareOptionListener;
    }

    /**
     * Must be set by the subclass before setShareIconColor is called, because that method reads
     * its children without a null check.
     */
    protected ViewGroup bottomIconContainer;

    protected final ViewGroup getBottomIconContainer() {
        return this.bottomIconContainer;
    }

    protected final void setBottomIconContainer(ViewGroup viewGroup) {
        this.bottomIconContainer = viewGroup;
    }

    public BaseQuizResultView(Context context) {
        super(context);
    }

    public BaseQuizResultView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BaseQuizResultView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Empty until a subclass fills it; while it is empty, every setShareButtons* call has no
     * effect.
     */
    private final Map<ShareChannel, View> shareItemViewMap = new ArrayMap<>();

    protected final Map<ShareChannel, View> getShareItemViewMap() {
        return this.shareItemViewMap;
    }

    public abstract void populate(int backgroundColor, String resultButtonText, QuizResult quizResult);

    public abstract void prepareSharingBar(int color);

    /**
     * Tints the drawable of each ImageButton child in the icon container; other child types are
     * skipped. SRC_ATOP replaces the image's colors and keeps its alpha.
     */
    protected final void setShareIconColor(int color) {
        // The range is half-open, so a container with 3 children gives indices 0, 1 and 2, and an
        // empty container gives none.
        Iterable indices = RangesKt.until(0, this.bottomIconContainer.getChildCount());
        // Sizes the list to the range length; the fallback capacity of 10 applies only when the
        // size cannot be known.
        List<View> views = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
        Iterator it = indices.iterator();
        while (it.hasNext()) {
            int index = ((IntIterator) it).nextInt();
            views.add(this.bottomIconContainer.getChildAt(index));
        }
        for (View view : views) {
            // Non-ImageButton views become null, so the tint step below skips them.
            if (!(view instanceof ImageButton)) {
                view = null;
            }
            ImageButton imageButton = (ImageButton) view;
            if (imageButton != null) {
                Drawable drawable = imageButton.getDrawable();
                if (drawable != null) {
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
            }
        }
    }

    protected final void share(ShareChannel shareChannel) {
        ResultsShareOptionListener resultsShareOptionListener = this.resultsShareOptionListener;
        if (resultsShareOptionListener != null) {
            resultsShareOptionListener.share(shareChannel);
        }
    }

    /**
     * Channels with no mapped view are ignored.
     */
    public final void setShareButtonsEnabled(ShareChannel... shareChannels) {
        // Views are gathered first and then changed. A channel listed twice sets the same view
        // twice with no extra effect. VISIBLE undoes a GONE set by setShareButtonsDisabled.
        List<View> views = new ArrayList<>();
        for (ShareChannel shareChannel : shareChannels) {
            View view = this.shareItemViewMap.get(shareChannel);
            if (view != null) {
                views.add(view);
            }
        }
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hidden buttons are GONE, so they take up no space.
     */
    public final void setShareButtonsDisabled(ShareChannel... shareChannels) {
        List<View> views = new ArrayList<>();
        for (ShareChannel shareChannel : shareChannels) {
            View view = this.shareItemViewMap.get(shareChannel);
            if (view != null) {
                views.add(view);
            }
        }
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the listed channels as used: each view is disabled, and ImageButtons are also tinted
     * grey.
     */
    public final void setShareButtonsClicked(ShareChannel... shareChannels) {
        List<View> views = new ArrayList<>();
        for (ShareChannel shareChannel : shareChannels) {
            View view = this.shareItemViewMap.get(shareChannel);
            if (view != null) {
                views.add(view);
            }
        }
        for (View view : views) {
            view.setEnabled(false);
            if (!(view instanceof ImageButton)) {
                view = null;
            }
            ImageButton imageButton = (ImageButton) view;
            if (imageButton != null) {
                imageButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.buzzfeed_grey), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Re-enables every mapped view. setColorFilter(0) applies a fully transparent SRC_ATOP filter,
     * which leaves the image colors as drawn.
     */
    public final void setShareButtonsReset() {
        for (Map.Entry<ShareChannel, View> entry : this.shareItemViewMap.entrySet()) {
            entry.getValue().setEnabled(true);
            Object value = entry.getValue();
            if (!(value instanceof ImageButton)) {
                value = null;
            }
            ImageButton imageButton = (ImageButton) value;
            if (imageButton != null) {
                imageButton.setColorFilter(0);
            }
        }
    }

    /**
     * Unlike the no-argument reset, this touches only the listed channels and tints their
     * ImageButtons white instead of removing the tint.
     */
    public final void setShareButtonsReset(ShareChannel... shareChannels) {
        List<View> views = new ArrayList<>();
        for (ShareChannel shareChannel : shareChannels) {
            View view = this.shareItemViewMap.get(shareChannel);
            if (view != null) {
                views.add(view);
            }
        }
        for (View view : views) {
            view.setEnabled(true);
            if (!(view instanceof ImageButton)) {
                view = null;
            }
            ImageButton imageButton = (ImageButton) view;
            if (imageButton != null) {
                imageButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.white_100), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
