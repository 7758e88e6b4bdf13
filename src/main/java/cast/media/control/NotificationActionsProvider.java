package cast.media.control;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Binder interface with two calls: one returns a list of notification actions, the other an int
 * array.
 */
public interface NotificationActionsProvider extends IInterface {
    ArrayList getNotificationActions() throws RemoteException;

    int[] getItemIds() throws RemoteException;
}
