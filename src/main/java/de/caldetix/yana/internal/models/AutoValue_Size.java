/*
 * Immutable Size holding a width and a height as Pixel values, both non-null. Two sizes are equal
 * only when both Pixels are equal, and the hash mixes width then height.
 */
package de.caldetix.yana.internal.models;

import de.caldetix.yana.internal.models.units.Pixel;

final class AutoValue_Size extends Size {

  private final Pixel width;
  private final Pixel height;

  AutoValue_Size(
      Pixel width,
      Pixel height) {
    if (width == null) {
      throw new NullPointerException("Null width");
    }
    this.width = width;
    if (height == null) {
      throw new NullPointerException("Null height");
    }
    this.height = height;
  }

  @Override
  public Pixel width() {
    return width;
  }

  @Override
  public Pixel height() {
    return height;
  }

  @Override
  public String toString() {
    return "Size{"
        + "width=" + width + ", "
        + "height=" + height
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Size) {
      Size that = (Size) o;
      return (this.width.equals(that.width()))
           && (this.height.equals(that.height()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Width is folded in before the multiply and height after it, so a 10 by 20 size and a 20 by
    // 10 size usually get different hashes.
    int h = 1;
    h *= 1000003;
    h ^= width.hashCode();
    h *= 1000003;
    h ^= height.hashCode();
    return h;
  }

}
