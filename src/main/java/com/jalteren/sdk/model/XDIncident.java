/*
 * Holds one incident record in raw form and exposes it through the Incident getters. The raw form
 * is numeric type and severity codes, coordinate lists, typed text descriptions, a schedule of
 * unparsed time strings and two message lists. The getters turn these raw values into enums,
 * GeoPoints, Dates and a per-weekday recurring schedule when asked, and several of the derived
 * values are cached in fields after the first computation. Instances come from an empty private
 * constructor, from a deep copy of any Incident, or from a Parcel written by writeToParcel, whose
 * field order the Parcel constructor mirrors. The nested classes carry the sub-records, and each
 * has its own Parcel round trip, value equality and copy logic.
 */
package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.a.c;
import com.jalteren.sdk.utils.CollectionUtils;
import com.jalteren.sdk.utils.JalterenDateUtils;
import com.jalteren.sdk.utils.ParcelableUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class XDIncident extends Incident implements Parcelable  {

    /**
     * Rebuilds instances from a Parcel by handing it to the Parcel constructor. Android's
     * Parcelable mechanism looks this field up by the name CREATOR, so it must stay public, static
     * and named exactly this.
     */
    public static final Parcelable.Creator<XDIncident> CREATOR = new Parcelable.Creator<XDIncident>() {
        @Override
        public XDIncident createFromParcel(Parcel in) {
            return new XDIncident(in);
        }

        @Override
        public XDIncident[] newArray(int size) {
            return new XDIncident[size];
        }
    };
    /**
     * These are the two strings the Incident copy constructor stores for the impacting flag.
     * isImpacting compares against Y ignoring case, so any other text, including null, reads as
     * not impacting.
     */
    private static final String IMPACTING_STATE_Y = "Y";
    private static final String IMPACTING_STATE_N = "N";
    @c(a = "id")
    private long id;
    @c(a = "version")
    private int version;
    @c(a = "type")
    private int type;
    @c(a = "severity")
    private int severity;
    @c(a = "geometry")
    private XDCoordinate geometry;
    @c(a = "impacting")
    private String impacting;
    @c(a = "status")
    private String status;
    @c(a = "parameterizedDescription")
    private EnhancedIncident.ParameterizedDescription parameterizedDescription;
    /**
     * head is a single geometry, while tail and lastDetourPoints are ordered geometry lists. The
     * getters turn each of them into GeoPoints through parseCoordinateList or XDGeometry.getPoint.
     */
    @c(a = "head")
    private XDGeometry head;
    @c(a = "tail")
    private List<XDGeometry> tail;
    @c(a = "lastDetourPoints")
    private List<XDGeometry> lastDetourPoints;
    @c(a = "delayImpact")
    private EnhancedIncident.DelayImpact delayImpact;
    @c(a = "descriptions")
    private List<XDDescription> descriptions;
    @c(a = "location")
    private XDLocation location;
    @c(a = "schedule")
    private XDSchedule schedule;
    @c(a = "messages")
    private XDMessages messages;
    @c(a = "source")
	private String source;
    @c(a = "community")
    private EnhancedIncident.Community community;
    
    /**
     * These are the enum forms of type and severity. getType and getSeverity fill them lazily from
     * the int codes, and the Incident copy constructor and setType set them directly. Being
     * transient, Java serialization skips them, so they are rebuilt on demand from the int codes.
     */
    private transient IncidentType incidentType;
    private transient IncidentSeverity incidentSeverity;
    /**
     * Caches the code list built by getJalterenEventCodes. Once set, it is returned as is, even if
     * the messages change afterwards.
     */
    private transient List<Integer> jalterenEventCodes;
    /**
     * These hold the parsed schedule times. A null value means either not yet parsed or a failed
     * parse, so getStartTime and getEndTime parse again on every call while the value stays null.
     */
    private Date startTimeDate;
    private Date endTimeDate;
    /**
     * Double.MIN_VALUE is the smallest positive double, about 4.9e-324, and is not a negative
     * number. The field keeps that value until setDistanceKM, the copy constructor or a Parcel
     * supplies another one.
     */
    private double distanceKM = Double.MIN_VALUE;

    /**
     * Left empty, so every field keeps its Java default: lists and sub-objects are null, the codes
     * are 0 and distanceKM is the initializer value.
     */
    private XDIncident() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so any change on one side
     * must be mirrored on the other, or every later field is read from the wrong position. The
     * three typed lists are created here before reading, so after this constructor they are
     * non-null even when empty.
     */
    public XDIncident(Parcel in) {
        id = in.readLong();
        version = in.readInt();
        type = in.readInt();
        // Both the int code and the serialized enum are read back, matching writeToParcel. getType
        // then prefers the enum, and an enum written as null falls back to the int code on the
        // next getType call.
        incidentType = (IncidentType) in.readSerializable();
        severity = in.readInt();
        incidentSeverity = (IncidentSeverity) in.readSerializable();
        geometry = in.readParcelable(XDCoordinate.class.getClassLoader());
        impacting = in.readString();
        status = in.readString();
        parameterizedDescription = in.readParcelable(EnhancedIncident.ParameterizedDescription.class.getClassLoader());
        head = in.readParcelable(XDGeometry.class.getClassLoader());
        tail = new ArrayList<>();
        in.readTypedList(tail, XDGeometry.CREATOR);
        lastDetourPoints = new ArrayList<>();
        in.readTypedList(lastDetourPoints, XDGeometry.CREATOR);
        delayImpact = in.readParcelable(EnhancedIncident.DelayImpact.class.getClassLoader());
        descriptions = new ArrayList<>();
        in.readTypedList(descriptions, XDDescription.CREATOR);
        location = in.readParcelable(XDLocation.class.getClassLoader());
        schedule = in.readParcelable(XDSchedule.class.getClassLoader());
        // The value -1 stands for a null date. A Date whose millisecond value is exactly -1 is
        // therefore also read back as null.
        long time = in.readLong();
        startTimeDate = time == -1 ? null : new Date(time);
        time = in.readLong();
        endTimeDate = time == -1 ? null : new Date(time);
        distanceKM = in.readDouble();
        messages = in.readParcelable(XDMessages.class.getClassLoader());
        source = in.readString();
        community = in.readParcelable(EnhancedIncident.Community.class.getClassLoader());
    }

    /**
     * Builds a copy from any Incident, reading shared values through its getters, so an XDIncident
     * source hands over its cached or freshly derived values. The int type and severity fields
     * stay 0 here, while the enum fields carry the real values. getType and getSeverity return the
     * enum fields first, and writeToParcel writes both forms.
     */
    public XDIncident(Incident baseIncident) {
        id = baseIncident.getId();
        version = baseIncident.getVersion();
        incidentType = baseIncident.getType();
        incidentSeverity = baseIncident.getSeverity();
        // Turns the boolean back into the Y/N string form that isImpacting reads.
        impacting = baseIncident.isImpacting() ? IMPACTING_STATE_Y : IMPACTING_STATE_N;
        startTimeDate = baseIncident.getStartTime();
        endTimeDate = baseIncident.getEndTime();
        distanceKM = baseIncident.getDistanceKM();
        source = baseIncident.getSource();
        // The community is rebuilt through its copy constructor only when present; otherwise it
        // stays null.
        if (baseIncident.getCommunity() != null) {
            community = new EnhancedIncident.Community(baseIncident.getCommunity());
        }

        // For an XDIncident source the raw sub-records are copied directly. For any other
        // Incident, a point geometry, a short and a long en-US description and an empty schedule
        // are built, so this object's getters return the source's latitude, longitude and texts.
        descriptions = new ArrayList<>();
        if (baseIncident instanceof XDIncident) {
            XDIncident xdIncident = (XDIncident) baseIncident;
            // status is copied only from an XDIncident. Any other source leaves it null, and
            // getStatus then reports UNKNOWN.
            status = xdIncident.status;
            if (xdIncident.geometry != null) {
                geometry = xdIncident.geometry.clone();
            }
            if (xdIncident.messages != null) {
                messages = xdIncident.messages.clone();
            }
            // Each description is copied one by one, so the new list shares no XDDescription
            // objects with the source.
            for (XDDescription description : xdIncident.descriptions) {
                descriptions.add(new XDDescription(description));
            }
            // XDSchedule's copy constructor reads every field of the source schedule, so the
            // source's schedule must be non-null here.
            schedule = new XDSchedule(xdIncident.schedule);
        } else {
            // Latitude goes first and longitude second, which is the index order that
            // XDCoordinate.getPoint reads back.
            geometry = new XDCoordinate(baseIncident.getLatitude(), baseIncident.getLongitude());
            descriptions.add(new XDDescription("short", "en-US", baseIncident.getShortDescription()));
            descriptions.add(new XDDescription("long", "en-US", baseIncident.getFullDescription()));
            schedule = new XDSchedule();
        }

        if (baseIncident.getParameterizedDescription() != null) {
            parameterizedDescription = new EnhancedIncident.ParameterizedDescription(baseIncident.getParameterizedDescription());
        }
        // The head, tail and detour points are rebuilt from GeoPoints into new geometry wrappers,
        // so the copy shares no coordinate objects with the source. Null lists from the source
        // become empty lists here.
        if (baseIncident.getHead() != null) {
            head = new XDGeometry(new XDCoordinate(baseIncident.getHead().getLatitude(), baseIncident.getHead().getLongitude()));
        }

        tail = new ArrayList<>();
        if (baseIncident.getTails() != null) {
            for (GeoPoint point : baseIncident.getTails()) {
                tail.add(new XDGeometry(new XDCoordinate(point.getLatitude(), point.getLongitude())));
            }
        }

        lastDetourPoints = new ArrayList<>();
        if (baseIncident.getLastDetourPoints() != null) {
            for (GeoPoint point : baseIncident.getLastDetourPoints()) {
                lastDetourPoints.add(new XDGeometry(new XDCoordinate(point.getLatitude(), point.getLongitude())));
            }
        }

        if (baseIncident.getDelayImpact() != null) {
            delayImpact = new EnhancedIncident.DelayImpact(baseIncident.getDelayImpact());
        }

        // The location is always a new empty XDLocation: no country code, UNKNOWN direction, not
        // bidirectional and no segments. This holds even when the source is an XDIncident with a
        // location of its own.
        location = new XDLocation();
    }

    @Override
    public String toString() {
        // Type and severity go through their getters, so the enum names appear even when only the
        // int codes are set. source, community and distanceKM are not part of the text.
        return "XDIncident{" +
                "id=" + id +
                ", version=" + version +
                ", type=" + getType() +
                ", severity=" + getSeverity() +
                ", geometry=" + geometry +
                ", impacting='" + impacting + '\'' +
                ", status='" + status + '\'' +
                ", parameterizedDescription=" + parameterizedDescription +
                ", head=" + head +
                ", tail=" + tail +
                ", lastDetourPoints=" + lastDetourPoints +
                ", delayImpact=" + delayImpact +
                ", descriptions=" + descriptions +
                ", location=" + location +
                ", schedule=" + schedule +
                ", messages=" + messages +
                ", startTimeDate=" + startTimeDate +
                ", endTimeDate=" + endTimeDate +
                '}';
    }

    /**
     * Both sides must be XDIncident and must pass Incident's own equals before any field is
     * compared. Type and severity go through the getters, so an instance holding only int codes
     * equals one holding only enums when both map to the same constants. The head and the detour
     * points are compared as converted GeoPoint lists, while the tail is compared as the raw
     * geometry list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof XDIncident)) return false;
        if (!super.equals(o)) return false;

        XDIncident that = (XDIncident) o;

        if (getId() != that.getId()) return false;
        if (getVersion() != that.getVersion()) return false;
        // Comparing with != is enough for enums, because each constant exists once.
        if (getType() != that.getType()) return false;
        if (getSeverity() != that.getSeverity()) return false;
        if (isImpacting() != that.isImpacting()) return false;
        if (geometry != null ? !geometry.equals(that.geometry) : that.geometry != null) return false;
        if (status != null ? !status.equals(that.status) : that.status != null) return false;
        if (getParameterizedDescription() != null ? !getParameterizedDescription().equals(that.getParameterizedDescription()) : that.getParameterizedDescription() != null)
            return false;
        if (getHead() != null ? !getHead().equals(that.getHead()) : that.getHead() != null)
            return false;
        if (tail != null ? !tail.equals(that.tail) : that.tail != null) return false;
        if (getLastDetourPoints() != null ? !getLastDetourPoints().equals(that.getLastDetourPoints()) : that.getLastDetourPoints() != null)
            return false;
        if (getDelayImpact() != null ? !getDelayImpact().equals(that.getDelayImpact()) : that.getDelayImpact() != null)
            return false;
        if (descriptions != null ? !descriptions.equals(that.descriptions) : that.descriptions != null)
            return false;
        if (getLocation() != null ? !getLocation().equals(that.getLocation()) : that.getLocation() != null)
            return false;
        if (schedule != null ? !schedule.equals(that.schedule) : that.schedule != null)
            return false;
        if (messages != null ? !messages.equals(that.messages) : that.messages != null) return false;
        if (source != null ? !source.equals(that.source) : that.source != null) return false;
        if (community != null ? !community.equals(that.community) : that.community != null) return false;
        if (startTimeDate != null ? !startTimeDate.equals(that.startTimeDate) : that.startTimeDate != null)
            return false;
        // This is the last of the null-safe comparisons: two null end dates match, and a null date
        // never matches a non-null one.
        return !(endTimeDate != null ? !endTimeDate.equals(that.endTimeDate) : that.endTimeDate != null);

    }

    @Override
    public int hashCode() {
        // Starts from Incident's hash and folds in each field with the usual multiplier of 31. The
        // long id and the distance bits are narrowed to int by XORing the high 32 bits onto the
        // low ones. Example: id 0x100000002 gives 0x100000002 ^ 0x1 = 0x100000003, which narrows
        // to 3.
        int result = super.hashCode();
        result = 31 * result + (int) (getId() ^ (getId() >>> 32));
        result = 31 * result + getVersion();
        result = 31 * result + (getType() != null ? getType().hashCode() : 0);
        result = 31 * result + (getSeverity() != null ? getSeverity().hashCode() : 0);
        result = 31 * result + (geometry != null ? geometry.hashCode() : 0);
        result = 31 * result + (isImpacting() ? 1 : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (getParameterizedDescription() != null ? getParameterizedDescription().hashCode() : 0);
        result = 31 * result + (getHead() != null ? getHead().hashCode() : 0);
        result = 31 * result + (tail != null ? tail.hashCode() : 0);
        result = 31 * result + (getLastDetourPoints() != null ? getLastDetourPoints().hashCode() : 0);
        result = 31 * result + (getDelayImpact() != null ? getDelayImpact().hashCode() : 0);
        result = 31 * result + (descriptions != null ? descriptions.hashCode() : 0);
        result = 31 * result + (getLocation() != null ? getLocation().hashCode() : 0);
        result = 31 * result + (schedule != null ? schedule.hashCode() : 0);
        result = 31 * result + (messages != null ? messages.hashCode() : 0);
        result = 31 * result + (startTimeDate != null ? startTimeDate.hashCode() : 0);
        result = 31 * result + (endTimeDate != null ? endTimeDate.hashCode() : 0);
        result = 31 * result + (source != null ? source.hashCode() : 0);
        result = 31 * result + (community != null ? community.hashCode() : 0);
        // doubleToLongBits gives the raw bit pattern, and it is folded the same way as the id,
        // which matches what Double.hashCode produces.
        long temp = Double.doubleToLongBits(getDistanceKM());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    /**
     * Writes the fields in the exact order the Parcel constructor reads them. Both the int codes
     * and the enum forms of type and severity are written, so whichever form is set survives the
     * round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(version);
        dest.writeInt(type);
        dest.writeSerializable(incidentType);
        dest.writeInt(severity);
        dest.writeSerializable(incidentSeverity);
        dest.writeParcelable(geometry, flags);
        dest.writeString(impacting);
        dest.writeString(status);
        dest.writeParcelable(parameterizedDescription, flags);
        dest.writeParcelable(head, flags);
        dest.writeTypedList(tail);
        dest.writeTypedList(lastDetourPoints);
        dest.writeParcelable(delayImpact, flags);
        dest.writeTypedList(descriptions);
        dest.writeParcelable(location, flags);
        dest.writeParcelable(schedule, flags);
        // A null date is written as -1, which the Parcel constructor turns back into null.
        dest.writeLong(startTimeDate != null ? startTimeDate.getTime() : -1);
        dest.writeLong(endTimeDate != null ? endTimeDate.getTime() : -1);
        dest.writeDouble(distanceKM);
        dest.writeParcelable(messages, flags);
        dest.writeString(source);
        dest.writeParcelable(community, flags);
    }

    @Override
    public final double getDistanceKM() {
        return distanceKM;
    }

    @Override
    public final void setDistanceKM(double distanceKM) {
        this.distanceKM = distanceKM;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getVersion() {
        return version;
    }

    /**
     * Returns the cached enum when it is set; otherwise it derives the enum from the int code once
     * and keeps it for later calls.
     */
    @Override
    public final IncidentType getType() {
        if (incidentType != null) {
            return incidentType;
        } else {
            incidentType = IncidentType.valueOf(type);
            return incidentType;
        }
    }

    /**
     * Sets the enum and the int code together, so a later lazy lookup or a Parcel round trip
     * yields the same type. It reads the value field of the given constant, so a null argument
     * cannot be stored.
     */
    public void setType(IncidentType type) {
        incidentType = type;
        this.type = incidentType.value;
    }

    /**
     * Follows the same lazy rule as getType: the cached enum first, otherwise derive it from the
     * int code and keep it.
     */
    @Override
    public final IncidentSeverity getSeverity() {
        if (incidentSeverity != null) {
            return incidentSeverity;
        } else {
            incidentSeverity = IncidentSeverity.valueOf(severity);
            return incidentSeverity;
        }
    }

    /**
     * The raw status text goes through Status.fromString on every call. Only the exact lowercase
     * words active, inactive and cleared are recognised.
     */
    public Status getStatus() {
        return Status.fromString(status);
    }

    @Override
    public double getLatitude() {
        // Returns NaN when there is no geometry or when the coordinate list does not hold exactly
        // two values, because getPoint returns null in both cases.
        return (geometry != null && geometry.getPoint() != null) ? geometry.getPoint().getLatitude() : Double.NaN;
    }

    @Override
    public double getLongitude() {
        return (geometry != null && geometry.getPoint() != null) ? geometry.getPoint().getLongitude() : Double.NaN;
    }

    /**
     * Returns the text of the first description whose type is long, ignoring case. Later long
     * entries are skipped, and the result is null when no such entry exists or the list is null.
     */
    @Override
    public String getFullDescription() {
        if (descriptions != null) {
            for (XDDescription description : descriptions) {
                if (description.getDescriptionType().equalsIgnoreCase("long")) {
                    return description.getDescription();
                }
            }
        }
        return null;
    }

    /**
     * Uses the same first-match rule as getFullDescription, but for the type short.
     */
    @Override
    public String getShortDescription() {
        if (descriptions != null) {
            for (XDDescription description : descriptions) {
                if (description.getDescriptionType().equalsIgnoreCase("short")) {
                    return description.getDescription();
                }
            }
        }
        return null;
    }

    @Override
    public ParameterizedDescription getParameterizedDescription() {
        return parameterizedDescription;
    }

    @Override
    public DelayImpact getDelayImpact() {
        return delayImpact;
    }

    @Override
    public GeoPoint getHead() {
        // Returns null when no head geometry is stored.
        return head != null ? head.getPoint() : null;
    }

    @Override
    public List<GeoPoint> getTails() {
        // A new GeoPoint list is built on every call, so changes to the returned list never reach
        // the stored tail.
        return parseCoordinateList(tail);
    }

    @Override
    public List<GeoPoint> getLastDetourPoints() {
        return parseCoordinateList(lastDetourPoints);
    }

    /**
     * Parses lazily and caches the result. The explicit start time wins over the occurrence start
     * time, and when both are empty, null is passed to the parser. The cache is never refreshed
     * once set, so a date handed over by the copy constructor or a Parcel is returned unchanged. A
     * null schedule cannot be read here.
     */
    @Override
    public Date getStartTime() {
        if (startTimeDate == null) {
            String startDateString = null;
            if (!TextUtils.isEmpty(schedule.getStartTime())) {
                startDateString = schedule.getStartTime();
            } else if (!TextUtils.isEmpty(schedule.getOccurrenceStartTime())) {
                startDateString = schedule.getOccurrenceStartTime();
            }
            // The exception is swallowed, so an unparseable time reads as no start time, and the
            // next call tries again.
            try {
                startTimeDate = JalterenDateUtils.getDateFromString(startDateString);
            } catch (ParseException ignored) {

            }
        }
        return startTimeDate;
    }

    @Override
    public Date getEndTime() {
        // Follows the same rules as getStartTime, but uses the end time and the occurrence end
        // time.
        if (endTimeDate == null) {
            String endDateString = null;
            if (!TextUtils.isEmpty(schedule.getEndTime())) {
                endDateString = schedule.getEndTime();
            } else if (!TextUtils.isEmpty(schedule.getOccurrenceEndTime())) {
                endDateString = schedule.getOccurrenceEndTime();
            }
            try {
                endTimeDate = JalterenDateUtils.getDateFromString(endDateString);
            } catch (ParseException ignored) {

            }
        }
        return endTimeDate;
    }

	/**
	 * Example: Y or y gives true, while N, yes and null all give false.
	 */
	@Override
	public boolean isImpacting() {
		//noinspection SimplifiableIfStatement
		if(impacting != null){
			return impacting.equalsIgnoreCase(IMPACTING_STATE_Y);
		} else{
			return false;
		}
	}

    /**
     * Looks only inside the message holder. It returns the primary alert message's code, or the
     * first alert's code when none is primary. Only when the holder has no alert at all does it
     * fall back to the parameterized description. When messages itself is null the result is null,
     * even if a parameterized description exists.
     */
    @Override
    public Integer getEventCode() {
        Integer eventCode = null;
        if (messages != null) {
            XDMessages.AlertCMessage alertCMessage = messages.getPrimaryAlertCMessageOrDefault();
            if (alertCMessage != null) {
                eventCode = alertCMessage.getEventCode();
            } else if (parameterizedDescription != null) {
                eventCode = parameterizedDescription.getEventCode();
            }
        }
        return eventCode;
    }

    /**
     * Collects each Jalteren message code in list order on the first call, then returns the same
     * cached list object on later calls. This relies on messages being non-null.
     */
    public List<Integer> getJalterenEventCodes() {
		if (jalterenEventCodes != null) {
			return jalterenEventCodes;
		} else{
			jalterenEventCodes = new ArrayList<>();
            for (XDMessages.JalterenMessage jalterenMessage : messages.getJalterenMessages()) {
                jalterenEventCodes.add(jalterenMessage.getCode());
            }
            return jalterenEventCodes;
        }
    }

    @Override
    public String getSource() {
        return source;
    }

	@Override
	public Community getCommunity() {
		return community;
	}

    /**
     * Returns a boxed Boolean so that a missing schedule gives null rather than false. Unboxing
     * that null into a boolean would throw a NullPointerException.
     */
    private Boolean isPlannedIncident() {
        return schedule == null ? null : schedule.isPlanned();
    }

    private Boolean isAdvanceWarning() {
        return schedule == null ? null : schedule.isAdvanceWarning();
    }

    /**
     * Returns null only when the schedule itself is null; otherwise the schedule's description
     * must be non-null for its text to be read.
     */
    public String getScheduleDescription() {
        return schedule != null ? schedule.getDescription().getText() : null;
    }

    /**
     * Turns the recurrence into a weekday map. The comma-separated day list is split, each name is
     * mapped to a Calendar day number, and every day gets the same from/until pair. The result is
     * null when there is no recurrence or when either time fails to parse. Example: days MON,WED
     * give entries under 2 (Calendar.MONDAY) and 4 (Calendar.WEDNESDAY), both holding the same
     * pair.
     */
    public RecurringSchedule getRecurringSchedule() {
        if (schedule.getRecurrence() != null) {
            try {
                RecurringSchedule recurringSchedule = new RecurringSchedule();
                String daysString = schedule.getRecurrence().getDaysOfTheWeek();
                // split keeps surrounding spaces, so MON, TUE yields the entry " TUE", which
                // parseDayStringToInt maps to -1. That entry is stored under -1, and
                // getScheduleForDay never returns it.
                String[] daysOfTheWeek = daysString.split(",");
                // getFrom and getUntil remove one character from the raw text before it reaches
                // the parser; they return null for text of 12 characters or fewer.
                Date from = JalterenDateUtils.parseTimeFromString(schedule.getRecurrence().getFrom());
                Date until = JalterenDateUtils.parseTimeFromString(schedule.getRecurrence().getUntil());

                for (String day : daysOfTheWeek) {
                    int dayNumber = parseDayStringToInt(day);
                    recurringSchedule.addNewSchedule(dayNumber, from, until);
                }
                return recurringSchedule;
            } catch (ParseException ignored) {

            }
        }
        return null;
    }

    public XDLocation getXDLocation() {
        return location;
    }

    private int parseDayStringToInt(String dayString) {
        switch (dayString.toUpperCase(Locale.US)) {
            case "MON":
            case "MONDAY":
                return Calendar.MONDAY;
            case "TUE":
            case "TUESDAY":
                return Calendar.TUESDAY;
            case "WED":
            case "WEDNESDAY":
                return Calendar.WEDNESDAY;
            case "THU":
            case "THURSDAY":
                return Calendar.THURSDAY;
            case "FRI":
            case "FRIDAY":
                return Calendar.FRIDAY;
            case "SAT":
            case "SATURDAY":
                return Calendar.SATURDAY;
            case "SUN":
            case "SUNDAY":
                return Calendar.SUNDAY;
            default:
                return -1;
        }
    }

    /**
     * A null list gives null and an empty list gives an empty list. Each GeoPoint in the result
     * can be null when its coordinate list does not hold exactly two values.
     */
    private List<GeoPoint> parseCoordinateList(List<XDGeometry> pointList) {
        List<GeoPoint> points = pointList != null ? new ArrayList<GeoPoint>() : null;
        if (points != null) {
            for (XDGeometry geometry : pointList) {
                points.add(geometry.getPoint());
            }
        }
        return points;
    }

    /**
     * fromString matches exact lowercase text only, so Active, ACTIVE and null all map to UNKNOWN.
     */
    public enum Status {
        ACTIVE, INACTIVE, CLEARED, UNKNOWN;

        protected static Status fromString(String value) {
            if (value == null) {
                return UNKNOWN;
            }
            switch (value) {
                case "active":
                    return ACTIVE;
                case "inactive":
                    return INACTIVE;
                case "cleared":
                    return CLEARED;
                default:
                    return UNKNOWN;
            }
        }
    }

    /**
     * toString returns the mixed-case label, while name() stays the constant name.
     * XDLocation.getDirection matches raw text against name() ignoring case, so the text
     * NorthBound and the text NORTHBOUND both map to NORTHBOUND.
     */
    public enum IncidentDirection {
        NORTHBOUND("NorthBound"),
        SOUTHBOUND("SouthBound"),
        EASTBOUND("EastBound"),
        WESTBOUND("WestBound"),
        UNKNOWN("Unknown");

        /**
         * This holds the display label that toString returns.
         */
        String name;

        IncidentDirection(String direction) {
            name = direction;
        }

        @Override
        public final String toString() {
            return name;
        }
    }

    /**
     * Holds a country code, a raw direction string, a bidirectional flag and a segment list. All
     * four take part in equality and the hash.
     */
    public static final class XDLocation implements Parcelable {

        public static final Creator<XDLocation> CREATOR = new Creator<XDLocation>() {
            @Override
            public final XDLocation createFromParcel(Parcel source) {
                return new XDLocation(source);
            }

            @Override
            public final XDLocation[] newArray(int size) {
                return new XDLocation[size];
            }
        };

        @c(a = "countryCode")
        private String countryCode;
        @c(a = "segments")
        private List<Segment> segments;
        @c(a = "direction")
        private String direction;
        @c(a = "biDirectional")
        private boolean biDirectional;

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            XDLocation that = (XDLocation) o;

            // The segments may be a LinkedList on one side and an ArrayList on the other.
            // List.equals compares elements in order whatever the implementation, so that
            // difference never affects the result, and List.hashCode is computed the same way for
            // both.
            return biDirectional == that.biDirectional &&
                    (countryCode != null ? countryCode.equals(that.countryCode) : that.countryCode == null) &&
                    (direction != null ? direction.equals(that.direction) : that.direction == null) &&
                    !(segments != null ? !segments.equals(that.segments) : that.segments != null);

        }

        @Override
        public final int hashCode() {
            int result = countryCode != null ? countryCode.hashCode() : 0;
            result = 31 * result + (direction != null ? direction.hashCode() : 0);
            result = 31 * result + (biDirectional ? 1 : 0);
            result = 31 * result + (segments != null ? segments.hashCode() : 0);
            return result;
        }

        /**
         * Builds the empty location that the Incident copy constructor stores. The segment list
         * starts empty rather than null.
         */
        private XDLocation() {
            countryCode = null;
            direction = null;
            biDirectional = false;
            segments = new LinkedList<>();
        }

        /**
         * Reads the fields in the order writeToParcel writes them. The flag is a byte, where any
         * non-zero value means true, and segments come back through readList using the Segment
         * class loader.
         */
        private XDLocation(Parcel source) {
            countryCode = source.readString();
            direction = source.readString();
            biDirectional = source.readByte() != 0;
            segments = new ArrayList<>();
            source.readList(segments, Segment.class.getClassLoader());
        }

        public final String getCountryCode() {
            return countryCode;
        }

        /**
         * Null, or any text that matches no constant name ignoring case, gives UNKNOWN. For
         * example, North Bound with a space gives UNKNOWN.
         */
        public final IncidentDirection getDirection() {
            if (direction == null) {
                return IncidentDirection.UNKNOWN;
            } else if (direction.equalsIgnoreCase(IncidentDirection.NORTHBOUND.name())) {
                return IncidentDirection.NORTHBOUND;
            } else if (direction.equalsIgnoreCase(IncidentDirection.SOUTHBOUND.name())) {
                return IncidentDirection.SOUTHBOUND;
            } else if (direction.equalsIgnoreCase(IncidentDirection.EASTBOUND.name())) {
                return IncidentDirection.EASTBOUND;
            } else if (direction.equalsIgnoreCase(IncidentDirection.WESTBOUND.name())) {
                return IncidentDirection.WESTBOUND;
            }
            return IncidentDirection.UNKNOWN;
        }

        public final boolean isBiDirectional() {
            return biDirectional;
        }

        public final List<Segment> getSegments() {
            // Returns a read-only view: callers cannot add or remove segments, but the view still
            // shows the stored list and any changes made to it.
            return Collections.unmodifiableList(segments);
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeString(countryCode);
            dest.writeString(direction);
            dest.writeByte(biDirectional ? (byte) 1 : (byte) 0);
            dest.writeList(segments);
        }

        /**
         * Holds three text values. Equality and the hash cover all three, with null counting as
         * equal to null.
         */
        public static final class Segment implements Parcelable {

            public static final Creator<Segment> CREATOR = new Creator<Segment>() {
                @Override
                public final Segment createFromParcel(Parcel source) {
                    return new Segment(source);
                }

                @Override
                public final Segment[] newArray(int size) {
                    return new Segment[size];
                }
            };

            @c(a = "type")
            private String type;
            @c(a = "offset")
            private String offset;
            @c(a = "code")
            private String code;

            private Segment() {
                type = null;
                offset = null;
                code = null;
            }

            private Segment(Parcel source) {
                type = source.readString();
                offset = source.readString();
                code = source.readString();
            }

            public final String getCode() {
                return code;
            }

            public final String getOffset() {
                return offset;
            }

            public final String getType() {
                return type;
            }

            @Override
            public final boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }

                Segment segment = (Segment) o;

                // Equality holds only when none of the three null-safe field comparisons finds a
                // mismatch.
                return !((type != null ? !type.equals(segment.type) : segment.type != null) ||
                        (offset != null ? !offset.equals(segment.offset) : segment.offset != null) ||
                        (code != null ? !code.equals(segment.code) : segment.code != null));

            }

            @Override
            public final int hashCode() {
                int result = type != null ? type.hashCode() : 0;
                result = 31 * result + (offset != null ? offset.hashCode() : 0);
                result = 31 * result + (code != null ? code.hashCode() : 0);
                return result;
            }

            @Override
            public final void writeToParcel(Parcel dest, int flags) {
                dest.writeString(type);
                dest.writeString(offset);
                dest.writeString(code);
            }

            @Override
            public final int describeContents() {
                return 0;
            }
        }
    }

    /**
     * Holds the alert and jalteren message lists. clone copies every element.
     */
    protected static final class XDMessages implements Parcelable, Cloneable {

        public static final Creator<XDMessages> CREATOR = new Creator<XDMessages>() {
            @Override
            public final XDMessages createFromParcel(Parcel source) {
                return new XDMessages(source);
            }

            @Override
            public final XDMessages[] newArray(int size) {
                return new XDMessages[size];
            }
        };

        /**
         * Each alert message carries an event code and a level text. The first message whose level
         * is exactly Primary counts as the primary one.
         */
        @c(a = "alertCMessageCodes")
        private List<AlertCMessage> alertCMessages;
        @c(a = "jalterenMessage")
        private List<JalterenMessage> jalterenMessages;

        /**
         * Copies both lists into new ArrayLists, so the instance shares no list object with the
         * caller. clone is the only caller shown, and it always passes non-null lists.
         */
        private XDMessages(List<AlertCMessage> alertCMessages, List<JalterenMessage> jalterenMessages) {
            this.alertCMessages = new ArrayList<>(alertCMessages);
            this.jalterenMessages = new ArrayList<>(jalterenMessages);
        }

        /**
         * Reads the alert list and then the Jalteren list, the same order writeToParcel writes
         * them through the matching ParcelableUtils helpers.
         */
        private XDMessages(Parcel source) {
            alertCMessages = ParcelableUtils.readTypedListIntoArrayList(source, AlertCMessage.CREATOR);
            jalterenMessages = ParcelableUtils.readTypedListIntoArrayList(source, JalterenMessage.CREATOR);
        }

        public final List<AlertCMessage> getAlertCMessages() {
            return CollectionUtils.asReadOnlyList(alertCMessages);
        }

        public final List<JalterenMessage> getJalterenMessages() {
            return CollectionUtils.asReadOnlyList(jalterenMessages);
        }

        /**
         * Scans in list order and returns the first primary message. The result is null when the
         * list is null or no message has the Primary level.
         */
        public final AlertCMessage getPrimaryAlertCMessage() {
            if (alertCMessages != null) {
                for (AlertCMessage alertCMessage : alertCMessages) {
                    if (alertCMessage.isPrimary()) {
                        return alertCMessage;
                    }
                }
            }
            return null;
        }

        /**
         * Falls back to the first message when none is primary. Example: levels Secondary then
         * Primary give the second message; levels Secondary then Other give the first; an empty or
         * null list gives null.
         */
        public final AlertCMessage getPrimaryAlertCMessageOrDefault() {
            AlertCMessage alertCMessage = getPrimaryAlertCMessage();
            if (alertCMessage == null) {
                alertCMessage = (alertCMessages != null && alertCMessages.size() > 0) ? alertCMessages.get(0) : null;
            }
            return alertCMessage;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            ParcelableUtils.writeTypedList(dest, alertCMessages);
            ParcelableUtils.writeTypedList(dest, jalterenMessages);
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

           XDMessages that = (XDMessages) o;

            // Lists are compared element by element in order. A null list matches only another
            // null list, not an empty one.
            if (alertCMessages != null ? !alertCMessages.equals(that.alertCMessages) : that.alertCMessages != null) {
                return false;
            }

            return jalterenMessages != null ? jalterenMessages.equals(that.jalterenMessages) : that.jalterenMessages == null;

        }

        @Override
        public final int hashCode() {
            int result = alertCMessages != null ? alertCMessages.hashCode() : 0;
            result = 31 * result + (jalterenMessages != null ? jalterenMessages.hashCode() : 0);
            return result;
        }

        /**
         * A null or empty source list becomes a new empty list, and every element is copied
         * through its own clone. A copy of an instance with null lists therefore holds empty
         * lists, which equals treats as different from null.
         */
        @Override
        protected final XDMessages clone() {
            ArrayList<AlertCMessage> alertCMessages = new ArrayList<>();
            if (this.alertCMessages != null && !this.alertCMessages.isEmpty()) {
                for (AlertCMessage message : this.alertCMessages) {
                    alertCMessages.add(message.clone());
                }
            }
            ArrayList<JalterenMessage> jalterenMessages = new ArrayList<>();
            if (this.jalterenMessages != null && !this.jalterenMessages.isEmpty()) {
                for (JalterenMessage message : this.jalterenMessages) {
                    jalterenMessages.add(message.clone());
                }
            }

            return new XDMessages(alertCMessages, jalterenMessages);
        }

        /**
         * Pairs an int code with a type label, and keeps the enum form of the label cached.
         */
        protected static final class JalterenMessage implements Parcelable, Cloneable {

            public static final Creator<JalterenMessage> CREATOR = new Creator<JalterenMessage>() {
                @Override
                public final JalterenMessage createFromParcel(Parcel source) {
                    return new JalterenMessage(source);
                }

                @Override
                public final JalterenMessage[] newArray(int size) {
                    return new JalterenMessage[size];
                }
            };

            @c(a = "jalterenCode")
            private int code;
            @c(a = "type")
            private String typeValue;

            /**
             * This transient cache holds the enum form of typeValue, and getType refills it
             * whenever it is null.
             */
            private transient Type type;

            public JalterenMessage(int code, String typeValue) {
                this.code = code;
                this.typeValue = typeValue;
                // Derives the enum right away, so instances built by the constructors start with a
                // filled cache.
                this.type = Type.fromValue(this.typeValue);
            }

            protected JalterenMessage(Parcel source) {
                code = source.readInt();
                typeValue = source.readString();
                type = Type.fromValue(typeValue);
            }

            public final int getCode() {
                return code;
            }

            public final Type getType() {
                if (type == null) {
                    type = Type.fromValue(typeValue);
                }
                return type;
            }

            @Override
            public final int describeContents() {
                return 0;
            }

            @Override
            public final void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(code);
                dest.writeString(typeValue);
            }

            @Override
            public final boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }

                JalterenMessage that = (JalterenMessage) o;

                return code == that.code &&
                        !(typeValue != null ? !typeValue.equals(that.typeValue) : that.typeValue != null);

            }

            @Override
            public final int hashCode() {
                int result = code;
                result = 31 * result + (typeValue != null ? typeValue.hashCode() : 0);
                return result;
            }

            /**
             * Rebuilding through the public constructor recomputes the type cache from the copied
             * label.
             */
            @Override
            protected final JalterenMessage clone() {
                return new JalterenMessage(code, typeValue);
            }

            /**
             * fromValue matches the label exactly, including case. Null, unknown or differently
             * cased text such as cause all fall back to INFORMATION.
             */
            public enum Type {
                CAUSE("Cause"),
                EFFECT("Effect"),
                INFORMATION("Information");// used as default

                /**
                 * values() returns a new array on every call, so the first fromValue call stores
                 * one array here and later calls reuse it.
                 */
                private static Type[] values;
                private String value;

                Type(String value) {
                    this.value = value;
                }

                public final String getValue() {
                    return value;
                }

                public static Type fromValue(String value) {
                    if (values == null) {
                        values = Type.values();
                    }

                    for (Type type : values) {
                        // The stored label is the receiver of equals, so a null argument simply
                        // fails to match instead of throwing.
                        if (type.getValue().equals(value)) {
                            return type;
                        }
                    }
                    return INFORMATION;
                }
            }
        }

        protected static final class AlertCMessage implements Parcelable, Cloneable {
            /**
             * The level must equal this text exactly, including case, for isPrimary to return
             * true.
             */
            private static final String PRIMARY_LEVEL = "Primary";

            public static final Creator<AlertCMessage> CREATOR = new Creator<AlertCMessage>() {
                @Override
                public final AlertCMessage createFromParcel(Parcel source) {
                    return new AlertCMessage(source);
                }

                @Override
                public final AlertCMessage[] newArray(int size) {
                    return new AlertCMessage[size];
                }
            };

            @c(a = "eventCode")
            private Integer eventCode;
            @c(a = "level")
            private String level;

            private AlertCMessage(int eventCode, String level) {
                this.eventCode = eventCode;
                this.level = level;
            }

            /**
             * Reads the code as a primitive int and boxes it, mirroring writeToParcel, which
             * writes it as an int.
             */
            private AlertCMessage(Parcel source) {
                eventCode = source.readInt();
                level = source.readString();
            }

            public final Integer getEventCode() {
                return eventCode;
            }

            public final String getLevel() {
                return level;
            }

            public final boolean isPrimary() {
                // TextUtils.isEmpty rules out a null or empty level before equals runs. Because
                // the match is case-sensitive, a level of primary gives false.
                return !TextUtils.isEmpty(level) && level.equals(PRIMARY_LEVEL);
            }

            @Override
            public final int describeContents() {
                return 0;
            }

            @Override
            public final void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(eventCode);
                dest.writeString(level);
            }

            @Override
            public final boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }

                AlertCMessage that = (AlertCMessage) o;

                // The boxed event code is compared with equals rather than ==, so two equal codes
                // held in different Integer objects still match.
                return !(eventCode != null ? !eventCode.equals(that.eventCode) : that.eventCode != null) &&
                        !(level != null ? !level.equals(that.level) : that.level != null);

            }

            @Override
            public final int hashCode() {
                int result = eventCode != null ? eventCode.hashCode() : 0;
                result = 31 * result + (level != null ? level.hashCode() : 0);
                return result;
            }

            @Override
            protected final AlertCMessage clone() {
                return new AlertCMessage(eventCode, level);
            }
        }
    }

    /**
     * Wraps one XDCoordinate. getPoint and clone both read the coordinate, so it must be non-null
     * when they are called.
     */
    protected static final class XDGeometry implements Parcelable, Cloneable {
        public static final Creator<XDGeometry> CREATOR = new Creator<XDGeometry>() {
            @Override
            public final XDGeometry createFromParcel(Parcel source) {
                return new XDGeometry(source);
            }

            @Override
            public final XDGeometry[] newArray(int size) {
                return new XDGeometry[size];
            }
        };

        /**
         * This field is public, so code outside the class can replace the coordinate directly.
         */
        @c(a = "geometry")
        public XDCoordinate coordinate;

        private XDGeometry(XDCoordinate coordinate) {
            this.coordinate = coordinate;
        }

        private XDGeometry(Parcel source) {
            coordinate = source.readParcelable(XDCoordinate.class.getClassLoader());
        }

        public final GeoPoint getPoint() {
            return coordinate.getPoint();
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(coordinate, flags);
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            XDGeometry that = (XDGeometry) o;

            // Two geometries are equal when their coordinates are equal, or when both coordinates
            // are null.
            return !(coordinate != null ? !coordinate.equals(that.coordinate) : that.coordinate != null);

        }

        @Override
        public final int hashCode() {
            return coordinate != null ? coordinate.hashCode() : 0;
        }

        @Override
        protected final XDGeometry clone() {
            // Copies the coordinate too, so the clone shares no coordinate list with the original.
            XDCoordinate coordinate = this.coordinate.clone();
            return new XDGeometry(coordinate);
        }
    }

    /**
     * Holds a point as a two-value list, with latitude at index 0 and longitude at index 1, the
     * layout that the two-argument constructor builds.
     */
    protected static final class XDCoordinate implements Parcelable, Cloneable {
        public static final Creator<XDCoordinate> CREATOR = new Creator<XDCoordinate>() {
            @Override
            public final XDCoordinate createFromParcel(Parcel source) {
                return new XDCoordinate(source);
            }

            @Override
            public final XDCoordinate[] newArray(int size) {
                return new XDCoordinate[size];
            }
        };

        @c(a = "coordinates")
        private List<Double> coordinates;

        private XDCoordinate(double xdLatitude, double xdLongitude) {
            coordinates = new ArrayList<>(2);
            coordinates.add(xdLatitude);
            coordinates.add(xdLongitude);
        }

        private XDCoordinate(Parcel source) {
            // Reads the list through the ParcelableUtils helper that pairs with writeList in
            // writeToParcel.
            coordinates = ParcelableUtils.readListIntoArrayList(source, Double.class.getClassLoader());
        }

        public final GeoPoint getPoint() {
            // Any size other than two, or a null list, gives null, and a new GeoPoint is built on
            // every call. Example: the list 52.1, 4.3 gives latitude 52.1 and longitude 4.3, while
            // a three-value list gives null.
            return (coordinates != null && coordinates.size() == 2) ? new GeoPoint(coordinates.get(0), coordinates.get(1)) : null;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            ParcelableUtils.writeList(dest, coordinates);
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            XDCoordinate that = (XDCoordinate) o;

            // Compares the whole list in order, so the same two values in swapped order are not
            // equal.
            return !(coordinates != null ? !coordinates.equals(that.coordinates) : that.coordinates != null);

        }

        @Override
        public final int hashCode() {
            return coordinates != null ? coordinates.hashCode() : 0;
        }

        @Override
        protected final XDCoordinate clone() {
            // Copies only the first two values and needs at least two entries to be present.
            return new XDCoordinate(coordinates.get(0), coordinates.get(1));
        }
    }

    /**
     * Holds the raw schedule flags and time strings. The strings stay unparsed here and become
     * Dates only in XDIncident.getStartTime, getEndTime and getRecurringSchedule.
     */
    protected static final class XDSchedule implements Parcelable, Cloneable {
        public static final Creator<XDSchedule> CREATOR = new Creator<XDSchedule>() {
            @Override
            public final XDSchedule createFromParcel(Parcel source) {
                return new XDSchedule(source);
            }

            @Override
            public final XDSchedule[] newArray(int size) {
                return new XDSchedule[size];
            }
        };

        @c(a = "planned")
        private boolean planned;
        @c(a = "advanceWarning")
        private boolean advanceWarning;
        /**
         * The recurrence holds the weekday list and the daily from/until texts that
         * getRecurringSchedule reads.
         */
        @c(a = "reoccurring")
        private XDRecurrence recurrence;
        @c(a = "occurrenceStartTime")
        private String occurrenceStartTime;
        @c(a = "occurrenceEndTime")
        private String occurrenceEndTime;
        @c(a = "startTime")
        private String startTime;
        @c(a = "endTime")
        private String endTime;
        @c(a = "descriptions")
        private XDScheduleDescription description;

        /**
         * Every flag starts false and every string and sub-object starts null, so getStartTime and
         * getEndTime find both of their candidate strings empty.
         */
        protected XDSchedule() {

        }

        /**
         * Copies the recurrence and the description into new objects, and carries the strings over
         * directly because Java strings are immutable.
         */
        protected XDSchedule(XDSchedule xdSchedule) {
            planned = xdSchedule.planned;
            advanceWarning = xdSchedule.advanceWarning;
            recurrence = xdSchedule.recurrence == null ? null : new XDRecurrence(xdSchedule.recurrence);
            occurrenceStartTime = xdSchedule.occurrenceStartTime;
            occurrenceEndTime = xdSchedule.occurrenceEndTime;
            startTime = xdSchedule.startTime;
            endTime = xdSchedule.endTime;
            description = xdSchedule.description != null ? new XDScheduleDescription(xdSchedule.description) : null;
        }

        /**
         * Reads through ParcelableUtils helpers in the exact order writeToParcel writes through
         * their counterparts, so the paired helpers must stay matched.
         */
        private XDSchedule(Parcel source) {
            planned = ParcelableUtils.readBoolean(source);
            advanceWarning = ParcelableUtils.readBoolean(source);
            recurrence = (XDRecurrence) ParcelableUtils.readParcelable(source, XDRecurrence.class.getClassLoader());
            occurrenceStartTime = ParcelableUtils.readString(source);
            occurrenceEndTime = ParcelableUtils.readString(source);
            startTime = ParcelableUtils.readString(source);
            endTime = ParcelableUtils.readString(source);
            description = (XDScheduleDescription) ParcelableUtils.readParcelable(source, XDScheduleDescription.class.getClassLoader());
        }

        public final boolean isPlanned() {
            return planned;
        }

        public final boolean isAdvanceWarning() {
            return advanceWarning;
        }

        public final XDRecurrence getRecurrence() {
            return recurrence;
        }

        public final String getOccurrenceStartTime() {
            return occurrenceStartTime;
        }

        public final String getOccurrenceEndTime() {
            return occurrenceEndTime;
        }

        public final String getStartTime() {
            return startTime;
        }

        public final String getEndTime() {
            return endTime;
        }

        public final XDScheduleDescription getDescription() {
            return description;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            ParcelableUtils.writeBoolean(dest, planned);
            ParcelableUtils.writeBoolean(dest, advanceWarning);
            ParcelableUtils.writeParcelable(dest, flags, recurrence);
            ParcelableUtils.writeString(dest, occurrenceStartTime);
            ParcelableUtils.writeString(dest, occurrenceEndTime);
            ParcelableUtils.writeString(dest, startTime);
            ParcelableUtils.writeString(dest, endTime);
            ParcelableUtils.writeParcelable(dest, flags, description);
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            XDSchedule that = (XDSchedule) o;

            // Compares the raw strings, so two time texts that name the same moment but are
            // written differently are not equal.
            return planned == that.planned && advanceWarning == that.advanceWarning &&
                    !(recurrence != null ? !recurrence.equals(that.recurrence) : that.recurrence != null) &&
                    !(occurrenceStartTime != null ? !occurrenceStartTime.equals(that.occurrenceStartTime) : that.occurrenceStartTime != null) &&
                    !(occurrenceEndTime != null ? !occurrenceEndTime.equals(that.occurrenceEndTime) : that.occurrenceEndTime != null) &&
                    !(startTime != null ? !startTime.equals(that.startTime) : that.startTime != null) &&
                    !(endTime != null ? !endTime.equals(that.endTime) : that.endTime != null) &&
                    !(description != null ? !description.equals(that.description) : that.description != null);

        }

        @Override
        public final int hashCode() {
            int result = planned ? 1 : 0;
            result = 31 * result + (advanceWarning ? 1 : 0);
            result = 31 * result + (recurrence != null ? recurrence.hashCode() : 0);
            result = 31 * result + (occurrenceStartTime != null ? occurrenceStartTime.hashCode() : 0);
            result = 31 * result + (occurrenceEndTime != null ? occurrenceEndTime.hashCode() : 0);
            result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
            result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
            result = 31 * result + (description != null ? description.hashCode() : 0);
            return result;
        }

        /**
         * Uses the copy constructor, so the recurrence and the description are copied rather than
         * shared.
         */
        @Override
        protected final XDSchedule clone() {
            return new XDSchedule(this);
        }

        /**
         * Holds the comma-separated weekday list and the raw from/until texts.
         */
        protected static class XDRecurrence implements Parcelable, Cloneable {
            public static final Creator<XDRecurrence> CREATOR = new Creator<XDRecurrence>() {
                @Override
                public final XDRecurrence createFromParcel(Parcel source) {
                    return new XDRecurrence(source);
                }

                @Override
                public final XDRecurrence[] newArray(int size) {
                    return new XDRecurrence[size];
                }
            };

            @c(a = "daysOfWeek")
            private String daysOfTheWeek;
            @c(a = "from")
            private String from;
            @c(a = "until")
            private String until;

            /**
             * Copies all three strings, which are immutable, so the copy is independent of the
             * original.
             */
            protected XDRecurrence(XDRecurrence xdRecurrence) {
                daysOfTheWeek = xdRecurrence.daysOfTheWeek;
                from = xdRecurrence.from;
                until = xdRecurrence.until;
            }

            private XDRecurrence(Parcel source) {
                daysOfTheWeek = source.readString();
                from = source.readString();
                until = source.readString();
            }

            public final String getDaysOfTheWeek() {
                return daysOfTheWeek;
            }

            public final String getFrom() {
                // Returns the raw text with the character at index 11 removed, but only when the
                // text is longer than 12 characters; otherwise it returns null. Example: a
                // 14-character value keeps characters 0–10 and 12–13, giving 13 characters. The
                // stored field and its Parcel form stay unchanged.
                return (from != null && from.length() > 12) ? from.substring(0, 11) + from.substring(12, from.length()) : null;
            }

            public final String getUntil() {
                // Applies the same rule as getFrom to the until text.
                return (until != null && until.length() > 12) ? until.substring(0, 11) + until.substring(12, until.length()) : null;
            }

            @Override
            public final int describeContents() {
                return 0;
            }

            @Override
            public final void writeToParcel(Parcel dest, int flags) {
                dest.writeString(daysOfTheWeek);
                dest.writeString(from);
                dest.writeString(until);
            }

            @Override
            public final boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }

                XDRecurrence that = (XDRecurrence) o;

                // All three raw strings must match for equality, with null counting as equal to
                // null.
                return !(daysOfTheWeek != null ? !daysOfTheWeek.equals(that.daysOfTheWeek) : that.daysOfTheWeek != null) &&
                        !(from != null ? !from.equals(that.from) : that.from != null) &&
                        !(until != null ? !until.equals(that.until) : that.until != null);
            }

            @Override
            public final int hashCode() {
                int result = daysOfTheWeek != null ? daysOfTheWeek.hashCode() : 0;
                result = 31 * result + (from != null ? from.hashCode() : 0);
                result = 31 * result + (until != null ? until.hashCode() : 0);
                return result;
            }

            @Override
            protected XDRecurrence clone() {
                return new XDRecurrence(this);
            }
        }

        /**
         * Holds a language code and the schedule description text; getScheduleDescription reads
         * only the text.
         */
        protected static class XDScheduleDescription implements Parcelable {
            public static final Creator<XDScheduleDescription> CREATOR = new Creator<XDScheduleDescription>() {
                @Override
                public final XDScheduleDescription createFromParcel(Parcel source) {
                    return new XDScheduleDescription(source);
                }

                @Override
                public final XDScheduleDescription[] newArray(int size) {
                    return new XDScheduleDescription[size];
                }
            };

            @c(a = "lang")
            private String lang;
            @c(a = "desc")
            private String desc;

            protected XDScheduleDescription(XDScheduleDescription xdScheduleDescription) {
                lang = xdScheduleDescription.lang;
                desc = xdScheduleDescription.desc;
            }

            private XDScheduleDescription(Parcel source) {
                lang = source.readString();
                desc = source.readString();
            }

            public final String getLanguage() {
                return lang;
            }

            public final String getText() {
                return desc;
            }

            @Override
            public final int describeContents() {
                return 0;
            }

            @Override
            public final void writeToParcel(Parcel dest, int flags) {
                dest.writeString(lang);
                dest.writeString(desc);
            }

            @Override
            public final boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }

                XDScheduleDescription that = (XDScheduleDescription) o;

                return !(lang != null ? !lang.equals(that.lang) : that.lang != null) &&
                        !(desc != null ? !desc.equals(that.desc) : that.desc != null);

            }

            @Override
            public final int hashCode() {
                int result = lang != null ? lang.hashCode() : 0;
                result = 31 * result + (desc != null ? desc.hashCode() : 0);
                return result;
            }

            @Override
            protected XDScheduleDescription clone() {
                return new XDScheduleDescription(this);
            }
        }
    }

    /**
     * Holds one typed, language-tagged text. XDIncident picks entries by comparing the type with
     * short or long, ignoring case.
     */
    private static final class XDDescription implements Parcelable, Cloneable {
        public static final Creator<XDDescription> CREATOR = new Creator<XDDescription>() {
            @Override
            public final XDDescription createFromParcel(Parcel source) {
                return new XDDescription(source);
            }

            @Override
            public final XDDescription[] newArray(int size) {
                return new XDDescription[size];
            }
        };

        @c(a = "type")
        private String descriptionType;
        @c(a = "lang")
        private String language;
        @c(a = "desc")
        private String description;

        /**
         * Copies through the getters into the three-argument constructor, keeping all three
         * strings.
         */
        protected XDDescription(XDDescription xdDescription) {
            this(xdDescription.getDescriptionType(), xdDescription.getLanguage(), xdDescription.getDescription());
        }

        /**
         * The Incident copy constructor calls this with the types short and long and the language
         * en-US.
         */
        protected XDDescription(String type, String language, String description) {
            descriptionType = type;
            this.language = language;
            this.description = description;
        }

        private XDDescription(Parcel source) {
            descriptionType = source.readString();
            language = source.readString();
            description = source.readString();
        }

        public final String getDescriptionType() {
            return descriptionType;
        }

        public final String getLanguage() {
            return language;
        }

        public final String getDescription() {
            return description;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeString(descriptionType);
            dest.writeString(language);
            dest.writeString(description);
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            XDDescription that = (XDDescription) o;

            // All three strings must match for equality, so the same text tagged with a different
            // language is not equal.
            return !(descriptionType != null ? !descriptionType.equals(that.descriptionType) : that.descriptionType != null) &&
                    !(language != null ? !language.equals(that.language) : that.language != null) &&
                    !(description != null ? !description.equals(that.description) : that.description != null);

        }

        @Override
        public final int hashCode() {
            int result = descriptionType != null ? descriptionType.hashCode() : 0;
            result = 31 * result + (language != null ? language.hashCode() : 0);
            result = 31 * result + (description != null ? description.hashCode() : 0);
            return result;
        }

        @Override
        protected final XDDescription clone() {
            return new XDDescription(this);
        }
    }

    /**
     * Maps Calendar day numbers to from/until pairs. Only getRecurringSchedule fills it, through
     * the package-private addNewSchedule.
     */
    public static final class RecurringSchedule {
        Map<Integer, Pair<Date, Date>> schedule;

        RecurringSchedule() {
            schedule = new HashMap<>();
        }

        /**
         * A later call for the same day replaces the earlier pair, so a day listed twice keeps
         * only its last entry.
         */
        final void addNewSchedule(int dayOfWeek, Date from, Date until) {
            schedule.put(dayOfWeek, new Pair<>(from, until));
        }

        /**
         * Only 1 to 7, the Calendar day range, are looked up. Any other number, including the -1
         * used for unknown day names, gives null, and so does a day with no entry.
         */
        public final Pair<Date, Date> getScheduleForDay(int dayOfWeek) {
            if (dayOfWeek > 0 && dayOfWeek <= 7) {
                return schedule.containsKey(dayOfWeek) ? schedule.get(dayOfWeek) : null;
            }
            return null;
        }
    }
}
