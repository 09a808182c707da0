package de.caldetix.yana.internal.beans;

import com.google.auto.value.AutoValue;

import de.caldetix.yana.internal.utils.option.Option;

@AutoValue
public abstract class Location {


    /**
     * Creates location object
     * @param name name.
     * @param latitude latitude.
     * @param longitude longitude.
     * @return Option<Location> if any of the parameters is not correct option will be empty
     */
    public static Option<Location> create(final String name, final float latitude, final float longitude) {
      // A null name or an out-of-range coordinate yields an empty Option instead of an exception.
      // Bounds are inclusive: latitude 90 with longitude -180 passes, 90.5 fails. NaN fails every
      // comparison, so it too gives an empty Option.
      return Option.ofObj(name).filter(n -> isLatitudeValid(latitude)
              && isLongitudeValid(longitude))
              .map(n -> new AutoValue_Location(n, latitude, longitude));
    }

    private static boolean isLongitudeValid(final float longitude) {
        return longitude >= -180 && longitude <= 180;
    }

    private static boolean isLatitudeValid(final float latitude) {
        return latitude >= -90 && latitude <= 90;
    }

    public abstract String name();

    public abstract float latitude();

    public abstract float longitude();
}
