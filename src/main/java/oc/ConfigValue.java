/*
 * Immutable value holding a delta, a maximum allowed delay and a flag set, served through the a, c
 * and b accessors of its e.a_2 supertype.
 */
package oc;

import java.util.Set;

public final class ConfigValue extends e.a_2 {

  public final long delta;
  public final long maxAllowedDelay;
  public final Set<e.b_2> flags;

  public ConfigValue(long delta, long maxAllowedDelay, Set flags) {
    this.delta = delta;
    this.maxAllowedDelay = maxAllowedDelay;
    this.flags = flags;
  }

  public final long a() {
    return this.delta;
  }

  public final Set<e.b_2> b() {
    return this.flags;
  }

  public final long c() {
    return this.maxAllowedDelay;
  }

  public final boolean equals(Object o) {
    // Any e.a_2 with the same three values counts as equal, not only a ConfigValue, because the
    // comparison goes through the accessors.
    if (o != this) {
      if (o instanceof e.a_2) {
        e.a_2 other = (e.a_2) o;
        if (this.delta == other.a() && this.maxAllowedDelay == other.c() && this.flags.equals(other.b())) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  public final int hashCode() {
    long delta = this.delta;
    long maxDelay = this.maxAllowedDelay;
    // Each long is folded by XORing its high and low 32 bits, so 4294967297 (high 1, low 1) folds
    // to 0. The results are then mixed with 1000003 and with the flag set's hash.
    return ((((((int) ((delta >>> 32) ^ delta)) ^ 1000003) * 1000003) ^ ((int) ((maxDelay >>> 32) ^ maxDelay))) * 1000003) ^ this.flags.hashCode();
  }

  public final String toString() {
    return "ConfigValue{delta=" + this.delta + ", maxAllowedDelay=" + this.maxAllowedDelay + ", flags=" + this.flags + "}";
  }
}
