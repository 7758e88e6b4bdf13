package app.credentials.parcel;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.IdToken;

import java.util.ArrayList;

import parceling.ParcelReader;

public final class CredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeaderEnd(parcel);
        String string1 = null;
        String string2 = null;
        Uri uri = null;
        ArrayList idTokens = null;
        String string5 = null;
        String string6 = null;
        String string9 = null;
        String string10 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case '\u0002':
                    string2 = ParcelReader.readString(header, parcel);
                    break;
                case '\u0003':
                    uri = ParcelReader.readParcelable(parcel, header, Uri.CREATOR);
                    break;
                case '\u0004':
                    idTokens = ParcelReader.readTypedList(parcel, header, IdToken.CREATOR);
                    break;
                case '\u0005':
                    string5 = ParcelReader.readString(header, parcel);
                    break;
                case '\u0006':
                    string6 = ParcelReader.readString(header, parcel);
                    break;
                case '\t':
                    string9 = ParcelReader.readString(header, parcel);
                    break;
                case '\n':
                    string10 = ParcelReader.readString(header, parcel);
                    break;
                case '\u0001':
                    string1 = ParcelReader.readString(header, parcel);
                    break;
                default:
                    ParcelReader.skipField(header, parcel);
                    break;
            }
        }
        ParcelReader.checkEnd(end, parcel);
        return new Credential(string1, string2, uri, idTokens, string5, string6, string9, string10);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Credential[size];
    }
}
