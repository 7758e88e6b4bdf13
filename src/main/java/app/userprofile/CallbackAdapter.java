package app.userprofile;

import androidx.core.os.CancellationSignal;
import androidx.fragment.app.SpecialEffectsController;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.ListenerSet;

import app.callback.SuccessCallback;
import app.topics.SubscribeCallback;

import com.velvera.android.userprofile.UserProfileHostFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import org.prebid.mobile.rendering.models.CreativeVisibilityTracker;
import org.prebid.mobile.rendering.models.internal.VisibilityTrackerResult;
import org.prebid.mobile.rendering.video.VideoAdEvent$Event;
import org.prebid.mobile.rendering.video.VideoCreative;

/**
 * One callback object for several interfaces; each method casts the target
 * to the type that interface is used with.
 */
public final class CallbackAdapter implements TabLayoutMediator.TabConfigurationStrategy, CancellationSignal.OnCancelListener, ListenerSet.Event, CreativeVisibilityTracker.VisibilityTrackerListener, SuccessCallback {
    /**
     * target must be the type the called interface method casts it to, or that call throws
     * ClassCastException.
     */
    public final Object target;

    public CallbackAdapter(Object target) {
        super();
        this.target = target;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // The tab's title comes from the host fragment for that position.
        tab.setText(((UserProfileHostFragment) this.target).tabTitle(position));
    }

    @Override
    public final void invoke(Object listener) {
        ((Player.Listener) listener).onTracksChanged((Tracks) this.target);
    }

    @Override
    public final void onCancel() {
        SpecialEffectsController.Operation operation = (SpecialEffectsController.Operation) this.target;
        operation.cancel((android.view.ViewGroup) operation.getFragment().requireView().getParent());
    }

    @Override
    public final void onVisibilityChanged(VisibilityTrackerResult visibilityTrackerResult) {
        VideoCreative videoCreative = (VideoCreative) this.target;
        // The impression is reported only when both b and c are true.
        if (visibilityTrackerResult.b && visibilityTrackerResult.c) {
            VideoAdEvent$Event event = VideoAdEvent$Event.AD_IMPRESSION;
            // The event goes out first, then h.b() is called and the reference to h is dropped.
            videoCreative.i.b(event);
            videoCreative.h.b();
            videoCreative.h = null;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        ((SubscribeCallback) this.target).invoke(obj);
    }
}
