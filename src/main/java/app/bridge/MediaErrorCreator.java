package app.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import app.cast.CastHelpers;
import app.parcel.ParcelReader;

import com.google.android.gms.cast.MediaError;

public final class MediaErrorCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        long j = 0;
        String str = null;
        Integer num = null;
        String str2 = null;
        String str3 = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char id = (char) readInt;
            if (id == '\u0002') {
                str3 = ParcelReader.readString(readInt, parcel);
            } else if (id == '\u0003') {
                j = ParcelReader.readLong(readInt, parcel);
            } else if (id == '\u0004') {
                num = ParcelReader.readIntegerObject(readInt, parcel);
            } else if (id == '\u0005') {
                str2 = ParcelReader.readString(readInt, parcel);
            } else if (id != '\u0006') {
                ParcelReader.skipField(readInt, parcel);
            } else {
                str = ParcelReader.readString(readInt, parcel);
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        return new MediaError(str3, j, num, str2, CastHelpers.toJson(str));
    }

    @Override
    public final Object[] newArray(int i) {
        return new MediaError[i];
    }
}
