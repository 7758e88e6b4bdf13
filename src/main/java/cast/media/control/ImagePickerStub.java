/*
 * Dispatches incoming image picker transactions by code. Codes 1 and 4 unpack media metadata and
 * pass it to ActivityCallbacksAdapter.pickImage, then write the result. Code 2 returns the wrapped
 * picker, code 3 answers with a fixed integer, and any other code is left unhandled. Every handled
 * branch writes writeNoException before its payload, so the caller's reply reads in the order
 * shown here.
 */
package cast.media.control;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.internal.cast.f0_2;
import com.google.android.gms.internal.cast.o_2;

import wrapper.WrappedObject;

public abstract class ImagePickerStub extends o_2 implements ImagePicker {
    public ImagePickerStub(final String interfaceRef) {
        super(interfaceRef);
    }

    @Override
    public final boolean z(final int code, final Parcel data, final Parcel reply) throws RemoteException {
        switch (code) {
            case 1: {
                final MediaMetadata metadata = (MediaMetadata) f0_2.a(data, MediaMetadata.CREATOR);
                // the image type argument is read but not used
                data.readInt();
                f0_2.b(data);
                final WebImage image = ActivityCallbacksAdapter.pickImage(metadata);
                reply.writeNoException();
                // A leading 0 means no image. A leading 1 is followed by the parcelled image,
                // which lets the reader tell a null result from a real one.
                if (image == null) {
                    reply.writeInt(0);
                    return true;
                }
                reply.writeInt(1);
                // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, because the image goes back
                // as a return value.
                image.writeToParcel(reply, 1);
                return true;
            }
            case 2: {
                final WrappedObject picker = getPicker();
                reply.writeNoException();
                f0_2.d(reply, picker);
                return true;
            }
            // Unlike code 1, this code takes an ImageHints parcel instead of a bare int. The hints
            // never reach pickImage, so both codes give the same image for the same metadata.
            case 4: {
                final MediaMetadata metadata = (MediaMetadata) f0_2.a(data, MediaMetadata.CREATOR);
                final ImageHints hints = (ImageHints) f0_2.a(data, ImageHints.CREATOR);
                f0_2.b(data);
                // the image type is read but not used
                final int type = hints.a;
                final WebImage image = ActivityCallbacksAdapter.pickImage(metadata);
                reply.writeNoException();
                if (image == null) {
                    reply.writeInt(0);
                    return true;
                }
                reply.writeInt(1);
                image.writeToParcel(reply, 1);
                return true;
            }
            case 3: {
                reply.writeNoException();
                // This branch reads no arguments and always writes the same integer.
                reply.writeInt(12451000);
                return true;
            }
            default: {
                // Returning false marks the code as unhandled, following the Binder transaction
                // convention.
                return false;
            }
        }
    }
}
