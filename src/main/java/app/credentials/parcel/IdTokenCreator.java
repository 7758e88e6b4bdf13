package app.credentials.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.IdToken;

import parceling.ParcelReader;

public final class IdTokenCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeaderEnd(parcel);
        String accountType = null;
        String idToken = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case '\u0001':
                    accountType = ParcelReader.readString(header, parcel);
                    break;
                case '\u0002':
                    idToken = ParcelReader.readString(header, parcel);
                    break;
                default:
                    ParcelReader.skipField(header, parcel);
                    break;
            }
        }
        ParcelReader.checkEnd(end, parcel);
        return new IdToken(accountType, idToken);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IdToken[size];
    }
}
