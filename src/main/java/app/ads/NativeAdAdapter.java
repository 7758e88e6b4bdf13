/*
 * Base presenter for native ad cells that ties each ad to its view holder. bindAd copies the
 * model's ad onto the holder and, when measurement is on, registers the item view and starts
 * tracking. onViewRecycled later destroys that same ad, so bind must run before recycle.
 */
package app.ads;

import android.os.RemoteException;

import app.feed.Presenter;

import com.google.android.gms.internal.ads.s20;
import com.google.android.gms.internal.ads.y20;

import logging.AdLogger;
import wrapper.ObjectWrapper;

public abstract class NativeAdAdapter<V extends AdViewHolder, M extends AdModel> extends Presenter<V, M> {

    /**
     * Fixed for each adapter; when false, bindAd skips measurement and onViewRecycled leaves the
     * ad undestroyed.
     */
    public final boolean openMeasurementEnabled;
    public ErrorCallback callback;

    public NativeAdAdapter(boolean openMeasurementEnabled) {
        this.openMeasurementEnabled = openMeasurementEnabled;
    }

    public final void bindAd(final V viewHolder, final M model) {
        // A null model leaves the holder's previous ad in place.
        if (model != null) {
            viewHolder.nativeAd = model.nativeAd;
            if (this.openMeasurementEnabled && model.nativeAd != null) {
                // Register the item view for open measurement, then start tracking
                s20 openMeasurement = (s20) model.nativeAd.getDisplayOpenMeasurement();
                // Each remote call has its own catch, so a failed registration is only logged and
                // tracking is still started.
                try {
                    openMeasurement.a.T4(new ObjectWrapper<>(viewHolder.itemView));
                } catch (RemoteException e) {
                    AdLogger.e("", e);
                }
                s20 nativeMediaAdImpl = (s20) model.nativeAd.getDisplayOpenMeasurement();
                try {
                    nativeMediaAdImpl.a.v();
                } catch (RemoteException e) {
                    AdLogger.e("", e);
                }
            }
        }
    }

    @Override
    public void onViewRecycled(final V viewHolder) {
        // The holder's ad is not cleared after destroy, so it stays set until the next bindAd with
        // a non-null model.
        if (this.openMeasurementEnabled && viewHolder.nativeAd != null) {
            viewHolder.nativeAd.destroy();
        }
    }

    public interface ErrorCallback {
        void onError(String message);
    }
}
