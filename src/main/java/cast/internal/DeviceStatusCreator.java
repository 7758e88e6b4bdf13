package cast.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.internal.zzy;
import com.google.android.gms.cast.zzar;

import serialization.ParcelReader;

public final class DeviceStatusCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.readHeader(parcel);
      ApplicationMetadata applicationMetadata = null;
      zzar statusDetails = null;
      double firstDouble = 0.0D;
      double secondDouble = 0.0D;
      int firstInt = 0;
      int secondInt = 0;
      boolean flag = false;
      while (parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // The low bits of the header hold the field id.
         switch ((char) header) {
         case '\u0002':
            firstDouble = ParcelReader.readDouble(header, parcel);
            break;
         case '\u0003':
            flag = ParcelReader.readBoolean(header, parcel);
            break;
         case '\u0004':
            firstInt = ParcelReader.readInt(header, parcel);
            break;
         case '\u0005':
            applicationMetadata = ParcelReader.readParcelable(parcel, header, ApplicationMetadata.CREATOR);
            break;
         case '\u0006':
            secondInt = ParcelReader.readInt(header, parcel);
            break;
         case '\u0007':
            statusDetails = ParcelReader.readParcelable(parcel, header, zzar.CREATOR);
            break;
         case '\b':
            secondDouble = ParcelReader.readDouble(header, parcel);
            break;
         default:
            ParcelReader.skipField(header, parcel);
         }
      }

      ParcelReader.ensureAtEnd(end, parcel);
      return new zzy(firstDouble, flag, firstInt, applicationMetadata, secondInt, statusDetails, secondDouble);
   }

   @Override
   public final Object[] newArray(int size) {
      return new zzy[size];
   }
}
