package app.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

import com.google.android.gms.cast.CredentialsData;

public final class CredentialsDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        String str = null;
        String str2 = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char id = (char) readInt;
            if (id == '\u0001') {
                str2 = ParcelReader.readString(readInt, parcel);
            } else if (id != '\u0002') {
                ParcelReader.skipField(readInt, parcel);
            } else {
                str = ParcelReader.readString(readInt, parcel);
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        return new CredentialsData(str2, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CredentialsData[i];
    }
}
