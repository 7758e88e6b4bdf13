/*
 * Decodes incoming ICastDeviceControllerListener transactions. z switches on the transaction code
 * and reads that code's arguments from the parcel in the order the sender wrote them. It then
 * calls f0_2.b on the parcel and invokes the matching listener method, which subclasses implement.
 * Codes 1 to 15 return true, and any other code returns false.
 */
package cast.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.internal.zza;
import com.google.android.gms.cast.internal.zzy;
import com.google.android.gms.internal.cast.f0_2;
import com.google.android.gms.internal.cast.o_2;

public abstract class CastDeviceControllerListenerStub extends o_2 implements CastDeviceControllerListener {
   public CastDeviceControllerListenerStub() {
      super("com.google.android.gms.cast.internal.ICastDeviceControllerListener");
   }

   @Override
   public final boolean z(int i, Parcel parcel, Parcel parcel2) throws RemoteException {
      // Holds the decoded wasLaunched value for case 2.
      boolean flag;
      switch(i) {
      case 1:
         // The parameter i is reused to hold the int argument once the switch has picked its case.
         i = parcel.readInt();
         f0_2.b(parcel);
         this.onDeviceError(i);
         return true;
      case 2:
         ApplicationMetadata applicationMetadata = (ApplicationMetadata)f0_2.a(parcel, ApplicationMetadata.CREATOR);
         String sessionId = parcel.readString();
         String applicationStatus = parcel.readString();
         // Booleans travel as ints, so any nonzero value counts as true.
         if (parcel.readInt() != 0) {
            flag = true;
         } else {
            flag = false;
         }

         f0_2.b(parcel);
         this.onApplicationConnected(applicationMetadata, sessionId, applicationStatus, flag);
         return true;
      case 3:
         i = parcel.readInt();
         f0_2.b(parcel);
         this.onActiveInputChanged(i);
         return true;
      case 4:
         // The transmitted values are read and discarded.
         parcel.readString();
         parcel.readDouble();
         int ignored = f0_2.a;
         parcel.readInt();
         f0_2.b(parcel);
         // onSessionLost takes no arguments, so none of the values read above reach the listener.
         this.onSessionLost();
         return true;
      case 5:
         String namespace = parcel.readString();
         String message = parcel.readString();
         f0_2.b(parcel);
         this.onNamespaceMessage(namespace, message);
         return true;
      case 6:
         String dataNamespace = parcel.readString();
         // createByteArray reads a length-prefixed array and returns null when the sender wrote a
         // null array.
         byte[] data = parcel.createByteArray();
         f0_2.b(parcel);
         this.onDataReceived(dataNamespace, data);
         return true;
      case 7:
         i = parcel.readInt();
         f0_2.b(parcel);
         this.onMuteChanged(i);
         return true;
      case 8:
         i = parcel.readInt();
         f0_2.b(parcel);
         this.onVolumeChanged(i);
         return true;
      case 9:
         i = parcel.readInt();
         f0_2.b(parcel);
         this.onApplicationStopped(i);
         return true;
      case 10:
         // The leading string is skipped, and only the long and the int are passed on.
         parcel.readString();
         long readLong = parcel.readLong();
         i = parcel.readInt();
         f0_2.b(parcel);
         // The arguments are passed in a different order from the one they were read in: the int
         // read last becomes statusCode and the long read first becomes requestId.
         this.onProgress(i, readLong);
         return true;
      case 11:
         parcel.readString();
         // readLong was declared in case 10, but a switch body is one scope, so the variable is
         // visible here and is assigned before use.
         readLong = parcel.readLong();
         f0_2.b(parcel);
         this.onHeartbeat(readLong);
         return true;
      case 12:
         // Parcelable arguments are read through f0_2.a with the type's CREATOR.
         zza applicationStatusUpdate = (zza)f0_2.a(parcel, zza.CREATOR);
         f0_2.b(parcel);
         this.onApplicationStatusChanged(applicationStatusUpdate);
         return true;
      case 13:
         zzy deviceStatus = (zzy)f0_2.a(parcel, zzy.CREATOR);
         f0_2.b(parcel);
         this.onDeviceStatusChanged(deviceStatus);
         return true;
      case 14:
         i = parcel.readInt();
         f0_2.b(parcel);
         this.onStatusError(i);
         return true;
      case 15:
         i = parcel.readInt();
         f0_2.b(parcel);
         this.onDisconnected(i);
         return true;
      default:
         return false;
      }
   }
}
