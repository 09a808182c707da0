/*
 * Immutable named coordinate with float latitude and longitude, where the name must be non-null.
 * Equality and hashing compare the floats by their bit patterns rather than with ==.
 */
package de.caldetix.yana.internal.beans;

final class AutoValue_Location extends Location {

  private final String name;
  private final float latitude;
  private final float longitude;

  AutoValue_Location(
      String name,
      float latitude,
      float longitude) {
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.latitude = latitude;
    this.longitude = longitude;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public float latitude() {
    return latitude;
  }

  @Override
  public float longitude() {
    return longitude;
  }

  @Override
  public String toString() {
    return "Location{"
        + "name=" + name + ", "
        + "latitude=" + latitude + ", "
        + "longitude=" + longitude
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Location) {
      Location that = (Location) o;
      // floatToIntBits makes NaN equal to NaN and keeps 0.0f and -0.0f distinct. This matches how
      // hashCode mixes the same bits, so objects that compare equal also hash equally.
      return (this.name.equals(that.name()))
           && (Float.floatToIntBits(this.latitude) == Float.floatToIntBits(that.latitude()))
           && (Float.floatToIntBits(this.longitude) == Float.floatToIntBits(that.longitude()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= name.hashCode();
    h *= 1000003;
    h ^= Float.floatToIntBits(latitude);
    h *= 1000003;
    h ^= Float.floatToIntBits(longitude);
    return h;
  }

}
