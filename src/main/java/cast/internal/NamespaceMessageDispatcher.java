/*
 * Runnable that delivers one text message to the listener registered for its namespace in the
 * controller's namespaceHandlers map. If no listener is registered, it logs the message and drops
 * it.
 */
package cast.internal;

import bridge.ConnectionResultHolder;

public final class NamespaceMessageDispatcher implements Runnable {
   public final CastDeviceControllerImpl controller;
   public final String namespace;
   public final String message;

   public NamespaceMessageDispatcher(CastDeviceControllerImpl controller, String namespace, String message) {
      this.controller = controller;
      this.namespace = namespace;
      this.message = message;
   }

   @Override
   public final void run() {
      ConnectionResultHolder.MessageListener listener;
      // The map's lock covers only the lookup, and the listener is called after the lock is
      // released, so other users of the map do not wait on the handler.
      synchronized(this.controller.namespaceHandlers) {
         listener = (ConnectionResultHolder.MessageListener)this.controller.namespaceHandlers.get(this.namespace);
      }

      if (listener != null) {
         listener.onMessage(this.message);
      } else {
         CastDeviceControllerImpl.logger.log("Discarded message for unknown namespace '%s'", new Object[]{this.namespace});
      }

   }
}
