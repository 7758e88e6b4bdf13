/*
 * Binder interface with a single callback that delivers a Bundle from the remote side.
 */
package cast.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface BundleCallback extends IInterface {
   public void onBundleReceived(Bundle bundle) throws RemoteException;
}
