/*
 * Job that passes the held job to backend.c.l0 with the time backend.g_4.a() plus delayMs. Unlike
 * RecordAndScheduleJob, it stores no events.
 */
package oc;

public final class ScheduleJob implements qc.b_2.a_2 {

  public final m_2 backend;
  public final ic.j_2 job;
  public final long delayMs;

  public ScheduleJob(m_2 backend, ic.j_2 job, long delayMs) {
    this.backend = backend;
    this.job = job;
    this.delayMs = delayMs;
  }

  public final Object execute() {
    m_2 backend = this.backend;
    long time = backend.g_4.a() + this.delayMs;
    ic.j_2 job = this.job;
    backend.c.l0(time, job);
    return null;
  }
}
