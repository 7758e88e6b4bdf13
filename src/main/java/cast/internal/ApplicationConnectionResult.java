/*
 * Holds the result of connecting to a receiver application: the status, the application metadata,
 * the session id, the application status text and the launch flag. It exposes them through the
 * ConnectionResultHolder.Result getters and also as public final fields.
 */
package cast.internal;

import bridge.ConnectionResultHolder;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.util.VisibleForTesting;

@VisibleForTesting
public final class ApplicationConnectionResult implements ConnectionResultHolder.Result {
   public final Status status;
   public final ApplicationMetadata applicationMetadata;
   public final String sessionId;
   public final String applicationStatus;
   public final boolean wasLaunched;

   /**
    * Each argument is stored as given, with no null check or copy. A null status or session id
    * therefore comes back unchanged from the getters.
    */
   public ApplicationConnectionResult(Status status, ApplicationMetadata applicationMetadata, String sessionId, String applicationStatus, boolean wasLaunched) {
      this.status = status;
      this.applicationMetadata = applicationMetadata;
      this.sessionId = sessionId;
      this.applicationStatus = applicationStatus;
      this.wasLaunched = wasLaunched;
   }

   @Override
   public final String getSessionId() {
      return this.sessionId;
   }

   @Override
   public final Status getStatus() {
      return this.status;
   }

   @Override
   public final ApplicationMetadata getApplicationMetadata() {
      return this.applicationMetadata;
   }

   @Override
   public final String getApplicationStatus() {
      return this.applicationStatus;
   }

   @Override
   public final boolean getWasLaunched() {
      return this.wasLaunched;
   }
}
