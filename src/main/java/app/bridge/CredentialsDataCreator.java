package app.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

import com.google.android.gms.cast.CredentialsData;

public final class CredentialsDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        String credentialsType = null;
        String credentials = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char id = (char) readInt;
            if (id == '\u0001') {
                credentials = ParcelReader.readString(readInt, parcel);
            } else if (id != '\u0002') {
                ParcelReader.skipField(readInt, parcel);
            } else {
                credentialsType = ParcelReader.readString(readInt, parcel);
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        return new CredentialsData(credentials, credentialsType);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CredentialsData[size];
    }
}
