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
        String id = null;
        String name = null;
        Uri profilePictureUri = null;
        ArrayList idTokens = null;
        String password = null;
        String accountType = null;
        String generatedPassword = null;
        String generatedHintId = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case '\u0002':
                    name = ParcelReader.readString(header, parcel);
                    break;
                case '\u0003':
                    profilePictureUri = ParcelReader.readParcelable(parcel, header, Uri.CREATOR);
                    break;
                case '\u0004':
                    idTokens = ParcelReader.readTypedList(parcel, header, IdToken.CREATOR);
                    break;
                case '\u0005':
                    password = ParcelReader.readString(header, parcel);
                    break;
                case '\u0006':
                    accountType = ParcelReader.readString(header, parcel);
                    break;
                case '\t':
                    generatedPassword = ParcelReader.readString(header, parcel);
                    break;
                case '\n':
                    generatedHintId = ParcelReader.readString(header, parcel);
                    break;
                case '\u0001':
                    id = ParcelReader.readString(header, parcel);
                    break;
                default:
                    ParcelReader.skipField(header, parcel);
                    break;
            }
        }
        ParcelReader.checkEnd(end, parcel);
        return new Credential(id, name, profilePictureUri, idTokens, password, accountType, generatedPassword, generatedHintId);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Credential[size];
    }
}
