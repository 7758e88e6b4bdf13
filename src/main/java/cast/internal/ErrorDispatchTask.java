/*
 * Runnable that captures a controller and an error code, then calls that controller's
 * deviceListener.onError with the code on whichever thread runs it.
 */
package cast.internal;

public final class ErrorDispatchTask implements Runnable {
   public final CastDeviceControllerImpl controller;
   public final int errorCode;

   public ErrorDispatchTask(CastDeviceControllerImpl controller, int errorCode) {
      this.controller = controller;
      this.errorCode = errorCode;
   }

   @Override
   public final void run() {
      CastDeviceControllerImpl controller = this.controller;
      int errorCode = this.errorCode;
      controller.deviceListener.onError(errorCode);
   }
}
