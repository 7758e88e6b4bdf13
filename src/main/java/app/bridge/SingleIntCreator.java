package app.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

import com.google.android.gms.cast.zzbs;

public final class SingleIntCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new zzbs[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int value = 0;
        int end = ParcelReader.readObjectEnd(parcel);
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char id = (char) readInt;
            if (id != '\u0002') {
                ParcelReader.skipField(readInt, parcel);
            } else {
                value = ParcelReader.readInt(readInt, parcel);
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        return new zzbs(value);
    }
}
