/*
 * Client-side proxy for the notification actions provider. It sends transaction 3 to get the
 * action list and transaction 4 to get the int array, builds each result from the reply parcel,
 * and recycles the parcel before returning.
 */
package cast.media.control;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.framework.media.NotificationAction;
import com.google.android.gms.internal.cast.a_2;

import java.util.ArrayList;

public final class NotificationActionsProxy extends a_2 implements NotificationActionsProvider {
    public NotificationActionsProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }

    @Override
    public final ArrayList getNotificationActions() throws RemoteException {
        Parcel reply = super.C0(3, super.z());
        ArrayList actions = reply.createTypedArrayList(NotificationAction.CREATOR);
        // The list is built as a new object before the parcel is recycled, so it is still valid
        // after the parcel goes back to the pool.
        reply.recycle();
        return actions;
    }

    @Override
    public final int[] getItemIds() throws RemoteException {
        Parcel reply = super.C0(4, super.z());
        int[] itemIds = reply.createIntArray();
        reply.recycle();
        return itemIds;
    }
}
