/*
 * Client-side binder proxy for ICastDeviceController. requestStop sends transaction code 1 through
 * K1, with the parcel produced by z().
 */
package cast.internal;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.a_2;

public final class CastDeviceControllerProxy extends a_2 {
   public CastDeviceControllerProxy(IBinder binder) {
      super(binder, "com.google.android.gms.cast.internal.ICastDeviceController");
   }

   public final void requestStop() throws RemoteException {
      this.K1(1, this.z());
   }
}
