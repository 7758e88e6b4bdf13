/*
 * Waits until a view is attached to a window, then removes itself and shows a tooltip popup built
 * for the detail page activity, anchored to the attached view.
 */
package app.detail;

import android.view.View;

import com.velvera.android.detail.common.DetailPageActivity;
import popup.Popups;
import tooltip.TooltipFactoryKt;

public final class AttachedToWindowListener implements View.OnAttachStateChangeListener {

    public final DetailPageActivity activity;
    public final View view;

    public AttachedToWindowListener(View view, DetailPageActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // The listener removes itself first so it fires only once; later re-attachments of the
        // same view do not show the tooltip again.
        this.view.removeOnAttachStateChangeListener(this);
        DetailPageActivity detailPageActivity = this.activity;
        Popups.show(TooltipFactoryKt.createTooltip(detailPageActivity, detailPageActivity, new TooltipConfigurator(detailPageActivity), true), v);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
