/*
 * Runnable that stops the media notification service with the start id it was given.
 * stopSelf(startId) stops the service only if that id is still its most recent start.
 */
package cast.media.control;

import com.google.android.gms.cast.framework.media.MediaNotificationService;

public final class StopServiceTask implements Runnable {
    public final MediaNotificationService service;
    public final int startId;

    public StopServiceTask(MediaNotificationService service, int startId) {
        this.service = service;
        this.startId = startId;
    }

    @Override
    public final void run() {
        this.service.stopSelf(this.startId);
    }
}
