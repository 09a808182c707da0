/*
 * Holds one road incident, with its delay impact, community report, head, tail and detour points,
 * and a structured description. The data arrives either from JSON through the Gson field names or
 * through the constructors, and it moves between Android components as a Parcelable. The nested
 * FullDescription, Description, ParameterizedDescription, DelayImpact, Community and Contributor
 * classes each carry one part of that data and each write and read themselves through a Parcel.
 * Type, severity and the start and end times are kept twice, as raw values and as derived objects,
 * and the getters fill the derived form from the raw one on first use. Each class writes and reads
 * its fields in the same fixed order, because Parcel data is read by position.
 */
package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.jalteren.sdk.utils.JalterenDateUtils;
import com.jalteren.sdk.utils.ParcelableUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Incident with enhanced details such as delay impact, community data, head, tails
 * and detour points.
 */
public class EnhancedIncident extends Incident {

    /**
     * Rebuilds instances by delegating to the Parcel constructor, which must read fields in
     * exactly the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<EnhancedIncident> CREATOR = new Parcelable.Creator<EnhancedIncident>() {
        @Override
        public final EnhancedIncident createFromParcel(Parcel in) {
            return new EnhancedIncident(in);
        }

        @Override
        public final EnhancedIncident[] newArray(int size) {
            return new EnhancedIncident[size];
        }
    };

    /**
     * Creates an instance of EnhancedIncident including the enhanced details.
     *
     * @param id             incident id.
     * @param version        incident version.
     * @param type           incident type.
     * @param severity       incident severity.
     * @param latitude       latitude of the incident location.
     * @param longitude      longitude of the incident location.
     * @param eventCode      event code.
     * @param impacting      whether the incident is impacting.
     * @param startTimeDate  start time.
     * @param endTimeDate    end time.
     * @param source         incident source.
     * @param shortDesc      short description.
     * @param longDesc       long description.
     * @param delayImpact    delay impact.
     * @param community      community data.
     * @param head           head point.
     * @param tails          tail points.
     * @param lastDetours    last detour points.
     * @param parameterized  parameterized description.
     */
    public EnhancedIncident(long id,
                    int version,
                    IncidentType type,
                    IncidentSeverity severity,
                    double latitude,
                    double longitude,
                    Integer eventCode,
                    boolean impacting,
                    Date startTimeDate,
                    Date endTimeDate,
                    String source,
                    String shortDesc,
                    String longDesc,
                    DelayImpact delayImpact,
                    Community community,
                    GeoPoint head,
                    Collection<GeoPoint> tails,
                    Collection<GeoPoint> lastDetours,
                    ParameterizedDescription parameterized) {
        // Delegates the base fields to the thirteen-argument constructor first, so location, times
        // and descriptions are set before the enhanced parts are added on top.
        this(id, version, type, severity, latitude, longitude, eventCode, impacting, startTimeDate,
                        endTimeDate, source, shortDesc, longDesc);
        // delay impact and community
        this.delayImpact = delayImpact;
        this.community = community;
        // head and tails
        this.head = head;
        // Copies the given points into a new LinkedList, so later changes to the caller's
        // collection do not reach this incident. A null collection stays null rather than becoming
        // an empty list, and getTails then returns null as well.
        this.tails = (tails == null) ? null : new LinkedList<>(tails);
        this.lastDetourPoints = (lastDetours == null) ? null : new LinkedList<>(lastDetours);
        // Stored as passed, without copying, so the caller and this incident hold the same
        // ParameterizedDescription object.
        this.parameterizedDescription = parameterized;
    }

    /**
     * Creates an instance of EnhancedIncident.
     *
     * @param id             incident id.
     * @param version        incident version.
     * @param type           incident type.
     * @param severity       incident severity.
     * @param latitude       latitude of the incident location.
     * @param longitude      longitude of the incident location.
     * @param eventCode      event code.
     * @param impacting      whether the incident is impacting.
     * @param startTimeDate  start time.
     * @param endTimeDate    end time.
     * @param source         incident source.
     * @param shortDesc      short description.
     * @param longDesc       long description.
     */
    public EnhancedIncident(long id,
                            int version,
                            IncidentType type,
                            IncidentSeverity severity,
                            double latitude,
                            double longitude,
                            Integer eventCode,
                            boolean impacting,
                            Date startTimeDate,
                            Date endTimeDate,
                            String source,
                            String shortDesc,
                            String longDesc) {
        // serialized fields
        this.id = id;
        this.version = version;
        // Only the enum forms of type and severity are set here. The raw int fields type and
        // severity stay 0, which is why getType and getSeverity check the enum before falling back
        // to the int.
        this.incidentType = type;
        this.incidentSeverity = severity;
        // Wraps the coordinates in a Coordinate. getLatitude and getLongitude read them back
        // through its point.
        this.location = new Coordinate(latitude, longitude);
        this.eventCode = eventCode;
        this.impacting = impacting;
        // Keeps both the UTC string, which is the form mapped to JSON and written to the Parcel,
        // and the Date itself, so getStartTime can return the Date without parsing.
        this.startTime = JalterenDateUtils.getStringFromDateUtc(startTimeDate);
        this.startTimeDate = startTimeDate;
        this.endTime = JalterenDateUtils.getStringFromDateUtc(endTimeDate);
        this.endTimeDate = endTimeDate;
        this.source = source;
        // FullDescription takes the long text first and the short text second, the reverse of this
        // constructor's parameter order. Each text becomes a one-element list.
        this.descriptions = new FullDescription(longDesc, shortDesc);
    }

    /**
     * Constructor.
     */
    public EnhancedIncident() {
    }

    /**
     * {@code Parcelable} constructor.
     *
     * @param in The parcel to read data from.
     */
    public EnhancedIncident(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them. Parcel data carries no
        // field names, so adding, removing or reordering a field on one side without the other
        // shifts every later value.
        id = in.readLong();
        version = in.readInt();
        // Both the raw int and the enum are read for type and severity, mirroring writeToParcel,
        // so whichever form was set before parceling comes back.
        type = in.readInt();
        incidentType = (IncidentType) in.readSerializable();
        severity = in.readInt();
        incidentSeverity = (IncidentSeverity) in.readSerializable();
        location = (Coordinate) ParcelableUtils.readParcelable(in, Coordinate.class.getClassLoader());
        eventCode = in.readInt();
        impacting = ParcelableUtils.readBoolean(in);
        // Only the string forms of the times travel through the Parcel. startTimeDate and
        // endTimeDate stay null here, and getStartTime and getEndTime parse the strings on first
        // use. distanceKM is not read either, so it returns to its default.
        startTime = ParcelableUtils.readString(in);
        endTime = ParcelableUtils.readString(in);
        source = ParcelableUtils.readString(in);
        descriptions = (FullDescription) ParcelableUtils.readParcelable(in, FullDescription.class.getClassLoader());
        delayImpact = (DelayImpact) ParcelableUtils.readParcelable(in, DelayImpact.class.getClassLoader());
        community = (Community) ParcelableUtils.readParcelable(in, Community.class.getClassLoader());
        head = (GeoPoint) ParcelableUtils.readParcelable(in, GeoPoint.class.getClassLoader());
        // Tails and detour points are rebuilt with GeoPoint.CREATOR, in the same
        // tails-then-detours order that writeToParcel uses.
        tails = ParcelableUtils.readTypedListIntoArrayList(in, GeoPoint.CREATOR);
        lastDetourPoints = ParcelableUtils.readTypedListIntoArrayList(in, GeoPoint.CREATOR);
        parameterizedDescription = (ParameterizedDescription) ParcelableUtils.readParcelable(in,
                ParameterizedDescription.class.getClassLoader());
    }

    /**
     * Parcelable methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the Parcel layout that EnhancedIncident(Parcel) reads: id,
        // version, raw type, type enum, raw severity, severity enum, location, eventCode,
        // impacting, start and end strings, and source. The nested objects and the two point lists
        // follow. distanceKM and the two Date fields are not written.
        dest.writeLong(id);
        dest.writeInt(version);
        dest.writeInt(type);
        dest.writeSerializable(this.incidentType);
        dest.writeInt(severity);
        dest.writeSerializable(this.incidentSeverity);
        ParcelableUtils.writeParcelable(dest, flags, location);
        dest.writeInt(eventCode);
        ParcelableUtils.writeBoolean(dest, impacting);
        ParcelableUtils.writeString(dest, startTime);
        ParcelableUtils.writeString(dest, endTime);
        ParcelableUtils.writeString(dest, source);
        // Each nested object is written through ParcelableUtils.writeParcelable with the caller's
        // flags. The Parcel constructor reads it back with that class's own class loader.
        ParcelableUtils.writeParcelable(dest, flags, descriptions);
        ParcelableUtils.writeParcelable(dest, flags, delayImpact);
        ParcelableUtils.writeParcelable(dest, flags, community);
        ParcelableUtils.writeParcelable(dest, flags, head);
        ParcelableUtils.writeTypedList(dest, tails);
        ParcelableUtils.writeTypedList(dest, lastDetourPoints);
        ParcelableUtils.writeParcelable(dest, flags, parameterizedDescription);
    }

    /**
     * Distance to the incident; not serialized.
     */
    private double distanceKM = Double.MIN_VALUE;
    @SuppressWarnings("unused")
    @SerializedName("id")
    private long id = -1;
    @SuppressWarnings("unused")
    @SerializedName("version")
    private int version;
    /**
     * Raw numeric type code. getType converts it to IncidentType only while incidentType is still
     * null.
     */
    @SerializedName("type")
    private int type;
    /**
     * Derived form of type. The value constructors set it directly; otherwise getType fills it on
     * first call.
     */
    private IncidentType incidentType;
    @SerializedName("severity")
    private int severity;
    /**
     * Derived form of severity, filled the same way as incidentType, by getSeverity.
     */
    private IncidentSeverity incidentSeverity;
    @SuppressWarnings("unused")
    @SerializedName("geometry")
    private Coordinate location;
    @SuppressWarnings("unused")
    @SerializedName("eventCode")
    private int eventCode;
    @SuppressWarnings("unused")
    @SerializedName("impacting")
    private boolean impacting;
    @SuppressWarnings("unused")
    @SerializedName("startTime")
    private String startTime;
    /**
     * Parsed form of startTime. It is null until a value constructor sets it or getStartTime
     * parses the string.
     */
    private Date startTimeDate;
    @SuppressWarnings("unused")
    @SerializedName("endTime")
    private String endTime;
    /**
     * Parsed form of endTime, filled by the value constructors or by getEndTime.
     */
    private Date endTimeDate;
    @SuppressWarnings("unused")
    @SerializedName("source")
    private String source;
    @SuppressWarnings("unused")
    @SerializedName("descriptions")
    private FullDescription descriptions;
    @SuppressWarnings("unused")
    @SerializedName("delayImpact")
    private DelayImpact delayImpact;
    @SuppressWarnings("unused")
    @SerializedName("community")
    private Community community;
    @SuppressWarnings("unused")
    @SerializedName("head")
    private GeoPoint head;
    @SuppressWarnings("unused")
    @SerializedName("tails")
    private List<GeoPoint> tails;
    @SuppressWarnings("unused")
    @SerializedName("lastDetourPoints")
    private List<GeoPoint> lastDetourPoints;
    @SuppressWarnings("unused")
    @SerializedName("parameterizedDescription")
    private ParameterizedDescription parameterizedDescription;

    @Override
    public final double getDistanceKM() {
        return distanceKM;
    }

    @Override
    public final void setDistanceKM(double newDistance) {
        // No range check is made; any double, including negative values, is stored as given.
        this.distanceKM = newDistance;
    }

    @Override
    public final long getId() {
        return id;
    }

    @Override
    public final int getVersion() {
        return version;
    }

    @Override
    public final IncidentType getType() {
        // Returns the stored enum when present. Otherwise it converts the raw type code once and
        // stores the result, so later calls skip the conversion. For example, an instance whose
        // only type data is the raw int gets its enum on the first call.
        if (incidentType != null) {
            return incidentType;
        } else {
            incidentType = IncidentType.valueOf(this.type);
            return incidentType;
        }
    }

    @Override
    public final Integer getEventCode() {
        return eventCode;
    }

    @Override
    public final IncidentSeverity getSeverity() {
        // Same lazy fill as getType, driven by the raw severity code.
        if (incidentSeverity != null) {
            return incidentSeverity;
        } else {
            incidentSeverity = IncidentSeverity.valueOf(this.severity);
            return incidentSeverity;
        }
    }

    @Override
    public final double getLatitude() {
        // A missing location or point yields 0.0, which callers cannot tell apart from a real
        // latitude of zero.
        return location != null && location.getPoint() != null ? location.getPoint().getLatitude() : 0.0;
    }

    @Override
    public final double getLongitude() {
        // Same fallback as getLatitude: 0.0 when either the location or its point is missing.
        return location != null && location.getPoint() != null ? location.getPoint().getLongitude() : 0.0;
    }

    @Override
    public final boolean isImpacting() {
        return this.impacting;
    }

    @Override
    public Date getStartTime() {
        // Parses the stored UTC string only while no Date is held. A ParseException is swallowed
        // and leaves the field null, so the method returns null and tries parsing again on the
        // next call.
        if (startTimeDate == null) {
            try {
                startTimeDate = JalterenDateUtils.getDateFromString(startTime);
            } catch (ParseException ignore) {
            }
        }
        return startTimeDate;
    }

    @Override
    public Date getEndTime() {
        // Same lazy parse as getStartTime, using the endTime string.
        if (endTimeDate == null) {
            try {
                endTimeDate = JalterenDateUtils.getDateFromString(endTime);
            } catch (ParseException ignore) {
            }
        }
        return endTimeDate;
    }

    @Override
    public final String getShortDescription() {
        // Returns null when no FullDescription was set; otherwise it returns the text of the first
        // short entry.
        return descriptions != null ? descriptions.getShortDescription() : null;
    }

    @Override
    public final String getFullDescription() {
        return descriptions != null ? descriptions.getLongDescription() : null;
    }

    @Override
    public final Incident.ParameterizedDescription getParameterizedDescription() {
        // Returns the held object itself, so callers share it with this incident.
        return parameterizedDescription;
    }

    @Override
    public final Incident.DelayImpact getDelayImpact() {
        return delayImpact;
    }

    @Override
    public final GeoPoint getHead() {
        return head;
    }

    @Override
    public final List<GeoPoint> getTails() {
        // Returns a read-only view, not a copy. Callers cannot add or remove points, but the view
        // reflects the list this incident holds. Null stays null.
        return tails == null ? null : Collections.unmodifiableList(tails);
    }

    @Override
    public final List<GeoPoint> getLastDetourPoints() {
        // Same read-only view as getTails, over the detour points.
        return lastDetourPoints == null ? null : Collections.unmodifiableList(lastDetourPoints);
    }

    @Override
    public final String getSource() {
        return source;
    }

    @Override
    public final Incident.Community getCommunity() {
        return community;
    }

    /**
     * This parcelable class represents the Full Description
     * message
     */
    public static class FullDescription implements Parcelable {

        /**
         * Delegates to FullDescription(Parcel), which reads the long list before the short list.
         */
        public static final Creator<FullDescription> CREATOR = new Creator<FullDescription>() {
            @Override
            public FullDescription createFromParcel(Parcel in) {
                return new FullDescription(in);
            }

            @Override
            public FullDescription[] newArray(int size) {
                return new FullDescription[size];
            }
        };

        public FullDescription() {
        }

        /**
         * Each text becomes a single Description flagged local with a null language, so the
         * getters return exactly the strings passed in. For example, the texts "Lane closed near
         * exit" and "Lane closed" come back unchanged from getLongDescription and
         * getShortDescription.
         */
        FullDescription(String longDescription, String shortDescription) {
            this.longDescription = new ArrayList<>(1);
            this.longDescription.add(new Description(longDescription, true, null));
            this.shortDescription = new ArrayList<>(1);
            this.shortDescription.add(new Description(shortDescription, true, null));
        }

        /**
         * Reads the long list before the short list, matching writeToParcel. readList fills
         * freshly created lists using Description's class loader.
         */
        FullDescription(Parcel in) {
            longDescription = new ArrayList<>();
            in.readList(longDescription, Description.class.getClassLoader());
            shortDescription = new ArrayList<>();
            in.readList(shortDescription, Description.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeList(longDescription);
            dest.writeList(shortDescription);
        }

        /**
         * The JSON keys "long" and "short" map to lists of Description entries. The getters use
         * only the first entry of each list.
         */
        @SerializedName("long")
        private List<Description> longDescription;
        @SerializedName("short")
        private List<Description> shortDescription;

        public String getLongDescription() {
            String returnable = null;
            // Returns null when the list is null or empty, or when its first element is null.
            // Later entries are never consulted, so a list of [null, "x"] yields null.
            if (longDescription != null && longDescription.size() > 0) {
                Description d = longDescription.get(0);
                if (d != null) {
                    returnable = d.getDescription();
                }
            }
            return returnable;
        }

        public String getShortDescription() {
            String returnable = null;
            // Same first-entry rule as getLongDescription, applied to the short list.
            if (shortDescription != null && shortDescription.size() > 0) {
                Description d = shortDescription.get(0);
                if (d != null) {
                    returnable = d.getDescription();
                }
            }
            return returnable;
        }
    }

    /**
     * Description data class.
     */
    public static class Description implements Parcelable {

        public static final Creator<Description> CREATOR = new Creator<Description>() {
            @Override
            public Description createFromParcel(Parcel in) {
                return new Description(in);
            }

            @Override
            public Description[] newArray(int size) {
                return new Description[size];
            }
        };

        public Description() {
        }

        /**
         * Package-private; FullDescription uses it to wrap plain strings.
         */
        Description(String description, boolean local, String language) {
            this.description = description;
            this.isLocal = local;
            this.language = language;
        }

        Description(Parcel in) {
            description = in.readString();
            // The boolean travels as an int. writeToParcel writes 1 or 0, and any value other than
            // 1 reads back as false.
            isLocal = in.readInt() == 1;
            language = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(description);
            dest.writeInt(isLocal ? 1 : 0);
            dest.writeString(language);
        }

        /*
         * Represents a description of an incident. The description may be a short version of the
         * full description.
         */
        @SerializedName("value")
        private String description;

        /*
         * Indicator that represents if the description is presented in local or international format
         */
        @SerializedName("isLocal")
        private boolean isLocal;

        /*
         * Represents the language the message are in.
         */
        @SerializedName("lang")
        private String language;

        public String getDescription() {
            return description;
        }

        public boolean isLocal() {
            return isLocal;
        }

        public String getLanguage() {
            return language;
        }
    }

    /**
     * This parcelable class represents the structured description
     * of Incident
     */
    public static final class ParameterizedDescription extends Incident.ParameterizedDescription {

        public static final Creator<ParameterizedDescription> CREATOR = new Creator<ParameterizedDescription>() {
            @Override
            public ParameterizedDescription createFromParcel(Parcel in) {
                return new ParameterizedDescription(in);
            }

            @Override
            public ParameterizedDescription[] newArray(int size) {
                return new ParameterizedDescription[size];
            }
        };

        public ParameterizedDescription() { }

        /**
         * Fills every field directly. This eventCode belongs to the structured description and is
         * separate from the incident's own eventCode field.
         */
        public ParameterizedDescription(int eventCode,
                                        String eventText,
                                        String roadName,
                                        String direction,
                                        String fromLocation,
                                        String toLocation,
                                        String crossroad1Name,
                                        String crossroad1TmcCode,
                                        String crossroad2Name,
                                        String crossroad2TmcCode,
                                        String position1,
                                        String position2) {
            this.eventCode = eventCode;
            this.eventText = eventText;
            this.roadName = roadName;
            this.direction = direction;
            this.fromLocation = fromLocation;
            this.toLocation = toLocation;
            this.crossroad1Name = crossroad1Name;
            this.crossroad1TmcCode = crossroad1TmcCode;
            this.crossroad2Name = crossroad2Name;
            this.crossroad2TmcCode = crossroad2TmcCode;
            this.position1 = position1;
            this.position2 = position2;
        }

        /**
         * Copies each field through the getters of any Incident.ParameterizedDescription, turning
         * another implementation into this parcelable one. The getters are called directly on
         * other, so it must not be null.
         */
        public ParameterizedDescription(Incident.ParameterizedDescription other) {
            this.eventCode = other.getEventCode();
            this.eventText = other.getEventText();
            this.roadName = other.getRoadName();
            this.direction = other.getDirection();
            this.fromLocation = other.getFromLocation();
            this.toLocation = other.getToLocation();
            this.crossroad1Name = other.getCrossroad1Name();
            this.crossroad1TmcCode = other.getCrossroad1TmcCode();
            this.crossroad2Name = other.getCrossroad2Name();
            this.crossroad2TmcCode = other.getCrossroad2TmcCode();
            this.position1 = other.getPosition1();
            this.position2 = other.getPosition2();
        }

        /**
         * Reads the int event code and then eleven strings, in the same order writeToParcel writes
         * them.
         */
        private ParameterizedDescription(Parcel in) {
            eventCode = in.readInt();
            eventText = in.readString();
            roadName = in.readString();
            direction = in.readString();
            fromLocation = in.readString();
            toLocation = in.readString();
            crossroad1Name = in.readString();
            crossroad1TmcCode = in.readString();
            crossroad2Name = in.readString();
            crossroad2TmcCode = in.readString();
            position1 = in.readString();
            position2 = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(eventCode);
            dest.writeString(eventText);
            dest.writeString(roadName);
            dest.writeString(direction);
            dest.writeString(fromLocation);
            dest.writeString(toLocation);
            dest.writeString(crossroad1Name);
            dest.writeString(crossroad1TmcCode);
            dest.writeString(crossroad2Name);
            dest.writeString(crossroad2TmcCode);
            dest.writeString(position1);
            dest.writeString(position2);
        }

        @SerializedName("eventCode")
        private int eventCode;
        @SerializedName("eventText")
        private String eventText;
        @SerializedName("roadName")
        private String roadName;
        @SerializedName("direction")
        private String direction;
        @SerializedName("fromLocation")
        private String fromLocation;
        @SerializedName("toLocation")
        private String toLocation;
        /**
         * The JSON key "crossroad1" maps to crossroad1Name, while the TMC code keys use the
         * capitalised "crossRoad1TmcCode" spelling. Gson compares keys case-sensitively, so these
         * annotation values must match the incoming JSON exactly.
         */
        @SerializedName("crossroad1")
        private String crossroad1Name;
        @SerializedName("crossRoad1TmcCode")
        private String crossroad1TmcCode;
        @SerializedName("crossroad2")
        private String crossroad2Name;
        @SerializedName("crossRoad2TmcCode")
        private String crossroad2TmcCode;
        @SerializedName("position1")
        private String position1;
        @SerializedName("position2")
        private String position2;


        @Override
        public int getEventCode() {
            return eventCode;
        }

        @Override
        public String getEventText() {
            return eventText;
        }

        @Override
        public String getRoadName() {
            return roadName;
        }

        @Override
        public String getDirection() {
            return direction;
        }

        @Override
        public String getFromLocation() {
            return fromLocation;
        }

        @Override
        public String getToLocation() {
            return toLocation;
        }

        @Override
        public String getPosition1() {
            return position1;
        }

        @Override
        public String getPosition2() {
            return position2;
        }

        @Override
        public String getCrossroad1Name() {
            return crossroad1Name;
        }

        @Override
        public String getCrossroad1TmcCode() {
            return crossroad1TmcCode;
        }

        @Override
        public String getCrossroad2Name() {
            return crossroad2Name;
        }

        @Override
        public String getCrossroad2TmcCode() {
            return crossroad2TmcCode;
        }
    }

    /**
     * This parcelable represents the delay caused by
     * an enhanced incident.
     */
    public static final class DelayImpact extends Incident.DelayImpact {

        /**
         * Delegates to the private Parcel constructor, which reads three doubles and then the
         * abnormal flag.
         */
        public static final Creator<DelayImpact> CREATOR = new Creator<DelayImpact>() {
            @Override
            public DelayImpact createFromParcel(Parcel in) {
                return new DelayImpact(in);
            }

            @Override
            public DelayImpact[] newArray(int size) {
                return new DelayImpact[size];
            }
        };

        public DelayImpact() {   }

        public DelayImpact(double typicalMinutes,
                           double freeFlowMinutes,
                           double distance,
                           boolean isAbnormal) {
            this.typicalMinutes = typicalMinutes;
            this.freeFlowMinutes = freeFlowMinutes;
            this.distance = distance;
            this.abnormal = isAbnormal;
        }

        /**
         * Copies the four values through the getters of any Incident.DelayImpact, so other must
         * not be null.
         */
        public DelayImpact(Incident.DelayImpact other) {
            this.typicalMinutes = other.getTypicalMinutes();
            this.freeFlowMinutes = other.getFreeFlowMinutes();
            this.distance = other.getDistance();
            this.abnormal = other.isAbnormal();
        }

        private DelayImpact(Parcel in) {
            this.typicalMinutes = in.readDouble();
            this.freeFlowMinutes =in.readDouble();
            this.distance = in.readDouble();
            // abnormal travels as 1 or 0, and only exactly 1 reads back as true.
            this.abnormal = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.typicalMinutes);
            dest.writeDouble(this.freeFlowMinutes);
            dest.writeDouble(this.distance);
            dest.writeInt(this.abnormal? 1 : 0);
        }

        /**
         * The JSON keys fromTypicalMinutes and fromFreeFlowMinutes fill typicalMinutes and
         * freeFlowMinutes. Renaming these Java fields leaves parsing intact, but changing the
         * annotation values does not.
         */
        @SerializedName("fromTypicalMinutes")
        private double typicalMinutes;
        @SerializedName("fromFreeFlowMinutes")
        private double freeFlowMinutes;
        @SerializedName("distance")
        private double distance;
        @SerializedName("abnormal")
        private boolean abnormal;

        @Override
        public double getTypicalMinutes() {
            return typicalMinutes;
        }

        @Override
        public double getFreeFlowMinutes() {
            return freeFlowMinutes;
        }

        @Override
        public double getDistance() {
            return distance;
        }

        @Override
        public boolean isAbnormal() {
            return abnormal;
        }
    }

    /**
     * Parcelable form of Incident.Community that holds an accuracy string and a Contributor. It
     * can be built empty, from another Incident.Community, or from its two values.
     */
    public static final class Community extends Incident.Community implements Parcelable, Cloneable {
        public static final Creator<Community> CREATOR = new Creator<Community>() {
            @Override
            public Community createFromParcel(Parcel in) {
                return new Community(in);
            }

            @Override
            public Community[] newArray(int size) {
                return new Community[size];
            }
        };

        protected Community() { }
        protected Community(Incident.Community community) {
            // Wraps the source's contributor in a new Contributor, so the copy does not share that
            // object with the source.
            this(community.getAccuracy(), new Contributor(community.getContributor()));
        }
        protected Community(String accuracy, Contributor contributor) {
            this.accuracy = accuracy;
            this.contributor = contributor;
        }
        /**
         * Reads accuracy and then the contributor, the order writeToParcel uses.
         */
        private Community(Parcel in) {
            accuracy = ParcelableUtils.readString(in);
            contributor = (Contributor) ParcelableUtils.readParcelable(in, Contributor.class.getClassLoader());
        }

        /**
         * Describes the community incident accuracy based on the submitted contributor trust level.
         */
        @SuppressWarnings("unused")
        @SerializedName("accuracy")
        private String accuracy;
        /*
         * Describes the contributor that submitted the incident.
         */
        @SerializedName("contributor")
        private Contributor contributor;

        @Override
        public String getAccuracy() {
            return accuracy;
        }
        @Override
        public Contributor getContributor() {
            return contributor;
        }

        @Override
        public int describeContents() {
            return 0;
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            ParcelableUtils.writeString(dest, accuracy);
            ParcelableUtils.writeParcelable(dest, flags, contributor);
        }
        /**
         * Builds the copy through the copy constructor instead of super.clone, so the copy gets
         * its own Contributor. The return type narrows to Community.
         */
        @Override
        protected final Community clone() {
            return new Community(this);
        }
    }

    /**
     * Parcelable form of Incident.Contributor that holds a display name, a trust level and a
     * reporter flag. The JSON keys "displayName" and "isreporter" differ from the field names name
     * and isReporter.
     */
    public static final class Contributor extends Incident.Contributor implements Parcelable, Cloneable {
        public static final Creator<Contributor> CREATOR = new Creator<Contributor>() {
            @Override
            public Contributor createFromParcel(Parcel in) {
                return new Contributor(in);
            }

            @Override
            public Contributor[] newArray(int size) {
                return new Contributor[size];
            }
        };

        protected Contributor(Incident.Contributor contributor) {
            // Copies the name, trust level and reporter flag through the getters of any
            // Incident.Contributor, so a plain Incident.Contributor can be turned into this
            // parcelable form.
            this(contributor.getName(), contributor.getTrustLevel(), contributor.isReporter());
        }
        protected Contributor(String name, String trustLevel, boolean isReporter) {
            this.name = name;
            this.trustLevel = trustLevel;
            this.isReporter = isReporter;
        }
        /**
         * Reads the name, trust level and reporter flag in the same order writeToParcel writes
         * them.
         */
        private Contributor(Parcel in) {
            name = ParcelableUtils.readString(in);
            trustLevel = ParcelableUtils.readString(in);
            isReporter = ParcelableUtils.readBoolean(in);
        }

        /*
         * Represents the contributor name
         */
        @SerializedName("displayName")
        private String name;
        /*
         * Represents the contributor trust level
         */
        @SerializedName("trustLevel")
        private String trustLevel;
        /*
         * Flag indicating if the contributor is the incident reporter
         */
        @SuppressWarnings("unused")
        @SerializedName("isreporter")
        private boolean isReporter;

        @Override
        public final String getName() {
            return name;
        }
        @Override
        public final String getTrustLevel() {
            return trustLevel;
        }
        @Override
        public final boolean isReporter() {
            return isReporter;
        }

        @Override
        public int describeContents() {
            return 0;
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            ParcelableUtils.writeString(dest, name);
            ParcelableUtils.writeString(dest, trustLevel);
            ParcelableUtils.writeBoolean(dest, isReporter);
        }
        /**
         * Same approach as Community.clone: a fresh object built by the copy constructor from this
         * object's three fields.
         */
        @Override
        protected final Contributor clone() {
            return new Contributor(this);
        }
    }
}
