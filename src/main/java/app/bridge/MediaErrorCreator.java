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
        long requestId = 0;
        String customData = null;
        Integer detailedErrorCode = null;
        String reason = null;
        String type = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char id = (char) readInt;
            if (id == '\u0002') {
                type = ParcelReader.readString(readInt, parcel);
            } else if (id == '\u0003') {
                requestId = ParcelReader.readLong(readInt, parcel);
            } else if (id == '\u0004') {
                detailedErrorCode = ParcelReader.readIntegerObject(readInt, parcel);
            } else if (id == '\u0005') {
                reason = ParcelReader.readString(readInt, parcel);
            } else if (id != '\u0006') {
                ParcelReader.skipField(readInt, parcel);
            } else {
                customData = ParcelReader.readString(readInt, parcel);
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        return new MediaError(type, requestId, detailedErrorCode, reason, CastHelpers.toJson(customData));
    }

    @Override
    public final Object[] newArray(int size) {
        return new MediaError[size];
    }
}
