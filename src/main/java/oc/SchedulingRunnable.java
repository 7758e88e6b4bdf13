/*
 * Runs one scheduling pass for a job. It first runs a bi.b_2 task over the backend store through
 * backend.f. It then hands the job to backend.a when a network is connected, or queues a RetryJob
 * otherwise. A qc.a_2 failure instead passes the job to backend.d.a with the attempt plus one, and
 * onComplete runs in every case.
 */
package oc;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Objects;

public final class SchedulingRunnable implements Runnable {

  public final m_2 backend;
  public final ic.j_2 job;
  public final int attempt;
  public final Runnable onComplete;

  public SchedulingRunnable(m_2 backend, ic.j_2 job, int attempt, Runnable onComplete) {
    this.backend = backend;
    this.job = job;
    this.attempt = attempt;
    this.onComplete = onComplete;
  }

  public final void run() {
    ic.j_2 job = this.job;
    int attempt = this.attempt;
    Runnable runnable = this.onComplete;
    m_2 backend = this.backend;
    qc.b_2 db = backend.f;
    try {
      pc.d_2 store = backend.c;
      Objects.requireNonNull(store);
      db.e(new bi.b_2(store));
      NetworkInfo activeNetworkInfo = ((ConnectivityManager) backend.a.getSystemService("connectivity")).getActiveNetworkInfo();
      // No active network, or one that is not connected, defers the job: RetryJob calls
      // backend.d.a with attempt + 1, so 0 becomes 1.
      if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
        db.e(new RetryJob(backend, job, attempt));
      } else {
        backend.a(job, attempt);
      }
    } catch (qc.a_2 e) {
      p_2 workScheduler = backend.d;
      workScheduler.a(job, attempt + 1);
    } finally {
      // Placed in finally so onComplete runs even when the pass throws; exceptions other than
      // qc.a_2 still propagate after it.
      runnable.run();
    }
  }
}
