package app.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

import com.google.android.gms.cast.zzap;
import com.google.android.gms.cast.zzar;

public final class FloatTriplePairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        zzap second = null;
        zzap first = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char id = (char) readInt;
            if (id == '\u0002') {
                first = ParcelReader.readParcelable(parcel, readInt, zzap.CREATOR);
            } else if (id != '\u0003') {
                ParcelReader.skipField(readInt, parcel);
            } else {
                second = ParcelReader.readParcelable(parcel, readInt, zzap.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        return new zzar(first, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzar[size];
    }
}
