/*
 * Receiving end of the IBundleCallback binder interface. Transaction code 1 unpacks a Bundle from
 * the incoming parcel and passes it to onBundleReceived, which subclasses implement.
 */
package cast.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.f0_2;
import com.google.android.gms.internal.cast.o_2;

public abstract class BundleCallbackStub extends o_2 implements BundleCallback {
   public BundleCallbackStub() {
      super("com.google.android.gms.cast.internal.IBundleCallback");
   }

   @Override
   public final boolean z(int i, Parcel parcel, Parcel parcel2) throws RemoteException {
      if (i == 1) {
         Bundle bundle = (Bundle)f0_2.a(parcel, Bundle.CREATOR);
         f0_2.b(parcel);
         this.onBundleReceived(bundle);
         return true;
      } else {
         // Any other code returns false, which leaves the transaction unhandled.
         return false;
      }
   }
}
