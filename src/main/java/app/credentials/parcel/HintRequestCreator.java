package app.credentials.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;

import parceling.ParcelReader;

public final class HintRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeaderEnd(parcel);
        CredentialPickerConfig config1 = null;
        String[] strings4 = null;
        String string6 = null;
        String string7 = null;
        boolean flag2 = false;
        boolean flag3 = false;
        boolean flag5 = false;
        int int1000 = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case '\u0001':
                    config1 = ParcelReader.readParcelable(parcel, header, CredentialPickerConfig.CREATOR);
                    break;
                case '\u0002':
                    flag2 = ParcelReader.readBoolean(header, parcel);
                    break;
                case '\u0003':
                    flag3 = ParcelReader.readBoolean(header, parcel);
                    break;
                case '\u0004':
                    strings4 = ParcelReader.readStringArray(header, parcel);
                    break;
                case '\u0005':
                    flag5 = ParcelReader.readBoolean(header, parcel);
                    break;
                case '\u0006':
                    string6 = ParcelReader.readString(header, parcel);
                    break;
                case '\u0007':
                    string7 = ParcelReader.readString(header, parcel);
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
        return new HintRequest(int1000, config1, flag2, flag3, strings4, flag5, string6, string7);
    }

    @Override
    public final Object[] newArray(int size) {
        return new HintRequest[size];
    }
}
