/*
 * Declares a Binder interface with one call that sends a Bundle to a remote service and returns
 * the Bundle the service replies with. The nested Proxy writes an interface token and the Bundle
 * into a Parcel, runs transaction code 1 on the wrapped binder, then rebuilds the reply Bundle.
 * The request parcel is always recycled, and the reply parcel is recycled once it is read or when
 * the call fails with a runtime error.
 */
package app.referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import ec.b_2;
import ec.c_2;

public interface InstallReferrerService extends IInterface {

    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    abstract class InstallReferrerServiceStub extends b_2
            implements InstallReferrerService {

        public static final int interfaceVersion = 0;

        public static final class Proxy extends ec.a_2 implements InstallReferrerService {
            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                int codecValue = c_2.a;
                // marks the bundle as present
                data.writeInt(1);
                // bundle must be non-null, since writeToParcel is called on it directly and a null
                // throws before any transaction.
                bundle.writeToParcel(data, 0);
                Parcel reply = Parcel.obtain();
                try {
                    a.transact(1, data, reply, 0);
                    // readException rethrows any exception the remote side wrote into the reply.
                    reply.readException();
                } catch (RuntimeException e) {
                    // The normal path that recycles reply is skipped on failure, so it is released
                    // here before rethrowing.
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
                Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                // A leading 0 in the reply means the service sent no Bundle and gives null; any
                // other value means a Bundle follows and is read from the remaining bytes.
                Bundle result = (Bundle) (reply.readInt() == 0 ? null
                        : (Parcelable) creator.createFromParcel(reply));
                reply.recycle();
                return result;
            }

            public Proxy(IBinder binder) {
                super(binder);
            }
        }
    }
}
