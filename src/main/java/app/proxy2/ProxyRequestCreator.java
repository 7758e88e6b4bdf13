package app.proxy2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.proxy.ProxyRequest;

import parcels.ParcelReader;

/**
 * Parcelable creator for ProxyRequest
 */

public final class ProxyRequestCreator implements Parcelable.Creator {

  @Override
  public Object createFromParcel(Parcel parcel) {
    int validate = ParcelReader.readHeader(parcel);
    int readInt = 0;
    int readInt2 = 0;
    String string = null;
    byte[] byteArray = null;
    Bundle extras = null;
    long readLong = 0;
    while (parcel.dataPosition() < validate) {
      int readInt3 = parcel.readInt();
      switch ((char) readInt3) {
        case '\u0001':
          string = ParcelReader.readString(readInt3, parcel);
          break;
        case '\u0002':
          readInt2 = ParcelReader.readInt(readInt3, parcel);
          break;
        case '\u0003':
          readLong = ParcelReader.readLong(readInt3, parcel);
          break;
        case '\u0004':
          byteArray = ParcelReader.readByteArray(readInt3, parcel);
          break;
        case '\u0005':
          extras = ParcelReader.readBundle(readInt3, parcel);
          break;
        case '\u03e8':
          readInt = ParcelReader.readInt(readInt3, parcel);
          break;
        default:
          ParcelReader.skipField(readInt3, parcel);
          break;
      }
    }
    ParcelReader.checkEnd(validate, parcel);
    return new ProxyRequest(readInt, string, readInt2, readLong, byteArray, extras);
  }

  @Override
  public Object[] newArray(int size) {
    return new ProxyRequest[size];
  }
}
