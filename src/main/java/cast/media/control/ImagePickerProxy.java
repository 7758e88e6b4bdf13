/*
 * Client-side proxy for the image picker. getPicker sends transaction 2 through the inherited
 * binder helpers and reads the wrapped object out of the reply.
 */
package cast.media.control;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.a_2;

import binder.ParcelHelper;
import wrapper.WrappedObject;

public final class ImagePickerProxy extends a_2 implements ImagePicker {
    public ImagePickerProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }

    @Override
    public final WrappedObject getPicker() throws RemoteException {
        // Code 2 matches the getPicker branch that the stub dispatches.
        return ParcelHelper.readWrappedObject(super.C0(2, super.z()));
    }
}
