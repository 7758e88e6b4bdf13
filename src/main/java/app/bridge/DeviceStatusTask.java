/*
 * Applies a device status to a cast connection, or for other kinds passes the payload on through
 * the target. For kind 0 it compares the status's application metadata, volume, mute, active
 * input, standby state and status info with the values cached on the connection, and stores each
 * one that differs. It then notifies the connection's listener. The first status update forces the
 * volume, active-input and standby callbacks even when nothing changed. The flag is cleared at the
 * end, so later updates notify only on a real change.
 */
package app.bridge;

import app.cast.CastHelpers;
import cast.internal.CastLogger;
import app.tracking.CastListener;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.internal.zzy;
import com.google.android.gms.cast.zzar;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.internal.ads.wp1;

public final class DeviceStatusTask extends Object implements Runnable {
  public final int kind;
  public final Object target;
  public final AbstractSafeParcelable payload;

  public DeviceStatusTask(Object target, AbstractSafeParcelable payload, int kind) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
  }

  @Override
  public final void run() {
    // Starts true and is cleared only when the standby state is unchanged, whereas the other two
    // flags are assigned in every branch.
    boolean hasStandbyStateChanged = true;
    boolean hasActiveInputChanged;
    boolean hasVolumeChanged;
    switch (this.kind) {
      case 0:
        CastConnection connection = ((CastConnectionCallbacks) this.target).connection;
        CastLogger castLogger = CastConnection.LOGGER;
        zzy status = (zzy) this.payload;
        ApplicationMetadata applicationMetadata = status.d;
        CastListener listener = connection.listener;
        // On a metadata change the cached copy is replaced before the listener hears of it, so the
        // listener sees the new value on the connection.
        if (!CastHelpers.areEqual(applicationMetadata, connection.applicationMetadata)) {
          connection.applicationMetadata = applicationMetadata;
          listener.onApplicationMetadataChanged(applicationMetadata);
        }
        // A NaN volume never counts as a change. For example, a cached 0.5 and a new 0.50000005
        // differ by 5e-8, which is below the threshold, so nothing is stored.
        double volume = status.a;
        // Differences below this threshold are not treated as a volume change.
        if (!Double.isNaN(volume) && Math.abs(volume - connection.volume) > 1.0E-7d) {
          connection.volume = volume;
          hasVolumeChanged = true;
        } else {
          hasVolumeChanged = false;
        }
        boolean muted = status.b;
        // A mute toggle alone also sets hasVolumeChanged, so onVolumeChanged covers both volume
        // and mute.
        if (muted != connection.muted) {
          connection.muted = muted;
          hasVolumeChanged = true;
        }
        Object[] objArr = new Object[2];
        objArr[0] = Boolean.valueOf(hasVolumeChanged);
        objArr[1] = Boolean.valueOf(connection.firstDeviceStatusUpdate);
        CastConnection.LOGGER.log("hasVolumeChanged=%b, mFirstDeviceStatusUpdate=%b", objArr);
        // The listener is notified on a real change or on the first status update, so it always
        // gets an initial volume callback.
        if (listener != null && (hasVolumeChanged || connection.firstDeviceStatusUpdate)) {
          listener.onVolumeChanged();
        }
        Double.isNaN(status.g);
        int previous = connection.activeInputState;
        int current = status.c;
        if (current == previous) {
          hasActiveInputChanged = false;
        } else {
          connection.activeInputState = current;
          hasActiveInputChanged = true;
        }
        CastLogger castLogger2 = CastConnection.LOGGER;
        Object[] objArr2 = new Object[2];
        objArr2[0] = Boolean.valueOf(hasActiveInputChanged);
        objArr2[1] = Boolean.valueOf(connection.firstDeviceStatusUpdate);
        castLogger2.log("hasActiveInputChanged=%b, mFirstDeviceStatusUpdate=%b", objArr2);
        if (!(listener == null || (!hasActiveInputChanged && !connection.firstDeviceStatusUpdate))) {
          listener.onActiveInputStateChanged(connection.activeInputState);
        }
        previous = connection.standbyState;
        current = status.e;
        if (current == previous) {
          hasStandbyStateChanged = false;
        } else {
          connection.standbyState = current;
        }
        CastLogger castLogger3 = CastConnection.LOGGER;
        Object[] objArr3 = new Object[2];
        objArr3[0] = Boolean.valueOf(hasStandbyStateChanged);
        objArr3[1] = Boolean.valueOf(connection.firstDeviceStatusUpdate);
        castLogger3.log("hasStandbyStateChanged=%b, mFirstDeviceStatusUpdate=%b", objArr3);
        if (!(listener == null || (!hasStandbyStateChanged && !connection.firstDeviceStatusUpdate))) {
          listener.onStandbyStateChanged(connection.standbyState);
        }
        // Status info is cached when it differs but triggers no listener call.
        zzar previousStatusInfo = connection.statusInfo;
        zzar statusInfo = status.f;
        if (!CastHelpers.areEqual(previousStatusInfo, statusInfo)) {
          connection.statusInfo = statusInfo;
        }
        // The first-update flag is cleared only after all three checks, so each of them sees it as
        // true on the first update.
        connection.firstDeviceStatusUpdate = false;
        return;
      // Any kind other than 0 hands the payload to a method reached through fields of the target.
      default:
        ((wp1) this.target).e.d.H0((zze) this.payload);
        return;
    }
  }
}
