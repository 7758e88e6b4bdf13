package app.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

import com.google.android.gms.cast.CredentialsData;
import com.google.android.gms.cast.LaunchOptions;

public final class LaunchOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new LaunchOptions[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        boolean z = false;
        int end = ParcelReader.readObjectEnd(parcel);
        String str = null;
        CredentialsData credentialsData = null;
        boolean z2 = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char id = (char) readInt;
            if (id == '\u0002') {
                z2 = ParcelReader.readBoolean(readInt, parcel);
            } else if (id == '\u0003') {
                str = ParcelReader.readString(readInt, parcel);
            } else if (id == '\u0004') {
                z = ParcelReader.readBoolean(readInt, parcel);
            } else if (id != '\u0005') {
                ParcelReader.skipField(readInt, parcel);
            } else {
                credentialsData = ParcelReader.readParcelable(parcel, readInt, CredentialsData.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        return new LaunchOptions(z2, str, z, credentialsData);
    }
}
