package app.proxy2;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.proxy.ProxyResponse;

import parcels.ParcelReader;

/**
 * Parcelable creator for ProxyResponse
 */

public final class ProxyResponseCreator implements Parcelable.Creator {
    public ProxyResponseCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        Parcel parcel2 = parcel;
        int validate = ParcelReader.readHeader(parcel2);
        int readInt = 0;
        int readInt2 = 0;
        int readInt3 = 0;
        PendingIntent pendingIntent = null;
        Bundle extras = null;
        byte[] byteArray = null;
        while (parcel.dataPosition() < validate) {
            int readInt4 = parcel.readInt();
            switch ((char) readInt4) {
                case '\u0001':
                    readInt = ParcelReader.readInt(readInt4, parcel2);
                    break;
                case '\u0002':
                    pendingIntent = ParcelReader.readParcelable(parcel, readInt4, PendingIntent.CREATOR);
                    break;
                case '\u0003':
                    readInt2 = ParcelReader.readInt(readInt4, parcel2);
                    break;
                case '\u0004':
                    extras = ParcelReader.readBundle(readInt4, parcel2);
                    break;
                case '\u0005':
                    byteArray = ParcelReader.readByteArray(readInt4, parcel2);
                    break;
                case '\u03e8':
                    readInt3 = ParcelReader.readInt(readInt4, parcel2);
                    break;
                default:
                    ParcelReader.skipField(readInt4, parcel2);
                    break;
            }
        }
        ParcelReader.checkEnd(validate, parcel2);
        return new ProxyResponse(readInt3, readInt, pendingIntent, readInt2, extras, byteArray);
    }

    @Override
    public Object[] newArray(int size) {
        return new ProxyResponse[size];
    }
}
