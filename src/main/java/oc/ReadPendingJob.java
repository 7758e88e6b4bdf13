/*
 * Job for qc.b_2 that, when executed, calls W on backend.c with the held job and returns the
 * result.
 */
package oc;

public final class ReadPendingJob implements qc.b_2.a_2 {

  public final m_2 backend;
  public final ic.j_2 job;

  public ReadPendingJob(m_2 backend, ic.j_2 job) {
    this.backend = backend;
    this.job = job;
  }

  public final Object execute() {
    return this.backend.c.W(this.job);
  }
}
