/*
 * Binder interface through which the cast device controller reports device, connection,
 * application, volume and message events back to the client. Each method matches one transaction
 * code that CastDeviceControllerListenerStub decodes.
 */
package cast.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.internal.zza;
import com.google.android.gms.cast.internal.zzy;

public interface CastDeviceControllerListener extends IInterface {
   public void onDisconnected(int reason) throws RemoteException;

   public void onStatusError(int statusCode) throws RemoteException;

   /**
    * The stub passes the int read last as statusCode and the long read before it as requestId.
    */
   public void onProgress(int statusCode, long requestId) throws RemoteException;

   public void onHeartbeat(long value) throws RemoteException;

   public void onDeviceStatusChanged(zzy deviceStatus) throws RemoteException;

   public void onDeviceError(int errorCode) throws RemoteException;

   /**
    * wasLaunched arrives as a parcel int, and any nonzero value means true.
    */
   public void onApplicationConnected(ApplicationMetadata applicationMetadata, String sessionId, String applicationStatus, boolean wasLaunched) throws RemoteException;

   public void onApplicationStopped(int statusCode) throws RemoteException;

   public void onDataReceived(String namespace, byte[] data) throws RemoteException;

   public void onApplicationStatusChanged(zza applicationStatus) throws RemoteException;

   public void onSessionLost() throws RemoteException;

   public void onActiveInputChanged(int state) throws RemoteException;

   public void onVolumeChanged(int value) throws RemoteException;

   public void onMuteChanged(int value) throws RemoteException;

   public void onNamespaceMessage(String namespace, String message) throws RemoteException;
}
