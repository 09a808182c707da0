/*
 * Represents a calendar event as a trip. It holds the event's id and subject, its location name,
 * id and coordinates, start and end times as text, duration, recurrence rules, reminder minutes,
 * an Olson time zone id and a pre-drive alert setting. Accessors turn the raw values into a
 * destination point, a parsed start date, a recurrence flag, a TimeZone and alert settings, with
 * defaults when a value is absent. The class writes and reads all fields through a Parcel in one
 * fixed order, defines value equality over every field, and copies itself through clone.
 */
package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.a.c;
import com.jalteren.sdk.utils.JalterenDateUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CalendarTrip extends Trip implements Parcelable {

    @c(a = "calendarEventId")
    private String id;
    @c(a = "subject")
    private String title;
    @c(a = "location")
    private String locationName;
    @c(a = "locationId")
    private String locationId;
    /**
     * Boxed, so a coordinate can be null, in which case getDestination returns null.
     */
    @c(a = "locationLat")
    private Double locationLatitude;
    @c(a = "locationLon")
    private Double locationLongitude;
    @c(a = "startDateTimeUTC")
    private String startDate;
    @c(a = "endDateTimeUTC")
    private String endDate;
    @c(a = "durationMinutes")
    private Integer duration;
    @c(a = "recurrence")
    private List<String> recurrence;
    @c(a = "reminderMinutes")
    private List<Integer> notificationMinutes;
    @c(a = "olsonTimeZoneId")
    private String olsonTimeZone;
    /**
     * May be null; the alert accessors then report the alert as disabled with 0 minutes.
     */
    @c(a = "preDriveAlert")
    private PreDriveNotification preDriveNotification;

    /**
     * Sets the coordinates to 0.0, the duration to 0 and the lists to empty. As a result
     * getDestination returns a point.
     */
    private CalendarTrip() {
        id = null;
        title = null;
        locationName = null;
        locationId = null;
        locationLatitude = 0.0d;
        locationLongitude = 0.0d;
        startDate = null;
        endDate = null;
        duration = 0;
        recurrence = new ArrayList<String>();
        notificationMinutes = new ArrayList<Integer>();
        olsonTimeZone = null;
        preDriveNotification = null;
    }

    /**
     * Reads in exactly the order writeToParcel writes: four strings, two boxed coordinates, start
     * and end text, boxed duration, recurrence, reminder minutes, time zone id, then alert minutes
     * and the enabled byte.
     */
    private CalendarTrip(Parcel parcel) {
        id = parcel.readString();
        title = parcel.readString();
        locationName = parcel.readString();
        locationId = parcel.readString();
        // readValue restores null as well as a number, which keeps a missing latitude or longitude
        // missing after a round trip.
        locationLatitude = (Double) parcel.readValue(null);
        locationLongitude = (Double) parcel.readValue(null);
        startDate = parcel.readString();
        endDate = parcel.readString();
        duration = (Integer) parcel.readValue(null);
        recurrence = new ArrayList<String>();
        parcel.readStringList(recurrence);
        notificationMinutes = new ArrayList<Integer>();
        parcel.readList(notificationMinutes, null);
        olsonTimeZone = parcel.readString();
        // The alert is always rebuilt here, so one that was null when written comes back as a
        // non-null object holding 0 minutes and disabled.
        preDriveNotification = new PreDriveNotification();
        preDriveNotification.preDriveNotificationMinutes = parcel.readInt();
        preDriveNotification.preDriveNotificationEnabled = parcel.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(locationName);
        dest.writeString(locationId);
        // writeValue tags each boxed value with its type, so both null and numbers survive and
        // readValue returns them as the same boxed types.
        dest.writeValue(locationLatitude);
        dest.writeValue(locationLongitude);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeValue(duration);
        dest.writeStringList(recurrence);
        dest.writeList(notificationMinutes);
        dest.writeString(olsonTimeZone);
        // A missing alert is written as 0 minutes and a zero byte; the byte is 1 only when the
        // alert exists and is enabled.
        dest.writeInt((preDriveNotification != null) ? preDriveNotification.preDriveNotificationMinutes : 0);
        dest.writeByte((byte) ((preDriveNotification != null && preDriveNotification.preDriveNotificationEnabled) ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CalendarTrip> CREATOR = new Parcelable.Creator<CalendarTrip>() {
        public CalendarTrip createFromParcel(Parcel source) {
            return new CalendarTrip(source);
        }

        public CalendarTrip[] newArray(int size) {
            return new CalendarTrip[size];
        }
    };

    /**
     * Returns the id of calendar triptable.
     *
     * @return the calendar triptable id (null if not present).
     */
    public String getId() {
        return this.id;
    }

    /**
     * Returns the title of calendar triptable
     *
     * @return the calendar triptable title
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Returns the destination of calendar triptable
     *
     * @return the calendar triptable destination
     */
    public TripPoint getDestination() {
        // Builds a fresh point on each call from the stored name and coordinates, or returns null
        // when either coordinate is null. The third TripPoint argument is always 0 here.
        return (locationLatitude != null && locationLongitude != null) ?
                new TripPoint(locationName, new GeoPoint(locationLatitude, locationLongitude), 0) :
                null;
    }

    /**
     * Returns the start date of calendar triptable
     *
     * @return the calendar triptable start date
     */
    public Date getStartDate() {
        // Parsing goes through the shared date utility with its flag set to true. A ParseException
        // leaves the result null rather than reaching the caller.
        Date date = null;
        try {
            date = JalterenDateUtils.getDateFromString(this.startDate, true);
        } catch (ParseException e) {
            // date stays null
        }
        return date;
    }

    /**
     * Returns true if the calendar event recurs
     *
     * @return boolean
     */
    public boolean isRecurring() {
        // Any non-empty recurrence list counts as recurring, whatever its entries say; null and
        // empty both give false.
        return recurrence != null && !recurrence.isEmpty();
    }

    /**
     * Returns the time zone
     *
     * @return TimeZone
     */
    public TimeZone getTimeZone() {
        // TimeZone.getTimeZone returns GMT for an id it does not recognize, so an unknown id
        // yields GMT while a null id yields null.
        return olsonTimeZone != null ? TimeZone.getTimeZone(olsonTimeZone) : null;
    }

    /**
     * Returns boolean value of preDriveAlert enabled
     *
     * @return boolean value for preDriveAlert enabled
     */
    public boolean isPreDriveNotificationEnabled() {
        return (preDriveNotification != null && preDriveNotification.preDriveNotificationEnabled);
    }

    /**
     * returns Minutes that preDriveAlert is supposed to happen before event start
     *
     * @return minutes
     */
    public int getPreDriveNotificationMinutes() {
        return (preDriveNotification == null) ? 0 : preDriveNotification.preDriveNotificationMinutes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares classes exactly, so a subclass instance never equals a CalendarTrip. Every
        // field, including the nested alert, must match, with null equal only to null.
        if (o == null || getClass() != o.getClass()) return false;

        CalendarTrip that = (CalendarTrip) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (locationName != null ? !locationName.equals(that.locationName) : that.locationName != null)
            return false;
        if (locationId != null ? !locationId.equals(that.locationId) : that.locationId != null)
            return false;
        if (locationLatitude != null ? !locationLatitude.equals(that.locationLatitude) : that.locationLatitude != null)
            return false;
        if (locationLongitude != null ? !locationLongitude.equals(that.locationLongitude) : that.locationLongitude != null)
            return false;
        if (startDate != null ? !startDate.equals(that.startDate) : that.startDate != null)
            return false;
        if (endDate != null ? !endDate.equals(that.endDate) : that.endDate != null) return false;
        if (duration != null ? !duration.equals(that.duration) : that.duration != null)
            return false;
        if (recurrence != null ? !recurrence.equals(that.recurrence) : that.recurrence != null)
            return false;
        if (notificationMinutes != null ? !notificationMinutes.equals(that.notificationMinutes) : that.notificationMinutes != null)
            return false;
        if (olsonTimeZone != null ? !olsonTimeZone.equals(that.olsonTimeZone) : that.olsonTimeZone != null)
            return false;
        // Written as a negation, so the last comparison gives true only when both alerts are null
        // or equal by value.
        return !(preDriveNotification != null ? !preDriveNotification.equals(that.preDriveNotification) : that.preDriveNotification != null);

    }

    @Override
    public int hashCode() {
        // Folds in every field that equals compares, multiplying by 31 at each step and using 0
        // for nulls, so equal trips always hash alike.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (locationName != null ? locationName.hashCode() : 0);
        result = 31 * result + (locationId != null ? locationId.hashCode() : 0);
        result = 31 * result + (locationLatitude != null ? locationLatitude.hashCode() : 0);
        result = 31 * result + (locationLongitude != null ? locationLongitude.hashCode() : 0);
        result = 31 * result + (startDate != null ? startDate.hashCode() : 0);
        result = 31 * result + (endDate != null ? endDate.hashCode() : 0);
        result = 31 * result + (duration != null ? duration.hashCode() : 0);
        result = 31 * result + (recurrence != null ? recurrence.hashCode() : 0);
        result = 31 * result + (notificationMinutes != null ? notificationMinutes.hashCode() : 0);
        result = 31 * result + (olsonTimeZone != null ? olsonTimeZone.hashCode() : 0);
        result = 31 * result + (preDriveNotification != null ? preDriveNotification.hashCode() : 0);
        return result;
    }

    @Override
    public final Object clone() {
        // Builds the copy through the private constructor rather than super.clone, then sets each
        // field declared in this class.
        CalendarTrip ct = new CalendarTrip();

        ct.id = this.id;
        ct.title = this.title;
        ct.locationName = this.locationName;
        ct.locationId = this.locationId;
        ct.locationLatitude = this.locationLatitude;
        ct.locationLongitude = this.locationLongitude;
        ct.startDate = this.startDate;
        ct.endDate = this.endDate;
        ct.duration = this.duration;
        // The copy gets new ArrayList instances, so changing one trip's lists does not touch the
        // other's. A null list in the source becomes an empty list in the copy.
        ct.recurrence = new ArrayList<String>();
        if (this.recurrence != null) {
            ct.recurrence.addAll(this.recurrence);
        }
        ct.notificationMinutes = new ArrayList<Integer>();
        if (this.notificationMinutes != null) {
            ct.notificationMinutes.addAll(this.notificationMinutes);
        }
        ct.olsonTimeZone = this.olsonTimeZone;
        // The alert object is shared, not copied, so both trips refer to the same instance.
        ct.preDriveNotification = this.preDriveNotification;

        return ct;
    }

    @Override
    public String toString() {
        // Prints the raw stored text and lists rather than parsed values, and labels
        // notificationMinutes as reminderMinutes and olsonTimeZone as timezone.
        return "CalendarTrip{" +
                "duration=" + duration +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", locationName='" + locationName + '\'' +
                ", locationId='" + locationId + '\'' +
                ", locationLatitude=" + locationLatitude +
                ", locationLongitude=" + locationLongitude +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", recurrence=" + recurrence +
                ", reminderMinutes=" + notificationMinutes +
                ", timezone=" + olsonTimeZone +
                ", preDriveNotification=" + preDriveNotification +
                '}';
    }


    /**
     * Defaults to 0 minutes and disabled; the enclosing class reads and sets its fields directly.
     */
    private static class PreDriveNotification {
        @c(a = "preDriveAlertMinutes")
        private int preDriveNotificationMinutes = 0;
        @c(a = "preDriveAlertEnabled")
        private boolean preDriveNotificationEnabled = false;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PreDriveNotification that = (PreDriveNotification) o;

            if (preDriveNotificationMinutes != that.preDriveNotificationMinutes) return false;
            return preDriveNotificationEnabled == that.preDriveNotificationEnabled;

        }

        @Override
        public int hashCode() {
            // For example, 15 minutes enabled hashes to 31 times 15 plus 1, which is 466.
            int result = preDriveNotificationMinutes;
            result = 31 * result + (preDriveNotificationEnabled ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "PreDriveNotification{" +
                    "preDriveNotificationMinutes=" + preDriveNotificationMinutes +
                    ", preDriveNotificationEnabled=" + preDriveNotificationEnabled +
                    '}';
        }
    }
}
