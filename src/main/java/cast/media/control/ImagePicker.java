/*
 * Binder interface with one call, which returns the image picker as a wrapped object.
 */
package cast.media.control;

import android.os.IInterface;
import android.os.RemoteException;

import wrapper.WrappedObject;

public interface ImagePicker extends IInterface {
    WrappedObject getPicker() throws RemoteException;
}
