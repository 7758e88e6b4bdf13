/*
 * Media route button that keeps the indicator drawable it is given and checks it whenever the
 * route selector is set, the button is attached to a window, or it becomes VISIBLE. The check
 * looks at the selected route. When that route is not the default, matches this button's selector
 * and is not connecting, any running indicator animation is stopped and its last frame is shown.
 * The one- and two-argument constructors pass default flags to the marker constructor, which fills
 * in the defaults before calling the three-argument one.
 */
package com.velvera.chromecast.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.mediarouter.R;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BuzzFeedMediaRouteButton extends MediaRouteButton {

	/**
	 * Null until setRemoteIndicatorDrawable is called, and updateAnimation then does nothing.
	 */
	private Drawable remoteIndicatorDrawable;

	// Default-argument constructor: bit 2 defaults attrs, bit 4 defaults defStyleAttr.
	public BuzzFeedMediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, DefaultConstructorMarker marker) {
		this(context, (defStyleRes & 2) != 0 ? (AttributeSet) null : attrs, (defStyleRes & 4) != 0 ? R.attr.mediaRouteButtonStyle : defStyleAttr);
	}

	@Override
	public void setRemoteIndicatorDrawable(Drawable drawable) {
		super.setRemoteIndicatorDrawable(drawable);
		this.remoteIndicatorDrawable = drawable;
	}

	@Override
	public void setRouteSelector(MediaRouteSelector selector) {
		super.setRouteSelector(selector);
		this.updateAnimation();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.updateAnimation();
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Only VISIBLE triggers a check; INVISIBLE and GONE leave the drawable as it is.
		if (visibility == View.VISIBLE) {
			this.updateAnimation();
		}
	}

	// Once the selected route is connected, stop the indicator animation on its last frame.
	private final void updateAnimation() {
		Drawable drawable;
		if (this.remoteIndicatorDrawable != null) {
			// getCurrent yields the drawable being shown now, which for a state-list indicator is
			// the child for the current state.
			drawable = this.remoteIndicatorDrawable.getCurrent();
		} else {
			drawable = null;
		}
		// Indicators that are not frame animations need no handling, so the method returns.
		AnimationDrawable animationDrawable = (AnimationDrawable) (!(drawable instanceof AnimationDrawable) ? null : drawable);
		if (animationDrawable == null) {
			return;
		}
		Intrinsics.checkNotNullExpressionValue(this.getContext(), "context");
		MediaRouter.RouteInfo route = MediaRouter.getInstance(this.getContext().getApplicationContext()).getSelectedRoute();
		// The default route is never treated as remote, and neither is a route that fails this
		// button's selector.
		boolean isRemote = !route.isDefault() && route.matchesSelector(getRouteSelector());
		boolean isConnecting = isRemote && route.isConnecting();
		// While the route is still connecting nothing changes, so the animation keeps running.
		if (isRemote && !isConnecting) {
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
			// Frames are numbered from 0, so a three-frame animation stops on index 2.
			int lastFrameIndex = animationDrawable.getNumberOfFrames() - 1;
			animationDrawable.selectDrawable(lastFrameIndex);
		}
	}

	public BuzzFeedMediaRouteButton(Context context) {
		// Flags 6 are 2 and 4 together, so attrs becomes null and defStyleAttr becomes
		// R.attr.mediaRouteButtonStyle.
		this(context, null, 0, 6, null);
	}

	public BuzzFeedMediaRouteButton(Context context, AttributeSet attrs) {
		// Flags 4 keep the given attrs and only default defStyleAttr to
		// R.attr.mediaRouteButtonStyle.
		this(context, attrs, 0, 4, null);
	}

	public BuzzFeedMediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
