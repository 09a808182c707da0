/*
 * Abstract model of a traffic incident: subclasses supply every field through the abstract
 * getters, and the final methods here derive values from them. getDistance and setDistance measure
 * from a given point to the incident and store kilometres through setDistanceKM, so a later
 * getDistanceKM call returns that stored result. getDescription, isUgi and getBearingAngle read
 * only getters and change nothing. The nested enums turn integer codes into constants, and the
 * nested abstract classes, like Incident itself, base equals and hashCode on their getters and
 * require an exact class match.
 */
package com.jalteren.sdk.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.f;
import com.jalteren.sdk.utils.GeoUtils;
import com.jalteren.sdk.utils.UserPreferences;

import java.util.Date;
import java.util.List;

/**
 * Every value comes from subclass getters, so equals, hashCode and the derived helpers behave
 * correctly only if subclasses return consistent values on repeated calls.
 */
public abstract class Incident implements Parcelable {
    /**
     * Matched against getSource() with equalsIgnoreCase in isUgi, so "community" and "COMMUNITY"
     * also match.
     */
    protected static final String SOURCE_NAME_COMMUNITY = "Community";

    /**
     * Protected so that only subclasses can create instances.
     */
    protected Incident() {
    }

    public abstract List<GeoPoint> getLastDetourPoints();

    public abstract long getId();

    public abstract String getShortDescription();

    public abstract String getFullDescription();

    public abstract Date getStartTime();

    public abstract Date getEndTime();

    public abstract GeoPoint getHead();

    public abstract List<GeoPoint> getTails();

    public abstract boolean isImpacting();

    public abstract IncidentType getType();

    public abstract Integer getEventCode();

    public abstract String getSource();

    public abstract IncidentSeverity getSeverity();

    public abstract DelayImpact getDelayImpact();

    public abstract Community getCommunity();

    public abstract ParameterizedDescription getParameterizedDescription();

    /**
     * The only mutator declared here; getDistance and setDistance write through it, and
     * getDistanceKM is expected to return what was last stored.
     */
    public abstract void setDistanceKM(double distance);

    public abstract double getDistanceKM();

    public abstract double getLatitude();

    public abstract double getLongitude();

    public abstract int getVersion();

    /**
     * @param gpsPosition
     *            GPS position to calculate the distance from.
     * @return distance in user preferred unit (meters or miles)
     */
    public final double getDistance(GeoPoint gpsPosition) {
        // The distance is stored in kilometres before any unit conversion, so getDistanceKM
        // afterwards returns kilometres whatever the user's unit setting. Unlike setDistance there
        // is no validity check, and a null gpsPosition throws a NullPointerException at the first
        // getter call.
        setDistanceKM(GeoUtils.distanceKM(gpsPosition.getLatitude(), gpsPosition.getLongitude(), getLatitude(), getLongitude()));

        // Reads the value back through getDistanceKM rather than using the computed number
        // directly, so the result is whatever the subclass actually stored.
        double distanceKM = getDistanceKM();
        // Any unit other than METERS takes the miles branch. Example: a stored 1.5 km gives 1500.0
        // when the setting is METERS; otherwise it gives GeoUtils.kmToMI(1.5).
        double distance = (UserPreferences.getSettingUnits() == UserPreferences.Unit.METERS) ? distanceKM * 1000 : GeoUtils.kmToMI(distanceKM);

        return distance;
    }

    public final void setDistance(GeoPoint gpsPosition) {
        // When the point fails the isValid check, nothing is written, so the previously stored
        // distance stays in place.
        if (GeoPoint.isValid(gpsPosition) == true) {
            setDistanceKM(GeoUtils.distanceKM(gpsPosition.getLatitude(), gpsPosition.getLongitude(), getLatitude(), getLongitude()));
        }
    }

    public final GeoPoint getLocation() {
        // A new GeoPoint is built on every call from the current latitude and longitude, so
        // changing it does not affect this incident.
        return new GeoPoint(getLatitude(), getLongitude());
    }

    public final String getDescription() {
        // The short description wins when non-empty; otherwise the full description is used; if
        // both are null or "", the result is null. Example: short "" and full "Lane closed" give
        // "Lane closed".
        String description = TextUtils.isEmpty(getShortDescription()) == true
            ? (TextUtils.isEmpty(getFullDescription()) == true ? null : getFullDescription()) : getShortDescription();

        return description;
    }

    public final boolean isUgi() {
        // When a community with a contributor exists, only the contributor's name decides and the
        // source is ignored. Otherwise the source must equal "Community", ignoring case. Example:
        // a contributor named "" with source "community" gives false because the first branch is
        // taken.
        boolean isUgi = getCommunity() != null && getCommunity().getContributor() != null
            ? !TextUtils.isEmpty(getCommunity().getContributor().getName())
            : (TextUtils.isEmpty(getSource()) == true ? false : getSource().equalsIgnoreCase(SOURCE_NAME_COMMUNITY));

        return isUgi;
    }

    /**
     * @param currentLocation
     *            current location
     * @param routeBearing
     *            route bearing
     * @return difference between the route bearing and the bearing from the
     *         current location to the incident location
     */
    public final double getBearingAngle(Location currentLocation, double routeBearing) {
        // Location.bearingTo returns degrees in the range -180 to 180, so negative values are
        // shifted up to 0 to 360 before comparing with routeBearing.
        double bearing = currentLocation.bearingTo(getLocation().toLocation(""));
        if (bearing < 0) {
            bearing += 360;
        }

        // Handles the wrap at north: the bearing just past 0 is lifted by 360 so both sides are on
        // the same scale. Example: route 350 and bearing 10 turn bearing into 370, giving 20
        // instead of 340. Likewise bearing 300 and route 20 lift the route to 380, giving 80.
        if (routeBearing > 270 && bearing < 90) {
            bearing += 360;
        } else if (bearing > 270 && routeBearing < 90) {
            routeBearing += 360;
        }

        // The absolute value makes the result independent of which bearing is larger.
        double angle = Math.abs(routeBearing - bearing);
        return angle;
    }

    /**
     * Codes map to server values; no constant uses 5, and UNKNOWN carries -1.
     */
    public enum IncidentType {
        CONSTRUCTION(1),
        EVENT(2),
        CONGESTION(3),
        ACCIDENT(4),
        POLICE(6),
        ROAD_CLOSURE(7),
        HAZARD(8),
        UNKNOWN(-1);

        /**
         * This overloads Enum's built-in valueOf(String) with an int version. Any code without a
         * case, such as 5, 0 or -1, falls to the default and yields UNKNOWN, never null.
         */
        public static IncidentType valueOf(int value) {
            IncidentType incidentType = UNKNOWN;

            switch (value) {
                case 1:
                    incidentType = CONSTRUCTION;
                    break;

                case 2:
                    incidentType = EVENT;
                    break;

                case 3:
                    incidentType = CONGESTION;
                    break;

                case 4:
                    incidentType = ACCIDENT;
                    break;

                case 6:
                    incidentType = POLICE;
                    break;

                case 7:
                    incidentType = ROAD_CLOSURE;
                    break;

                case 8:
                    incidentType = HAZARD;
                    break;

                default:
                    break;
            }

            return incidentType;
        }

        /**
         * Holds the code given in each declaration. valueOf repeats those numbers in its switch,
         * so a new constant needs a matching case there too.
         */
        final int value;

        IncidentType(int value) {
            this.value = value;
        }
    }

    /**
     * Incident severity enumeration which represents all possible values
     * provided by JALTEREN service
     */
    public enum IncidentSeverity {
        /**
         * Codes rise with severity from 0 to 4, which compare relies on.
         */
        MINIMAL_IMPACT(0),
        LOW_IMPACT(1),
        MODERATE_IMPACT(2),
        HIGH_IMPACT(3),
        SEVERE_IMPACT(4);

        /**
         * Linear search over values(). Unlike IncidentType.valueOf, an unmatched code returns
         * null. Example: valueOf(7) returns null, while valueOf(3) returns HIGH_IMPACT.
         */
        public static IncidentSeverity valueOf(int value) {
            IncidentSeverity impact = null;
            IncidentSeverity[] values = values();
            for (IncidentSeverity incidentImpact : values) {
                if (incidentImpact.value == value) {
                    impact = incidentImpact;
                    break;
                }
            }

            return impact;
        }

        /**
         * Returns the difference of the codes: negative when val1 is less severe, zero when equal.
         * Example: compare(HIGH_IMPACT, LOW_IMPACT) is 3 - 1 = 2. A null argument throws a
         * NullPointerException.
         */
        public static int compare(IncidentSeverity val1, IncidentSeverity val2) {
            return val1.value - val2.value;
        }

        final int value;

        IncidentSeverity(int value) {
            this.value = value;
        }
    }

    /**
     * Value type whose equality and hash depend only on the abnormal flag and the three numeric
     * getters.
     */
    public abstract static class DelayImpact implements Parcelable {
        @Override
        public final int describeContents() {
            // Final and zero, so no subclass can report file descriptors in its parcel contents.
            return 0;
        }

        public DelayImpact() {
        }

        /**
         * Reads nothing from the parcel; subclasses must read their own fields in the order they
         * wrote them.
         */
        DelayImpact(Parcel in) {
        }

        public abstract boolean isAbnormal();

        public abstract double getDistance();

        public abstract double getFreeFlowMinutes();

        public abstract double getTypicalMinutes();

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // 1231 and 1237 are the same values Boolean.hashCode uses for true and false.
            result = prime * result + (isAbnormal() ? 1231 : 1237);
            long temp = 0;
            temp = Double.doubleToLongBits(getDistance());
            // XOR-folding the 64-bit pattern into an int matches Double.hashCode, which keeps
            // hashCode consistent with the bit comparison in equals.
            result = prime * result + (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(getFreeFlowMinutes());
            result = prime * result + (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(getTypicalMinutes());
            result = prime * result + (int) (temp ^ (temp >>> 32));
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Requires the exact same runtime class, so two different subclasses with identical
            // values are never equal; this keeps equals symmetric.
            if (getClass() != obj.getClass()) {
                return false;
            }
            DelayImpact other = (DelayImpact) obj;
            if (isAbnormal() != other.isAbnormal()) {
                return false;
            }
            // Comparing bit patterns rather than using == makes NaN equal to NaN and makes 0.0
            // differ from -0.0, matching hashCode.
            if (Double.doubleToLongBits(getDistance()) != Double.doubleToLongBits(other.getDistance())) {
                return false;
            }
            if (Double.doubleToLongBits(getFreeFlowMinutes()) != Double.doubleToLongBits(other.getFreeFlowMinutes())) {
                return false;
            }
            if (Double.doubleToLongBits(getTypicalMinutes()) != Double.doubleToLongBits(other.getTypicalMinutes())) {
                return false;
            }
            return true;
        }
    }

    /**
     * Value type built from an event code and a set of text fields; equality covers every getter
     * declared here.
     */
    public abstract static class ParameterizedDescription implements Parcelable {
        @Override
        public final int describeContents() {
            return 0;
        }

        public ParameterizedDescription() {
        }

        /**
         * Reads nothing from the parcel; subclasses deserialize their own fields.
         */
        ParameterizedDescription(Parcel in) {
        }

        public abstract int getEventCode();

        public abstract String getEventText();

        public abstract String getDirection();

        public abstract String getFromLocation();

        public abstract String getPosition1();

        public abstract String getPosition2();

        public abstract String getRoadName();

        public abstract String getToLocation();

        public abstract String getCrossroad1Name();

        public abstract String getCrossroad1TmcCode();

        public abstract String getCrossroad2Name();

        public abstract String getCrossroad2TmcCode();

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Null strings contribute 0, the same as in equals, where two nulls count as equal.
            result = prime * result + ((getDirection() == null) ? 0 : getDirection().hashCode());
            // The int event code is added directly as its own hash.
            result = prime * result + getEventCode();
            result = prime * result + ((getEventText() == null) ? 0 : getEventText().hashCode());
            result = prime * result + ((getFromLocation() == null) ? 0 : getFromLocation().hashCode());
            result = prime * result + ((getPosition1() == null) ? 0 : getPosition1().hashCode());
            result = prime * result + ((getPosition2() == null) ? 0 : getPosition2().hashCode());
            result = prime * result + ((getRoadName() == null) ? 0 : getRoadName().hashCode());
            result = prime * result + ((getToLocation() == null) ? 0 : getToLocation().hashCode());
            result = prime * result + ((getCrossroad1Name() == null) ? 0 : getCrossroad1Name().hashCode());
            result = prime * result + ((getCrossroad1TmcCode() == null) ? 0 : getCrossroad1TmcCode().hashCode());
            result = prime * result + ((getCrossroad2Name() == null) ? 0 : getCrossroad2Name().hashCode());
            result = prime * result + ((getCrossroad2TmcCode() == null) ? 0 : getCrossroad2TmcCode().hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            // Each string field passes only when both are null or both are equal by String.equals;
            // the first mismatch returns false.
            ParameterizedDescription other = (ParameterizedDescription) obj;
            if (getDirection() == null) {
                if (other.getDirection() != null) {
                    return false;
                }
            } else if (!getDirection().equals(other.getDirection())) {
                return false;
            }
            if (getEventCode() != other.getEventCode()) {
                return false;
            }
            if (getEventText() == null) {
                if (other.getEventText() != null) {
                    return false;
                }
            } else if (!getEventText().equals(other.getEventText())) {
                return false;
            }
            if (getFromLocation() == null) {
                if (other.getFromLocation() != null) {
                    return false;
                }
            } else if (!getFromLocation().equals(other.getFromLocation())) {
                return false;
            }
            if (getPosition1() == null) {
                if (other.getPosition1() != null) {
                    return false;
                }
            } else if (!getPosition1().equals(other.getPosition1())) {
                return false;
            }
            if (getPosition2() == null) {
                if (other.getPosition2() != null) {
                    return false;
                }
            } else if (!getPosition2().equals(other.getPosition2())) {
                return false;
            }
            if (getRoadName() == null) {
                if (other.getRoadName() != null) {
                    return false;
                }
            } else if (!getRoadName().equals(other.getRoadName())) {
                return false;
            }
            if (getToLocation() == null) {
                if (other.getToLocation() != null) {
                    return false;
                }
            } else if (!getToLocation().equals(other.getToLocation())) {
                return false;
            }
            if (getCrossroad1Name() == null) {
                if (other.getCrossroad1Name() != null) {
                    return false;
                }
            } else if (!getCrossroad1Name().equals(other.getCrossroad1Name())) {
                return false;
            }
            if (getCrossroad1TmcCode() == null) {
                if (other.getCrossroad1TmcCode() != null) {
                    return false;
                }
            } else if (!getCrossroad1TmcCode().equals(other.getCrossroad1TmcCode())) {
                return false;
            }
            if (getCrossroad2Name() == null) {
                if (other.getCrossroad2Name() != null) {
                    return false;
                }
            } else if (!getCrossroad2Name().equals(other.getCrossroad2Name())) {
                return false;
            }
            if (getCrossroad2TmcCode() == null) {
                if (other.getCrossroad2TmcCode() != null) {
                    return false;
                }
            } else if (!getCrossroad2TmcCode().equals(other.getCrossroad2TmcCode())) {
                return false;
            }
            return true;
        }
    }

    /**
     * Cloneable, with clone narrowed to return Community and left protected, so only subclasses
     * and classes in this package can call it.
     */
    public abstract static class Community implements Parcelable, Cloneable {
        protected Community() {
        }

        /**
         * Copy constructor that copies nothing here; subclasses copy their own fields.
         */
        protected Community(Community incidentCommunity) {
        }

        protected Community(Parcel in) {
        };

        public abstract String getAccuracy();

        public abstract Contributor getContributor();

        @Override
        protected abstract Community clone();

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((getAccuracy() == null) ? 0 : getAccuracy().hashCode());
            // Delegates to Contributor.hashCode, so a contributor's flag, name and trust level all
            // affect this hash.
            result = prime * result + ((getContributor() == null) ? 0 : getContributor().hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            Community other = (Community) obj;
            if (getAccuracy() == null) {
                if (other.getAccuracy() != null) {
                    return false;
                }
            } else if (!getAccuracy().equals(other.getAccuracy())) {
                return false;
            }
            if (getContributor() == null) {
                if (other.getContributor() != null) {
                    return false;
                }
            } else if (!getContributor().equals(other.getContributor())) {
                return false;
            }
            return true;
        }
    }

    /**
     * Contributor value type; isUgi in Incident reads only its name.
     */
    public abstract static class Contributor implements Parcelable, Cloneable {
        protected Contributor() {
        }

        protected Contributor(Contributor contributor) {
        }

        /**
         * Package-private, so only subclasses in this package can use the parcel constructor.
         */
        Contributor(Parcel in) {
        }

        public abstract boolean isReporter();

        public abstract String getName();

        public abstract String getTrustLevel();

        @Override
        protected abstract Contributor clone();

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Same boolean hash constants as Boolean.hashCode.
            result = prime * result + (isReporter() ? 1231 : 1237);
            result = prime * result + ((getName() == null) ? 0 : getName().hashCode());
            result = prime * result + ((getTrustLevel() == null) ? 0 : getTrustLevel().hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            Contributor other = (Contributor) obj;
            if (isReporter() != other.isReporter()) {
                return false;
            }
            if (getName() == null) {
                if (other.getName() != null) {
                    return false;
                }
            } else if (!getName().equals(other.getName())) {
                return false;
            }
            if (getTrustLevel() == null) {
                if (other.getTrustLevel() != null) {
                    return false;
                }
            } else if (!getTrustLevel().equals(other.getTrustLevel())) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final int describeContents() {
        // Final, so no Incident subclass can report file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The exact-class check means incidents of different subclasses never compare equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Every abstract getter is compared except getDistanceKM, so storing a distance through
        // getDistance or setDistance never changes equality.
        Incident other = (Incident) obj;
        if (getCommunity() == null) {
            if (other.getCommunity() != null) {
                return false;
            }
        } else if (!getCommunity().equals(other.getCommunity())) {
            return false;
        }
        if (getDelayImpact() == null) {
            if (other.getDelayImpact() != null) {
                return false;
            }
        } else if (!getDelayImpact().equals(other.getDelayImpact())) {
            return false;
        }
        if (getEndTime() == null) {
            if (other.getEndTime() != null) {
                return false;
            }
        } else if (!getEndTime().equals(other.getEndTime())) {
            return false;
        }
        if (getEventCode() == null) {
            if (other.getEventCode() != null) {
                return false;
            }
        } else if (!getEventCode().equals(other.getEventCode())) {
            return false;
        }
        if (getFullDescription() == null) {
            if (other.getFullDescription() != null) {
                return false;
            }
        } else if (!getFullDescription().equals(other.getFullDescription())) {
            return false;
        }
        if (getHead() == null) {
            if (other.getHead() != null) {
                return false;
            }
        } else if (!getHead().equals(other.getHead())) {
            return false;
        }
        // Primitive id, version and flags are compared with !=, while reference fields use the
        // null-safe pattern above.
        if (getId() != other.getId()) {
            return false;
        }
        if (isImpacting() != other.isImpacting()) {
            return false;
        }
        // List.equals compares element by element in order, so the same points in a different
        // order are not equal.
        if (getLastDetourPoints() == null) {
            if (other.getLastDetourPoints() != null) {
                return false;
            }
        } else if (!getLastDetourPoints().equals(other.getLastDetourPoints())) {
            return false;
        }
        // Bit-pattern comparison, consistent with the folding in hashCode.
        if (Double.doubleToLongBits(getLatitude()) != Double.doubleToLongBits(other.getLatitude())) {
            return false;
        }
        if (Double.doubleToLongBits(getLongitude()) != Double.doubleToLongBits(other.getLongitude())) {
            return false;
        }
        if (getParameterizedDescription() == null) {
            if (other.getParameterizedDescription() != null) {
                return false;
            }
        } else if (!getParameterizedDescription().equals(other.getParameterizedDescription())) {
            return false;
        }
        // Enums are singletons, so reference comparison is exact and also handles null on both
        // sides.
        if (getSeverity() != other.getSeverity()) {
            return false;
        }
        if (getShortDescription() == null) {
            if (other.getShortDescription() != null) {
                return false;
            }
        } else if (!getShortDescription().equals(other.getShortDescription())) {
            return false;
        }
        if (getSource() == null) {
            if (other.getSource() != null) {
                return false;
            }
        } else if (!getSource().equals(other.getSource())) {
            return false;
        }
        if (getStartTime() == null) {
            if (other.getStartTime() != null) {
                return false;
            }
        } else if (!getStartTime().equals(other.getStartTime())) {
            return false;
        }
        if (getTails() == null) {
            if (other.getTails() != null) {
                return false;
            }
        } else if (!getTails().equals(other.getTails())) {
            return false;
        }
        if (getType() != other.getType()) {
            return false;
        }
        if (getVersion() != other.getVersion()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Covers the same getters as equals and likewise leaves out getDistanceKM, so an incident
        // used as a hash key keeps its hash after a distance is stored.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((getCommunity() == null) ? 0 : getCommunity().hashCode());
        result = prime * result + ((getDelayImpact() == null) ? 0 : getDelayImpact().hashCode());
        result = prime * result + ((getEndTime() == null) ? 0 : getEndTime().hashCode());
        result = prime * result + ((getEventCode() == null) ? 0 : getEventCode().hashCode());
        result = prime * result + ((getFullDescription() == null) ? 0 : getFullDescription().hashCode());
        result = prime * result + ((getHead() == null) ? 0 : getHead().hashCode());
        // Folds the 64-bit id into an int the same way Long.hashCode does.
        result = prime * result + (int) (getId() ^ (getId() >>> 32));
        result = prime * result + (isImpacting() ? 1231 : 1237);
        result = prime * result + ((getLastDetourPoints() == null) ? 0 : getLastDetourPoints().hashCode());
        long temp;
        temp = Double.doubleToLongBits(getLatitude());
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getLongitude());
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((getParameterizedDescription() == null) ? 0 : getParameterizedDescription().hashCode());
        // Enum hash codes come from Object identity, so this hash can differ between process runs
        // even for equal data and should not be persisted.
        result = prime * result + ((getSeverity() == null) ? 0 : getSeverity().hashCode());
        result = prime * result + ((getShortDescription() == null) ? 0 : getShortDescription().hashCode());
        result = prime * result + ((getSource() == null) ? 0 : getSource().hashCode());
        result = prime * result + ((getStartTime() == null) ? 0 : getStartTime().hashCode());
        result = prime * result + ((getTails() == null) ? 0 : getTails().hashCode());
        result = prime * result + ((getType() == null) ? 0 : getType().hashCode());
        // The int version is added directly as its own hash.
        result = prime * result + getVersion();
        return result;
    }

    @Override
    public String toString() {
        // A new f is built on each call and configured through d and e before b is applied to this
        // incident, so no builder state carries over between calls.
        String json = new f().d().e().b(this);
        return json;
    }
}
