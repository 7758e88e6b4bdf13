package app.credentials.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.CredentialRequest;

import parceling.ParcelReader;

public final class CredentialRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeaderEnd(parcel);
        boolean flag1 = false;
        boolean flag5 = false;
        boolean flag8 = false;
        String[] strings2 = null;
        CredentialPickerConfig config3 = null;
        CredentialPickerConfig config4 = null;
        String string6 = null;
        String string7 = null;
        int int1000 = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case '\u0001':
                    flag1 = ParcelReader.readBoolean(header, parcel);
                    break;
                case '\u0002':
                    strings2 = ParcelReader.readStringArray(header, parcel);
                    break;
                case '\u0003':
                    config3 = ParcelReader.readParcelable(parcel, header, CredentialPickerConfig.CREATOR);
                    break;
                case '\u0004':
                    config4 = ParcelReader.readParcelable(parcel, header, CredentialPickerConfig.CREATOR);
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
                case '\b':
                    flag8 = ParcelReader.readBoolean(header, parcel);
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
        return new CredentialRequest(int1000, flag1, strings2, config3, config4, flag5, string6, string7, flag8);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CredentialRequest[size];
    }
}
