/*
 * Immutable value holding the retry count, retry delay and interval length. Equality compares all
 * three primitives. The hash mixes the three values, folding each long to int. Primitive fields
 * need no null checks, and zero or negative values are accepted as given.
 */
package de.caldetix.yana.internal.rx;

final class AutoValue_RetryWithDelay_RetryArguments extends RetryWithDelay.RetryArguments {

  private final int maxRetries;
  private final long retryDelay;
  private final long intervalLength;

  AutoValue_RetryWithDelay_RetryArguments(
      int maxRetries,
      long retryDelay,
      long intervalLength) {
    this.maxRetries = maxRetries;
    this.retryDelay = retryDelay;
    this.intervalLength = intervalLength;
  }

  @Override
  public int maxRetries() {
    return maxRetries;
  }

  @Override
  public long retryDelay() {
    return retryDelay;
  }

  @Override
  public long intervalLength() {
    return intervalLength;
  }

  @Override
  public String toString() {
    return "RetryArguments{"
         + "maxRetries=" + maxRetries + ", "
         + "retryDelay=" + retryDelay + ", "
         + "intervalLength=" + intervalLength
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RetryWithDelay.RetryArguments) {
      RetryWithDelay.RetryArguments that = (RetryWithDelay.RetryArguments) o;
      return (this.maxRetries == that.maxRetries())
           && (this.retryDelay == that.retryDelay())
           && (this.intervalLength == that.intervalLength());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= maxRetries;
    h *= 1000003;
    // XORs the high 32 bits into the low ones, and the compound assignment keeps only the low 32
    // bits. For example, 1000 has no high bits, so 1000 is what gets mixed in.
    h ^= (retryDelay >>> 32) ^ retryDelay;
    h *= 1000003;
    h ^= (intervalLength >>> 32) ^ intervalLength;
    return h;
  }

}
