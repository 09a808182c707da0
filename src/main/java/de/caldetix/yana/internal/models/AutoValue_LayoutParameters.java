/*
 * Immutable LayoutParameters made of a Size plus top, bottom, left and right Pixel margins, all
 * required to be non-null. Values enter through the nested Builder, whose autoBuild reports every
 * unset property before calling the private constructor. equals, hashCode and toString cover all
 * five fields.
 */
package de.caldetix.yana.internal.models;

import de.caldetix.yana.internal.models.units.Pixel;

final class AutoValue_LayoutParameters extends LayoutParameters {

  private final Size size;
  private final Pixel topMargin;
  private final Pixel bottomMargin;
  private final Pixel leftMargin;
  private final Pixel rightMargin;

  /**
   * Private, so instances arise only through Builder.autoBuild. The null checks run in field
   * order, and the first null one ends construction.
   */
  private AutoValue_LayoutParameters(
      Size size,
      Pixel topMargin,
      Pixel bottomMargin,
      Pixel leftMargin,
      Pixel rightMargin) {
    if (size == null) {
      throw new NullPointerException("Null size");
    }
    this.size = size;
    if (topMargin == null) {
      throw new NullPointerException("Null topMargin");
    }
    this.topMargin = topMargin;
    if (bottomMargin == null) {
      throw new NullPointerException("Null bottomMargin");
    }
    this.bottomMargin = bottomMargin;
    if (leftMargin == null) {
      throw new NullPointerException("Null leftMargin");
    }
    this.leftMargin = leftMargin;
    if (rightMargin == null) {
      throw new NullPointerException("Null rightMargin");
    }
    this.rightMargin = rightMargin;
  }

  @Override
  public Size size() {
    return size;
  }

  @Override
  public Pixel topMargin() {
    return topMargin;
  }

  @Override
  public Pixel bottomMargin() {
    return bottomMargin;
  }

  @Override
  public Pixel leftMargin() {
    return leftMargin;
  }

  @Override
  public Pixel rightMargin() {
    return rightMargin;
  }

  @Override
  public String toString() {
    return "LayoutParameters{"
        + "size=" + size + ", "
        + "topMargin=" + topMargin + ", "
        + "bottomMargin=" + bottomMargin + ", "
        + "leftMargin=" + leftMargin + ", "
        + "rightMargin=" + rightMargin
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LayoutParameters) {
      LayoutParameters that = (LayoutParameters) o;
      // Each of the five fields must be equal; the margins are compared position by position, so
      // top and bottom values are never matched crosswise.
      return (this.size.equals(that.size()))
           && (this.topMargin.equals(that.topMargin()))
           && (this.bottomMargin.equals(that.bottomMargin()))
           && (this.leftMargin.equals(that.leftMargin()))
           && (this.rightMargin.equals(that.rightMargin()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Fields are mixed in a fixed order with a multiply by 1000003 between them. Margins with
    // swapped values therefore usually hash differently, consistent with equals treating them as
    // different.
    int h = 1;
    h *= 1000003;
    h ^= size.hashCode();
    h *= 1000003;
    h ^= topMargin.hashCode();
    h *= 1000003;
    h ^= bottomMargin.hashCode();
    h *= 1000003;
    h ^= leftMargin.hashCode();
    h *= 1000003;
    h ^= rightMargin.hashCode();
    return h;
  }

  /**
   * Fields stay null until their setter runs; autoBuild treats null as missing, so passing null to
   * a setter is reported as missing too.
   */
  static final class Builder extends LayoutParameters.Builder {
    private Size size;
    private Pixel topMargin;
    private Pixel bottomMargin;
    private Pixel leftMargin;
    private Pixel rightMargin;
    Builder() {
    }
    /**
     * Copy constructor taking all five values from an existing LayoutParameters, so autoBuild
     * succeeds immediately and single margins can be replaced.
     */
    Builder(LayoutParameters source) {
      this.size = source.size();
      this.topMargin = source.topMargin();
      this.bottomMargin = source.bottomMargin();
      this.leftMargin = source.leftMargin();
      this.rightMargin = source.rightMargin();
    }
    @Override
    public LayoutParameters.Builder size(Size size) {
      this.size = size;
      return this;
    }
    @Override
    public LayoutParameters.Builder topMargin(Pixel topMargin) {
      this.topMargin = topMargin;
      return this;
    }
    @Override
    public LayoutParameters.Builder bottomMargin(Pixel bottomMargin) {
      this.bottomMargin = bottomMargin;
      return this;
    }
    @Override
    public LayoutParameters.Builder leftMargin(Pixel leftMargin) {
      this.leftMargin = leftMargin;
      return this;
    }
    @Override
    public LayoutParameters.Builder rightMargin(Pixel rightMargin) {
      this.rightMargin = rightMargin;
      return this;
    }
    /**
     * Public override of the abstract autoBuild. It lists all unset fields in declaration order:
     * with only size and topMargin set it throws "Missing required properties: bottomMargin
     * leftMargin rightMargin".
     */
    @Override
    public LayoutParameters autoBuild() {
      String missing = "";
      if (size == null) {
        missing += " size";
      }
      if (topMargin == null) {
        missing += " topMargin";
      }
      if (bottomMargin == null) {
        missing += " bottomMargin";
      }
      if (leftMargin == null) {
        missing += " leftMargin";
      }
      if (rightMargin == null) {
        missing += " rightMargin";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_LayoutParameters(
          this.size,
          this.topMargin,
          this.bottomMargin,
          this.leftMargin,
          this.rightMargin);
    }
  }

}
