package app.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

import com.google.android.gms.cast.CredentialsData;
import com.google.android.gms.cast.LaunchOptions;

public final class LaunchOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new LaunchOptions[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        boolean androidReceiverCompatible = false;
        int end = ParcelReader.readObjectEnd(parcel);
        String language = null;
        CredentialsData credentialsData = null;
        boolean relaunchIfRunning = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char id = (char) readInt;
            if (id == '\u0002') {
                relaunchIfRunning = ParcelReader.readBoolean(readInt, parcel);
            } else if (id == '\u0003') {
                language = ParcelReader.readString(readInt, parcel);
            } else if (id == '\u0004') {
                androidReceiverCompatible = ParcelReader.readBoolean(readInt, parcel);
            } else if (id != '\u0005') {
                ParcelReader.skipField(readInt, parcel);
            } else {
                credentialsData = ParcelReader.readParcelable(parcel, readInt, CredentialsData.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        return new LaunchOptions(relaunchIfRunning, language, androidReceiverCompatible, credentialsData);
    }
}
