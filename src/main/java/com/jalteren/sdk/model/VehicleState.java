/*
 * Models the payload of vehicle measurement reports. A VehicleState holds Reports. Each Report is
 * tied to a sensor Identity and holds Measurements, and each Measurement carries an optional
 * location, an observation time and a list of typed attributes. Attributes are small subclasses of
 * MeasurementAttribute that fix a key name and hold an integer or boolean value.
 * MeasurementAdapter writes a Measurement's location, time and one name and value per attribute,
 * and reads them back by handing every other key and its string value to
 * MeasurementAttributeFactory, which maps the key to an attribute class and builds it by
 * reflection. The factory's keys match the names the subclasses pass to their superclass, so what
 * is written can be read back.
 */
package com.jalteren.sdk.model;

import android.text.TextUtils;

import com.google.gson.a.c;
import com.google.gson.s;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.a_2;
import com.google.gson.stream.b_2;
import com.jalteren.sdk.JalterenException;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.utils.JalterenDateUtils;
import com.jalteren.sdk.utils.ValueConverter;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Constructor;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents report containing all measurements that should be sent to server
 */
public final class VehicleState {
    /**
     * May be null; isValid, equals and hashCode each handle that case.
     */
    @c(a = "reports")
    private final List<Report> reports;

    /**
     * The list is kept as passed, so later changes made by the caller to that list show up in this
     * state.
     */
    public VehicleState(List<Report> reports) {
        this.reports = reports;
    }

    /**
     * Checks whether VehicleState can be send to server.
     * VehicleState is valid for sending, if it contains some reports with measurements
     *
     * @return true if it could be send to server. otherwise, false is returned
     */
    public final boolean isValid() {
        // A missing or empty report list means there is nothing to send.
        if (reports == null || reports.size() == 0) return false;

        // One report without measurements makes the whole state invalid: with reports A (2
        // measurements) and B (0), the loop returns false at B. Because getMeasurements creates an
        // empty list for a report whose list was never set, this check also fills that field.
        for (Report report : reports) {
            if (report.getMeasurements().size() == 0) return false;
        }

        return true;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VehicleState that = (VehicleState) o;

        // Null-safe list comparison: two states with null reports are equal, a null and a non-null
        // list are not, and list equality compares reports in order.
        return !(reports != null ? !reports.equals(that.reports) : that.reports != null);

    }

    @Override
    public final int hashCode() {
        return reports != null ? reports.hashCode() : 0;
    }

    /**
     * Carries no reading of its own and only marks the event, so its value is always 1.
     */
    public static final class ParkedOut extends IntegerAttribute {
        // Invoked reflectively by MeasurementAttributeFactory; the value is ignored
        @Keep
        private ParkedOut(@SuppressWarnings("UnusedParameters") int value) {
            this();
        }

        public ParkedOut() {
            // The fixed value means a factory call such as fromName("parkedOut", "7") still yields
            // an attribute whose value is 1.
            super("parkedOut", 1);
        }
    }

    /**
     * Event marker like ParkedOut, with value always 1 whatever text the factory parses.
     */
    public static final class ParkedInTrace extends IntegerAttribute {
        // Invoked reflectively by MeasurementAttributeFactory; the value is ignored
        @Keep
        private ParkedInTrace(@SuppressWarnings("UnusedParameters") int value) {
            this();
        }

        public ParkedInTrace() {
            super("parkedInTrace", 1);
        }
    }

    /**
     * Event marker like ParkedOut, with value always 1 whatever text the factory parses.
     */
    public static final class ParkedIn extends IntegerAttribute {
        // Invoked reflectively by MeasurementAttributeFactory; the value is ignored
        @Keep
        private ParkedIn(@SuppressWarnings("UnusedParameters") int value) {
            this();
        }

        public ParkedIn() {
            super("parkedIn", 1);
        }
    }

    public static final class AverageMileage extends IntegerAttribute {
        public AverageMileage(int value) {
            super("averagempg", value);
        }
    }

    public static final class FuelTankCapacity extends IntegerAttribute {
        public FuelTankCapacity(int value) {
            super("fueltanksizeingallon", value);
        }
    }

    public static final class FuelLevel extends IntegerAttribute {
        public FuelLevel(int value) {
            super("fuellevel", value);
        }
    }

    public static final class CoolantTemperature extends TemperatureAttribute {
        public CoolantTemperature(int value) {
            super("coolanttemp", value);
        }
    }

    public static final class IntakeManifoldPressure extends IntegerAttribute {
        public IntakeManifoldPressure(int value) {
            super("imap", value);
        }
    }

    public static final class MaxAirFlowRate extends IntegerAttribute {
        public MaxAirFlowRate(int value) {
            super("mafs", value);
        }
    }

    /**
     * Boolean kinds are written as 1 or 0 and rebuilt by the factory from that number.
     */
    public static final class TractionControlBrakes extends BooleanAttribute {
        public TractionControlBrakes(boolean value) {
            super("tcsb", value);
        }
    }

    public static final class TractionControlEngine extends BooleanAttribute {
        public TractionControlEngine(boolean value) {
            super("tcse", value);
        }
    }

    public static final class Esc extends BooleanAttribute {
        public Esc(boolean value) {
            super("esc", value);
        }
    }

    public static final class Abs extends BooleanAttribute {
        public Abs(boolean value) {
            super("abs", value);
        }
    }

    /**
     * The key is spelled "breaks" and must stay equal to BRAKES_STATUS for the factory to map it
     * back to this class.
     */
    public static final class Brakes extends BooleanAttribute {
        public Brakes(boolean value) {
            super("breaks", value);
        }
    }

    /**
     * The constants give the accepted levels 0 to 3. The annotation on the constructor parameter
     * only documents that set, and nothing checks the value at run time.
     */
    public static final class Wipers extends IntegerAttribute {
        public static final int NONE = 0;
        public static final int LOW = 1;
        public static final int MEDIUM = 2;
        public static final int HIGH = 3;

        /**
         * SOURCE retention drops the marker at compile time, so neither reflection nor running
         * code ever sees it.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface WiperStatusValues {
        }

        public Wipers(@WiperStatusValues int value) {
            super("wiperstatus", value);
        }
    }

    public static final class Throttle extends IntegerAttribute {
        public Throttle(int value) {
            super("throttle", value);
        }
    }

    public static final class Rpm extends IntegerAttribute {
        public Rpm(int value) {
            super("rpm", value);
        }
    }

    public static final class DewPointTemperature extends TemperatureAttribute {
        public DewPointTemperature(int value) {
            super("dewpoint", value);
        }
    }

    public static final class OzoneLevel extends IntegerAttribute {
        public OzoneLevel(int value) {
            super("ozonelevel", value);
        }
    }

    public static final class AtmosphericPressure extends IntegerAttribute {
        public AtmosphericPressure(int value) {
            super("pressure", value);
        }
    }

    public static final class LightLevel extends IntegerAttribute {
        public LightLevel(int value) {
            super("lightlevel", value);
        }
    }

    public static final class Humidity extends IntegerAttribute {
        public Humidity(int value) {
            super("humidity", value);
        }
    }

    /**
     * Same 0 to 3 scale and same compile-time-only marker as Wipers.
     */
    public static final class RainIntensity extends IntegerAttribute {
        public static final int NONE = 0;
        public static final int LOW = 1;
        public static final int MEDIUM = 2;
        public static final int HIGH = 3;

        @Retention(RetentionPolicy.SOURCE)
        public @interface IntensityValues {
        }

        public RainIntensity(@IntensityValues int value) {
            super("rainintensity", value);
        }
    }

    public static final class RoadTemperature extends TemperatureAttribute {
        public RoadTemperature(int value) {
            super("roadtemp", value);
        }
    }

    public static final class AmbientTemperature extends TemperatureAttribute {
        public AmbientTemperature(int value) {
            super("ambienttemp", value);

        }
    }

    /**
     * Adds no behaviour: temperatures are stored and written as plain integers. The factory sends
     * them down its integer branch because isAssignableFrom follows this inheritance.
     */
    static abstract class TemperatureAttribute extends IntegerAttribute {
        TemperatureAttribute(String name, Integer value) {
            super(name, value);
        }
    }

    /**
     * The factory builds every integer kind through a declared constructor taking a primitive int,
     * so each subclass needs one, public or private.
     */
    static abstract class IntegerAttribute extends MeasurementAttribute<Integer> {
        IntegerAttribute(String name, Integer value) {
            super(name, value);
        }

        @Override
        protected void writeJsonValue(b_2 writer) throws IOException {
            writer.a(value);
        }
    }

    static abstract class BooleanAttribute extends MeasurementAttribute<Boolean> {
        BooleanAttribute(String name, Boolean value) {
            super(name, value);
        }

        @Override
        protected void writeJsonValue(b_2 writer) throws IOException {
            // Booleans go out as 1 or 0, and fromName turns only 1 back into true.
            writer.a(value ? 1L : 0L);
        }
    }

    /**
     * Base of every attribute: a non-empty key name plus a value of the chosen type, with each
     * subclass deciding how the value is written.
     */
    public static abstract class MeasurementAttribute<TValue> {
        protected String name;
        protected TValue value;

        public MeasurementAttribute(String name, TValue value) {
            // A null or empty name is rejected with JalterenException code 1003.
            if (TextUtils.isEmpty(name)) {
                throw new JalterenException("name", 1003);
            }
            this.name = name;
            this.value = value;
        }

        public final String getName() {
            return name;
        }

        public TValue getValue() {
            return value;
        }

        /**
         * Writes the key first and leaves the value to the subclass, so a name always precedes its
         * value. MeasurementAdapter calls this once for each non-null attribute.
         */
        final void writeJson(b_2 writer) throws IOException {
            writer.a(name);
            writeJsonValue(writer);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MeasurementAttribute<?> that = (MeasurementAttribute<?>) o;

            // Equality needs the same concrete class as well as equal name and value.
            return name.equals(that.name) && value.equals(that.value);

        }

        @Override
        public int hashCode() {
            int result = name.hashCode();
            result = 31 * result + value.hashCode();
            return result;
        }

        protected abstract void writeJsonValue(b_2 writer) throws IOException;
    }


    /**
     * Maps wire keys back to attribute classes. It implements KnownMeasurementAttributes so it can
     * use those key constants unqualified.
     */
    static final class MeasurementAttributeFactory implements KnownMeasurementAttributes {
        /**
         * Filled once in the static block and only read afterwards.
         */
        private static final Map<String, Class<?>> types = new HashMap<>();

        static {
            types.put(AMBIENT_TEMPERATURE, AmbientTemperature.class);
            types.put(ROAD_TEMPERATURE, RoadTemperature.class);
            types.put(RAIN_INTENSITY, RainIntensity.class);
            types.put(HUMIDITY, Humidity.class);
            types.put(LIGHT_LEVEL, LightLevel.class);
            types.put(ATMOSPHERIC_PRESSURE, AtmosphericPressure.class);
            types.put(OZONE_LEVEL, OzoneLevel.class);
            types.put(DEW_POINT_TEMPERATURE, DewPointTemperature.class);
            types.put(RPM, Rpm.class);
            types.put(THROTTLE, Throttle.class);
            types.put(WIPERS_STATUS, Wipers.class);
            types.put(BRAKES_STATUS, Brakes.class);
            types.put(ABS_STATUS, Abs.class);
            types.put(ESC_STATUS, Esc.class);
            types.put(TCSE_STATUS, TractionControlEngine.class);
            types.put(TCSB_STATUS, TractionControlBrakes.class);
            types.put(MAX_AIR_FLOW, MaxAirFlowRate.class);
            types.put(INTAKE_MANIFOLD_PRESSURE, IntakeManifoldPressure.class);
            types.put(COOLANT_TEMPERATURE, CoolantTemperature.class);
            types.put(FUEL_LEVEL, FuelLevel.class);
            types.put(FUEL_TANK_CAPACITY, FuelTankCapacity.class);
            types.put(AVG_MPG, AverageMileage.class);
            types.put(PARKED_IN, ParkedIn.class);
            types.put(PARKED_IN_TRACE, ParkedInTrace.class);
            types.put(PARKED_OUT, ParkedOut.class);
        }

        /**
         * Returns null when the key is not in the table or its class is neither an integer nor a
         * boolean kind. Reflection and constructor failures propagate as exceptions, which the
         * reader catches, dropping that attribute. Example: ("rainintensity", "2") finds
         * RainIntensity, takes the integer branch and builds RainIntensity(2).
         */
        public static MeasurementAttribute<?> fromName(String name, String value) throws Exception {
            final Class<?> clazz = types.get(name);
            if (clazz == null) return null;

            Object[] args = null;
            Constructor<?> constructor = null;

            // Integer kinds use getDeclaredConstructor plus setAccessible so the private int
            // constructors of ParkedIn, ParkedInTrace and ParkedOut are reachable. Those
            // constructors then replace the value with 1.
            if (IntegerAttribute.class.isAssignableFrom(clazz)) {
                constructor = clazz.getDeclaredConstructor(int.class);
                constructor.setAccessible(true);
                args = new Object[]{ValueConverter.tryParseInt(value)};

            } else if (BooleanAttribute.class.isAssignableFrom(clazz)) {
                // Boolean kinds use getConstructor, which finds only public constructors, as every
                // shown boolean subclass has. The value is true only when the parsed number equals
                // 1 (0 is passed as the second argument): "1" gives true, while "0" or "2" give
                // false.
                constructor = clazz.getConstructor(boolean.class);
                args = new Object[]{ValueConverter.tryParseInt(value, 0) == 1};
            }


            // constructor stays null only when neither branch matched.
            return constructor == null ? null : (MeasurementAttribute<?>) constructor.newInstance(args);
        }
    }

    /**
     * Wire keys for every known attribute. Each must equal the name the matching subclass passes
     * to its superclass, or a written attribute cannot be read back.
     */
    interface KnownMeasurementAttributes {
        String AMBIENT_TEMPERATURE = "ambienttemp";
        String ROAD_TEMPERATURE = "roadtemp";
        String RAIN_INTENSITY = "rainintensity";
        String HUMIDITY = "humidity";
        String LIGHT_LEVEL = "lightlevel";
        String ATMOSPHERIC_PRESSURE = "pressure";
        String OZONE_LEVEL = "ozonelevel";
        String DEW_POINT_TEMPERATURE = "dewpoint";
        String RPM = "rpm";
        String THROTTLE = "throttle";
        String WIPERS_STATUS = "wiperstatus";
        String BRAKES_STATUS = "breaks";
        String ABS_STATUS = "abs";
        String ESC_STATUS = "esc";
        String TCSE_STATUS = "tcse";
        String TCSB_STATUS = "tcsb";
        String MAX_AIR_FLOW = "mafs";
        String INTAKE_MANIFOLD_PRESSURE = "imap";
        String COOLANT_TEMPERATURE = "coolanttemp";
        String FUEL_LEVEL = "fuellevel";
        String FUEL_TANK_CAPACITY = "fueltanksizeingallon";
        String AVG_MPG = "averagempg";
        String PARKED_IN = "parkedIn";
        String PARKED_IN_TRACE = "parkedInTrace";
        String PARKED_OUT = "parkedOut";
    }

    @com.google.gson.a.b_2(a = MeasurementAdapter.class)
    public static final class Measurement {
        /**
         * location and observationTime may be null; attributes is never null once the constructor
         * has run.
         */
        final android.location.Location location;
        final Date observationTime;
        final List<MeasurementAttribute> attributes;

        public Measurement(android.location.Location location, Date observationTime, MeasurementAttribute... attributes) {
            this.location = location;
            this.observationTime = observationTime;
            // A null varargs array becomes an empty, growable list. Otherwise Arrays.asList wraps
            // the array, giving a fixed-size list whose element writes go through to the caller's
            // array.
            this.attributes = attributes == null ? new ArrayList<MeasurementAttribute>() : Arrays.asList(attributes);
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Measurement that = (Measurement) o;

            // Locations are compared only by latitude, longitude, altitude, speed and bearing, so
            // provider, time and accuracy are ignored. Both null passes this check, and exactly
            // one null fails it.
            if (location == null ? that.location != null : that.location == null ||
                    Double.compare(location.getLatitude(), that.location.getLatitude()) != 0 ||
                    Double.compare(location.getLongitude(), that.location.getLongitude()) != 0 ||
                    Double.compare(location.getAltitude(), that.location.getAltitude()) != 0 ||
                    Float.compare(location.getSpeed(), that.location.getSpeed()) != 0 ||
                    Float.compare(location.getBearing(), that.location.getBearing()) != 0) {
                return false;
            }
            // attributes is never null, so it is compared directly, while observationTime gets a
            // null-safe check.
            return attributes.equals(that.attributes) && !(observationTime != null ? !observationTime.equals(that.observationTime) : that.observationTime != null);

        }

        @Override
        public final int hashCode() {
            // Built from the same parts as equals: time, attributes and the five location values.
            // Each double is folded from 64 to 32 bits by XOR of its two halves, the same fold
            // Double.hashCode uses.
            int result = observationTime != null ? observationTime.hashCode() : 0;
            result = 31 * result + attributes.hashCode();
            if (location != null) {
                long longHash = Double.doubleToLongBits(location.getLatitude());
                result = 31 * result + (int) (longHash ^ (longHash >>> 32));
                longHash = Double.doubleToLongBits(location.getLongitude());
                result = 31 * result + (int) (longHash ^ (longHash >>> 32));
                longHash = Double.doubleToLongBits(location.getAltitude());
                result = 31 * result + (int) (longHash ^ (longHash >>> 32));
                result = 31 * result + (location.getSpeed() != 0 ? Float.floatToIntBits(location.getSpeed()) : 0);
                result = 31 * result + (location.getBearing() != 0 ? Float.floatToIntBits(location.getBearing()) : 0);
            }
            return result;
        }
    }


    /**
     * Serializes a Measurement by hand so that location, time and each attribute appear as named
     * entries, with each attribute's key taken from the attribute itself.
     */
    private static final class MeasurementAdapter extends s<Measurement> {
        /**
         * Names used for the location entry, its parts and the time. On reading, any name other
         * than location or observationTime is treated as an attribute key.
         */
        private static final String ATTR_SPEED_METRIC = "speedmetric";
        private static final String ATTR_LOCATION = "location";
        private static final String ATTR_COORDINATES = "coordinates";
        private static final String ATTR_HEADING = "heading";
        private static final String ATTR_SPEED = "speed";
        private static final String ATTR_OBSERVATION_TIME = "observationTime";

        @Override
        public final void write(b_2 writer, Measurement value) throws IOException {
            // A null measurement takes a separate early path and writes nothing else.
            if (value == null) {
                writer.f();
                return;
            }
            writer.d();
            // Location is optional and left out entirely when null. The time is always written
            // through JalterenDateUtils, even when it is null.
            if (value.location != null) {
                writer.a(ATTR_LOCATION);
                writeLocationInformation(writer, value.location);
            }
            writer
                    .a(ATTR_OBSERVATION_TIME)
                    .b(JalterenDateUtils.getStringFromDateUtc(value.observationTime, true));

            // Null entries in the attribute list are skipped; the rest follow the time in list
            // order.
            for (MeasurementAttribute attribute : value.attributes) {
                if (attribute == null) {
                    continue;
                }
                attribute.writeJson(writer);
            }
            writer.e();
        }

        @Override
        public final Measurement read(a_2 in) throws IOException {
            // Mirrors the null path of write: returns null without reading any fields.
            if (in.f() == JsonToken.NULL) {
                in.j();
                return null;
            }

            final List<MeasurementAttribute> measurementAttributes = new ArrayList<>();
            Measurement measurement;

            in.c();

            Date observationTime = null;
            android.location.Location location = null;

            // Keys may arrive in any order. Location and observationTime are matched by name, and
            // every other key is tried as an attribute.
            while (in.e()) {
                final String name = in.g();
                switch (name) {
                    case ATTR_LOCATION:
                        location = readLocationInformation(in);
                        break;

                    case ATTR_OBSERVATION_TIME:
                        // A time string that JalterenDateUtils cannot parse leaves observationTime
                        // null instead of failing the whole measurement.
                        try {
                            final String observationTimeString = in.h();
                            observationTime = JalterenDateUtils.getDateFromString(observationTimeString, true);
                        } catch (ParseException e) {
                            observationTime = null;
                        }
                        break;

                    default:
                        // The value is read as a string before the factory is asked, even for a
                        // key the factory does not know.
                        final String value = in.h();
                        try {
                            // An unknown key yields null and is dropped. Any exception from
                            // parsing or reflection also drops just this one attribute, and
                            // reading continues.
                            final MeasurementAttribute attribute = MeasurementAttributeFactory.fromName(name, value);
                            if (attribute != null) {
                                measurementAttributes.add(attribute);
                            }
                        } catch (Exception e) {
                            // ignore
                        }
                }
            }
            in.d();

            // Attributes keep the order in which their keys appeared in the input.
            measurement = new Measurement(location, observationTime, measurementAttributes.toArray(new MeasurementAttribute[measurementAttributes.size()]));
            return measurement;
        }

        private android.location.Location readLocationInformation(a_2 reader) throws IOException {
            // Locations rebuilt here carry the provider "sdk", and any field absent from the input
            // keeps the Location default.
            android.location.Location location = new android.location.Location("sdk");
            reader.c();

            while (reader.e()) {
                final String propertyName = reader.g();

                switch (propertyName) {
                    case ATTR_COORDINATES:
                        // The coordinates array is read as exactly three numbers, in the order
                        // latitude, longitude, altitude, matching the order
                        // writeLocationInformation uses.
                        reader.a();
                        location.setLatitude(reader.k());
                        location.setLongitude(reader.k());
                        location.setAltitude(reader.k());
                        reader.b();
                        break;

                    case ATTR_HEADING:
                        // Heading maps to the Location bearing and is narrowed to float.
                        location.setBearing((float)reader.k());
                        break;

                    case ATTR_SPEED:
                        location.setSpeed((float)reader.k());
                        break;

                    // The unit string is read and discarded, so speed is stored as received.
                    case ATTR_SPEED_METRIC:
                        reader.h();
                        break;

                }
            }
            reader.d();

            return location;
        }

        /**
         * Writes coordinates, heading, speed and a fixed unit of "MetersPerSecond", which
         * readLocationInformation reads past. Heading and speed are written even when the Location
         * never had them set.
         */
        private void writeLocationInformation(b_2 writer, android.location.Location location) throws IOException {
            writer.d()
                    .a(ATTR_COORDINATES);
            writer.b();
            writer.a(location.getLatitude())
                    .a(location.getLongitude())
                    .a(location.getAltitude());
            writer.c();
            writer.a(ATTR_HEADING)
                    .a(location.getBearing());
            writer.a(ATTR_SPEED)
                    .a(location.getSpeed());
            writer.a(ATTR_SPEED_METRIC).b("MetersPerSecond");
            writer.e();
        }
    }

    /**
     * One sensor's batch: the identity is set at construction, and measurements are added through
     * the list returned by getMeasurements.
     */
    public static final class Report {
        @c(a = "measurements")
        private List<Measurement> measurements;

        @c(a = "identity")
        private Identity identity;

        public Report(String sensorId) {
            this.identity = new Identity(sensorId);
        }

        /**
         * Creates the list on first call, so callers can add measurements to the returned list
         * directly.
         */
        public final List<Measurement> getMeasurements() {
            if (measurements == null) {
                measurements = new ArrayList<>();
            }
            return measurements;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Report report = (Report) o;

            // Uses the field rather than getMeasurements, so a report whose list was never
            // requested (null) is not equal to one holding an empty list.
            return identity.equals(report.identity) && !(measurements != null ? !measurements.equals(report.measurements) : report.measurements != null);

        }

        @Override
        public final int hashCode() {
            int result = identity.hashCode();
            result = 31 * result + (measurements != null ? measurements.hashCode() : 0);
            return result;
        }
    }

    /**
     * Wraps the sensor id that ties a report to its source; equality and hash depend only on that
     * id.
     */
    static final class Identity {
        @c(a = "sensorId")
        private final String sensorId;

        Identity(String sensorId) {
            this.sensorId = sensorId;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Identity identity = (Identity) o;

            return sensorId.equals(identity.sensorId);
        }

        @Override
        public final int hashCode() {
            return sensorId.hashCode();
        }
    }
}
