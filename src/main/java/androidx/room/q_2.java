/*
 * Runnable that defers one call on its stored object by kind: RoomTrackingLiveData.b for 0,
 * DTBAdRequest.c for 1, and ConnatixPlayer$setConfig$1.b for any other kind.
 */
package androidx.room;

import com.amazon.device.ads.DTBAdRequest;
import com.quadator.connatixplayersdk.external.ConnatixPlayer;
import com.quadator.connatixplayersdk.external.ConnatixPlayer$setConfig$1;

public final class q_2 implements Runnable {
    // Selects which action run() performs.
    public final int a;

    /**
     * b must match the type cast in the branch for a; the constructor takes b before a, so callers
     * write new q_2(target, kind).
     */
    public final Object b;

    public q_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        int kind = this.a;

        switch (kind) {
            case 0: {
                RoomTrackingLiveData roomTrackingLiveData = (RoomTrackingLiveData) b;
                RoomTrackingLiveData.b(roomTrackingLiveData);
                return;
            }
            case 1: {
                DTBAdRequest dTBAdRequest = (DTBAdRequest) b;
                DTBAdRequest.c(dTBAdRequest);
                return;
            }

            default: {
                ConnatixPlayer$setConfig$1.b((ConnatixPlayer) b);
            }
        }

    }
}
