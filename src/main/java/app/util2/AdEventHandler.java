/*
 * Behaviour is chosen by the constructor's kind and target. zza(Throwable) and b branch on kind 2
 * versus any other kind; the other methods ignore kind, and those that use target cast it to the
 * type they need, which throws ClassCastException on a mismatch. The no-argument constructor sets
 * target to Owner.JAVASCRIPT, the value AdSession sends as the media events owner.
 */
package app.util2;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.cast.framework.media.widget.CastSeekBar;
import com.google.android.gms.internal.ads.g92;
import com.google.android.gms.internal.ads.gz;
import com.google.android.gms.internal.ads.mc0;
import com.google.android.gms.internal.ads.pp0;
import com.google.android.gms.internal.ads.sr0;
import com.google.android.gms.internal.ads.ty;
import com.google.android.gms.internal.ads.u80;
import com.google.android.gms.internal.ads.vo_2;
import com.google.android.gms.internal.ads.vq_2;
import com.google.android.gms.internal.ads.w80;
import com.google.android.gms.internal.ads.yr1;
import com.google.android.gms.internal.ads.zt0;
import com.google.android.gms.internal.cast.c0_2;
import com.google.android.gms.internal.cast.e6_2;

import dd.n0_2;
import dd.x_2;

import java.util.Iterator;

import zc.p_2;

public final class AdEventHandler implements cg.f, g92, w80, sr0 {

    /**
     * Only 2 has its own branch; every other value takes the default one.
     */
    public final int kind;
    public final Object target;

    public AdEventHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public AdEventHandler() {
        this.kind = 0;
        this.target = Owner.JAVASCRIPT;
    }

    @Override
    public void zza(Throwable error) {
        switch (kind) {
            case 2 : {
                p_2.B.g.h("DefaultGmsgHandlers.attributionReportingManager", error);
                break;
            }
            default : {
                // Acts only when the vq_2.h flag reads true and the error is an x_2; target must
                // then be a Context.
                if ((Boolean) vq_2.h.c() && (error instanceof x_2)) {
                    vo_2.a((Context) target);
                }
                break;
            }
        }
    }

    @Override
    public void b(Object value) {
        switch (kind) {
            case 2 : {
                String packageName = (String) value;
                mc0 host = (mc0) target;

                // x0 is read only when l() is non-null; otherwise n0_2 gets null in its place.
                gz reportingInfo = null;
                if (host.l() != null) {
                    reportingInfo = host.l().x0;
                }

                new n0_2(
                        host.getContext(), host.n().a,
                        packageName, reportingInfo
                ).b();
                break;
            }
            default : {
                if ((Boolean) vq_2.j.c()) {
                    vo_2.a((Context) target);
                }
                break;
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        // result must be a Bundle; kind and target are not used.
        e6_2.a((Bundle) result, "com.google.android.gms.cast.MAP_CAST_STATUS_CODES_TO_CAST_REASON_CODES");
    }

    @Override
    public void a(Object value) {
        pp0 listener = (pp0) value;

        String message = ((zt0) target).getMessage();
        // A null message from the zt0 target falls back to a fixed text before it reaches the pp0
        // listener.
        if (message == null) {
            message = "Internal show error.";
        }

        listener.f(yr1.d(12, message, null));
    }

    @Override
    public void zza() {
        ty error = new ty("Cannot get Javascript Engine");
        ((u80) target).b(error);
    }

    public void setPlaybackState(int progress, boolean buffering) {
        ee.b_2 controller = (ee.b_2) target;
        // progress is unused, and nothing happens unless buffering is true; then, for each c0_2 in
        // d, e() is called on the e field before that element's f().
        if (buffering) {
            Iterator<c0_2> it = controller.d.iterator();
            while (it.hasNext()) {
                ee.c_2 seekRange = controller.e;
                seekRange.e();
                it.next().f();
            }
            return;
        }
    }

    public void onSeekChanged(CastSeekBar castSeekBar) {
        ee.b_2 controller = (ee.b_2) target;
        int progress = castSeekBar.getProgress();
        Iterator<c0_2> it = controller.d.iterator();
        while (it.hasNext()) {
            it.next().e(true);
        }
        ce.d_2 mediaClient = controller.b();
        if (mediaClient == null || !mediaClient.l()) {
            return;
        }
        ee.c_2 seekRange = controller.e;
        // For example, an e() of 1000 and a progress of 250 give position 1250, and the flag sent
        // is true only when both n() and l(1250) are true.
        long position = seekRange.e() + progress;
        mediaClient.u(new ae.f(position, mediaClient.n() && seekRange.l(position)));
    }
}
