package app.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

import com.google.android.gms.cast.zzap;

public final class FloatTripleCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        float f = 0.0f;
        float f2 = 0.0f;
        float f3 = 0.0f;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char id = (char) readInt;
            if (id == '\u0002') {
                f = ParcelReader.readFloat(readInt, parcel);
            } else if (id == '\u0003') {
                f2 = ParcelReader.readFloat(readInt, parcel);
            } else if (id != '\u0004') {
                ParcelReader.skipField(readInt, parcel);
            } else {
                f3 = ParcelReader.readFloat(readInt, parcel);
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        return new zzap(f, f2, f3);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzap[size];
    }
}
