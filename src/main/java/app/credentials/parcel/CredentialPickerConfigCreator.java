package app.credentials.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;

import parceling.ParcelReader;

public final class CredentialPickerConfigCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeaderEnd(parcel);
        int int1000 = 0;
        int int4 = 0;
        boolean flag1 = false;
        boolean flag2 = false;
        boolean flag3 = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case '\u0001':
                    flag1 = ParcelReader.readBoolean(header, parcel);
                    break;
                case '\u0002':
                    flag2 = ParcelReader.readBoolean(header, parcel);
                    break;
                case '\u0003':
                    flag3 = ParcelReader.readBoolean(header, parcel);
                    break;
                case '\u0004':
                    int4 = ParcelReader.readInt(header, parcel);
                    break;
                case '\u03e8':
                    int1000 = ParcelReader.readInt(header, parcel);
                    break;
                default:
                    ParcelReader.skipField(header, parcel);
                    break;
            }
        }
        ParcelReader.checkEnd(end, parcel);
        return new CredentialPickerConfig(int1000, int4, flag1, flag2, flag3);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CredentialPickerConfig[size];
    }
}
