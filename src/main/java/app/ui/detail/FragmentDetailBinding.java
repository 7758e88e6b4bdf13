/*
 * Holds the views of a coordinator-rooted layout: a floating action button, a content frame, an
 * error view, a shimmer loading view and a toolbar. Whoever inflates the layout passes every view
 * to the constructor, and the binding only keeps the references.
 */
package app.ui.detail;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.velvera.android.detail.common.view.BuzzFeedErrorView;
import com.velvera.android.detail.common.view.ShimmerLoadingView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class FragmentDetailBinding implements ViewBinding {

    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final ExtendedFloatingActionButton fab;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final BuzzFeedErrorView errorView;

    @NonNull
    public final ShimmerLoadingView loadingView;

    @NonNull
    public final Toolbar toolbar;

    public FragmentDetailBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull ExtendedFloatingActionButton fab,
            @NonNull FrameLayout container,
            @NonNull BuzzFeedErrorView errorView,
            @NonNull ShimmerLoadingView loadingView,
            @NonNull Toolbar toolbar) {
        // The constructor stores each reference as given and performs no null checks despite the
        // annotations.
        this.rootView = rootView;
        this.fab = fab;
        this.container = container;
        this.errorView = errorView;
        this.loadingView = loadingView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The coordinator layout is the top of the bound hierarchy, so it is the view to attach or
        // return as the screen's content.
        return rootView;
    }
}
