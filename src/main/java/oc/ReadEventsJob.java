/*
 * Job for qc.b_2 that, when executed, calls f0 on backend.c with the held job and returns the
 * result.
 */
package oc;

public final class ReadEventsJob implements qc.b_2.a_2 {

  public final m_2 backend;
  public final ic.j_2 job;

  public ReadEventsJob(m_2 backend, ic.j_2 job) {
    this.backend = backend;
    this.job = job;
  }

  public final Object execute() {
    return this.backend.c.f0(this.job);
  }
}
