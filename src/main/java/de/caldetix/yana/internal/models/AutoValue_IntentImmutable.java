/*
 * Immutable IntentImmutable holding int flags, an IBundle and an optional data string. The
 * constructor rejects a null bundle or data, so absent data is expressed as an Option value rather
 * than null. Equality and hashing combine all three fields.
 */
package de.caldetix.yana.internal.models;

import de.caldetix.yana.internal.utils.option.Option;

final class AutoValue_IntentImmutable extends IntentImmutable {

  private final int flags;
  private final IBundle bundle;
  private final Option<String> data;

  AutoValue_IntentImmutable(
      int flags,
      IBundle bundle,
      Option<String> data) {
    this.flags = flags;
    if (bundle == null) {
      throw new NullPointerException("Null bundle");
    }
    this.bundle = bundle;
    if (data == null) {
      throw new NullPointerException("Null data");
    }
    this.data = data;
  }

  @Override
  public int flags() {
    return flags;
  }

  @Override
  public IBundle bundle() {
    return bundle;
  }

  @Override
  public Option<String> data() {
    return data;
  }

  @Override
  public String toString() {
    return "IntentImmutable{"
        + "flags=" + flags + ", "
        + "bundle=" + bundle + ", "
        + "data=" + data
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof IntentImmutable) {
      IntentImmutable that = (IntentImmutable) o;
      // Bundle equality is delegated to the IBundle; for a BundleImmutable on both sides this
      // compares the map contents.
      return (this.flags == that.flags())
           && (this.bundle.equals(that.bundle()))
           && (this.data.equals(that.data()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // The int flags value is mixed in directly, so intents that differ only in flags hash
    // differently.
    h ^= flags;
    h *= 1000003;
    h ^= bundle.hashCode();
    h *= 1000003;
    h ^= data.hashCode();
    return h;
  }

}
