/*
 * Immutable Id pairing a string id with a map from names to further Id values. Both must be
 * non-null at construction, and equals, hashCode and toString derive from both fields.
 */
package de.caldetix.yana.internal.models;

import java.util.Map;

final class AutoValue_Id extends Id {

  private final String id;
  private final Map<String, Id> metadata;

  AutoValue_Id(
      String id,
      Map<String, Id> metadata) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    // The map is stored as passed, not copied, so changes the caller makes to it later show
    // through metadata().
    if (metadata == null) {
      throw new NullPointerException("Null metadata");
    }
    this.metadata = metadata;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public Map<String, Id> metadata() {
    return metadata;
  }

  @Override
  public String toString() {
    return "Id{"
        + "id=" + id + ", "
        + "metadata=" + metadata
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Id) {
      Id that = (Id) o;
      // Map.equals compares entries with Id.equals, so nested Id values are compared recursively
      // through their own id and metadata.
      return (this.id.equals(that.id()))
           && (this.metadata.equals(that.metadata()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= id.hashCode();
    h *= 1000003;
    h ^= metadata.hashCode();
    return h;
  }

}
