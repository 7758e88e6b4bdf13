/*
 * Value pairing the rc.a_2 held as clock with a map from fc.d_2 to e.a_2, read through the a and c
 * accessors of its supertype e.
 */
package oc;

import java.util.HashMap;
import java.util.Map;

public final class SchedulerConfig extends e {

  public final rc.a_2 clock;
  public final HashMap values;

  public SchedulerConfig(rc.a_2 clock, HashMap values) {
    this.clock = clock;
    this.values = values;
  }

  @Override
  public final rc.a_2 a() {
    return this.clock;
  }

  @Override
  public final Map<fc.d_2, e.a_2> c() {
    // Returns the held map itself, so callers share it with this object.
    return this.values;
  }

  @Override
  public final boolean equals(Object o) {
    if (o != this) {
      // Any e with equal a() and c() results counts as equal, not only a SchedulerConfig.
      if (o instanceof e) {
        e other = (e) o;
        if (this.clock.equals(other.a()) && this.values.equals(other.c())) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Uses the same mixing as ConfigValue: XOR with 1000003, multiply by 1000003, then XOR with
    // the map's hash.
    return ((this.clock.hashCode() ^ 1000003) * 1000003) ^ this.values.hashCode();
  }

  @Override
  public final String toString() {
    return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
  }
}
