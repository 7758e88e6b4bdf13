/*
 * Each callback casts target to a different type, so an instance works only through the interface
 * whose type matches what it was built with: a UserProfileHostFragment for tab setup, Tracks for
 * listener events, a fragment operation for cancel, or a Function1 for task success. Any other
 * pairing throws ClassCastException.
 */
package app.userprofile;

import androidx.core.os.CancellationSignal;
import androidx.fragment.app.SpecialEffectsController;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.ListenerSet;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

import com.velvera.android.userprofile.UserProfileHostFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * One callback object for several interfaces; each method casts the target
 * to the type that interface is used with.
 */
public final class CallbackAdapter implements TabLayoutMediator.TabConfigurationStrategy, CancellationSignal.OnCancelListener, ListenerSet.Event, OnSuccessListener {
    public final Object target;

    public CallbackAdapter(Object target) {
        super();
        this.target = target;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // Each tab's label comes from the fragment's tabTitle for that position.
        tab.setText(((UserProfileHostFragment) this.target).tabTitle(position));
    }

    @Override
    public final void invoke(Object listener) {
        ((Player.Listener) listener).onTracksChanged((Tracks) this.target);
    }

    @Override
    public final void onCancel() {
        SpecialEffectsController.Operation operation = (SpecialEffectsController.Operation) this.target;
        // Cancels the operation against the container that its fragment's view sits in;
        // requireView throws if the fragment has no view.
        operation.cancel((android.view.ViewGroup) operation.getFragment().requireView().getParent());
    }

    @Override
    public final void onSuccess(Object result) {
        ((Function1) this.target).invoke(result);
    }
}
