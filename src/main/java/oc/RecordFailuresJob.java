/*
 * Job that reports each map entry through backend.i.b, passing the Integer value, the String key
 * and INVALID_PAYLOD.
 */
package oc;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RecordFailuresJob implements qc.b_2.a_2 {

  public final m_2 backend;
  public final HashMap failures;

  public RecordFailuresJob(m_2 backend, HashMap failures) {
    this.backend = backend;
    this.failures = failures;
  }

  public final Object execute() {
    m_2 backend = this.backend;
    backend.getClass();
    // An empty map reports nothing; a null value would throw on intValue.
    for (Map.Entry entry : (Set<Map.Entry>) this.failures.entrySet()) {
      backend.i.b(((Integer) entry.getValue()).intValue(), (String) entry.getKey(), lc.c_2.a_2.INVALID_PAYLOD);
    }
    return null;
  }
}
