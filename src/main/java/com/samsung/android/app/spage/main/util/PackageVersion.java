/*
 * Serializable pair of a package name and a version, equal when both match. The update callback
 * publishes arrays of these after an update check.
 */
package com.samsung.android.app.spage.main.util;

import java.io.Serializable;

public class PackageVersion implements Serializable {
  public String name;
  public long version;

  public PackageVersion(String name, long version) {
    this.name = name;
    this.version = version;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof PackageVersion)) {
      return false;
    }
    // name must be non-null for equals and hashCode to work.
    return name.equals(((PackageVersion)o).name) && version == ((PackageVersion)o).version;
  }

  @Override
  public int hashCode() {
    // Folds the 64-bit version into 32 bits by XORing its high and low halves, as Long.hashCode
    // does.
    return 31 * name.hashCode() + (int) (version ^ (version >>> 32));
  }
}
