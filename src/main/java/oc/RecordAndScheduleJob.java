/*
 * Job that stores a batch of events and then schedules the held job at a time taken from
 * backend.g_4.
 */
package oc;

public final class RecordAndScheduleJob implements qc.b_2.a_2 {

  public final m_2 backend;
  public final Iterable events;
  public final ic.j_2 job;
  public final long delayMs;

  public RecordAndScheduleJob(m_2 backend, Iterable events, ic.j_2 job, long delayMs) {
    this.backend = backend;
    this.events = events;
    this.job = job;
    this.delayMs = delayMs;
  }

  public final Object execute() {
    m_2 backend = this.backend;
    pc.d_2 store = backend.c;
    store.L(this.events);
    long delay = this.delayMs;
    // Events are stored first. The time is g_4.a() plus delayMs, so 1000 plus 30000 gives 31000,
    // and it is passed to l0 with the job.
    long time = backend.g_4.a() + delay;
    ic.j_2 job = this.job;
    store.l0(time, job);
    return null;
  }
}
