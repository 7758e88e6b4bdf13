package app.ads4;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.formats.AdManagerAdViewOptions;

import parcels.ParcelReader;

public final class AdManagerAdViewOptionsCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        int validate = ParcelReader.readHeader(parcel);
        IBinder binder = null;
        boolean manualImpressionsEnabled = false;

        while (parcel.dataPosition() < validate) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case '\u0001':
                    manualImpressionsEnabled = ParcelReader.readBoolean(readInt, parcel);
                    break;
                case '\u0002':
                    binder = ParcelReader.readBinder(readInt, parcel);
                    break;
                default:
                    ParcelReader.skipField(readInt, parcel);
                    break;
            }
        }
        ParcelReader.checkEnd(validate, parcel);
        return new AdManagerAdViewOptions(manualImpressionsEnabled, binder);
    }

    @Override
    public Object[] newArray(int size) {
        return new AdManagerAdViewOptions[size];
    }
}
