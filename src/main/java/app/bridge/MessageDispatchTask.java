/*
 * Delivers one message received on a namespace to the callback registered for that namespace on
 * the connection. When no callback is registered, the message is logged and dropped.
 */
package app.bridge;

import com.google.android.gms.cast.CastDevice;

public final class MessageDispatchTask implements Runnable {
  public final CastConnectionCallbacks callbacks;
  public final String namespace;
  public final String message;

  public MessageDispatchTask(CastConnectionCallbacks callbacks, String namespace, String message) {
    this.callbacks = callbacks;
    this.namespace = namespace;
    this.message = message;
  }

  @Override
  public final void run() {
    ActivityCallbacksAdapter.MessageCallback messageCallback;
    // The lookup locks the callback map itself. The handler is then called outside that lock, so a
    // slow handler does not hold the map.
    synchronized (callbacks.connection.messageCallbacks) {
      messageCallback = (ActivityCallbacksAdapter.MessageCallback) callbacks.connection.messageCallbacks.get(namespace);
    }
    if (messageCallback != null) {
      CastDevice castDevice = callbacks.connection.castDevice;
      messageCallback.handleMessage(message);
      return;
    }
    CastConnection.LOGGER.log("Discarded message for unknown namespace '%s'", namespace);
  }
}
