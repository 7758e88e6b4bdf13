/*
 * Job that hands the held job back to backend.d.a with the attempt raised by one, so attempt 2 is
 * passed as 3.
 */
package oc;

public final class RetryJob implements qc.b_2.a_2 {

  public final m_2 backend;
  public final ic.j_2 job;
  public final int attempt;

  public RetryJob(m_2 backend, ic.j_2 job, int attempt) {
    this.backend = backend;
    this.job = job;
    this.attempt = attempt;
  }

  public final Object execute() {
    this.backend.d.a(this.job, this.attempt + 1);
    return null;
  }
}
