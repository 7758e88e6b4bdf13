package app.ads4;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.formats.PublisherAdViewOptions;

import parcels.ParcelReader;

public final class PublisherAdViewOptionsCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        int validate = ParcelReader.readHeader(parcel);
        IBinder videoStartListener = null;
        boolean manualImpressionsEnabled = false;
        IBinder appEventListener = null;

        while (parcel.dataPosition() < validate) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case '\u0001':
                    manualImpressionsEnabled = ParcelReader.readBoolean(readInt, parcel);
                    break;
                case '\u0002':
                    videoStartListener = ParcelReader.readBinder(readInt, parcel);
                    break;
                case '\u0003':
                    appEventListener = ParcelReader.readBinder(readInt, parcel);
                    break;
                default:
                    ParcelReader.skipField(readInt, parcel);
                    break;
            }
        }
        ParcelReader.checkEnd(validate, parcel);
        return new PublisherAdViewOptions(manualImpressionsEnabled, videoStartListener, appEventListener);
    }

    @Override
    public Object[] newArray(int size) {
        return new PublisherAdViewOptions[size];
    }
}
