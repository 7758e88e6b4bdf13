/*
 * Runnable dispatching by kind to five deferred actions on one stored object: kinds 0 to 2 forward
 * it to QueryInterceptorStatement.d, DTBAdRequest.a and
 * ConnatixPlayer$registerNetworkCallback$1.a, kind 3 focuses a SearchView's input view and raises
 * the soft keyboard, and any other kind adds a pre-draw timing experiment to an AppStartTrace at
 * most once.
 */
package androidx.room;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.amazon.device.ads.DTBAdRequest;
import com.quadator.connatixplayersdk.external.ConnatixPlayer;
import com.quadator.connatixplayersdk.external.ConnatixPlayer$registerNetworkCallback$1;
import com.google.android.material.search.SearchView;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.util.Timer;

import tracing.PerformanceExperiment;
import tracing.PerformanceExperiment.PerformanceExperimentBuilder;

public final class p_2 implements Runnable {

    // Selects which action run() performs.
    public final int a;

    public final Object b;

    public p_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        int kind = this.a;
        switch (kind) {
            case 0:
                QueryInterceptorStatement.d((QueryInterceptorStatement) this.b);
                return;
            case 1:
                DTBAdRequest.a((DTBAdRequest) this.b);
                return;
            case 2:
                ConnatixPlayer$registerNetworkCallback$1.a((ConnatixPlayer) this.b);
                return;
            case 3:
                SearchView searchView = (SearchView) this.b;
                View inputView = searchView.x;
                // The accessibility event is sent only when the input view actually takes focus;
                // the keyboard is requested whether or not focus succeeded.
                boolean isCompat = inputView.requestFocus();
                if (isCompat) {
                    inputView.sendAccessibilityEvent(8);
                }

                // With the SearchView flag a0 set and a window insets controller available, the
                // keyboard is shown through that controller and the method returns; otherwise
                // control falls through to InputMethodManager.
                if (searchView.a0) {
                    WindowInsetsControllerCompat wicc = ViewCompat.getWindowInsetsController(inputView);
                    if (wicc != null) {
                        int iMeCompat = WindowInsetsCompat.Type.ime();
                        wicc.show(iMeCompat);
                        return;
                    }
                }

                // The fallback looks up InputMethodManager from the input view's own context and
                // asks it to show the keyboard for that view.
                Context context = inputView.getContext();
                Class servicet = InputMethodManager.class;
                Object obj = ContextCompat.getSystemService(context, servicet);
                ((InputMethodManager) obj).showSoftInput(inputView, 1);
                return;

            default:
                AppStartTrace appStartTrace = (AppStartTrace) this.b;
                // Records the pre-draw experiment only once.
                if (appStartTrace.M == null) {
                    // Setting M first makes later runs skip this block, so the experiment is added
                    // at most once; M is also the end point the duration is measured against.
                    appStartTrace.M = new Timer();

                    PerformanceExperimentBuilder experimentBuilder = PerformanceExperiment.newBuilder();
                    experimentBuilder.setName("_experiment_preDrawFoQ");

                    // The start time is field a of the Timer from appStartTrace.b(), and the
                    // duration is what that Timer's b() returns when given the new Timer M.
                    Timer timer_b = appStartTrace.b();

                    long startTime = timer_b.a;
                    experimentBuilder.setStartTime(startTime);
                    Timer timer_b1 = appStartTrace.b();

                    long stamp = timer_b1.b(appStartTrace.M);
                    experimentBuilder.setDuration(stamp);

                    PerformanceExperiment experiment = experimentBuilder.build();
                    // The experiment is added as a subtrace to builder d, which is then handed
                    // back to appStartTrace.d.
                    PerformanceExperimentBuilder traceBuilder = appStartTrace.d;
                    traceBuilder.addSubtrace(experiment);
                    appStartTrace.d(traceBuilder);
                }

        }
    }
}
