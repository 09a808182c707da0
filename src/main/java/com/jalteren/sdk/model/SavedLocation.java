package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.a.b_2;
import com.google.gson.a.c;
import com.google.gson.s;
import com.google.gson.stream.a_2;
import com.jalteren.sdk.JalterenException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Saved Location objects represent saved places for end users. A saved location 
 * can be one of the types: HOME, WORK, or OTHER. It can be associated with a 
 * schedule of the ARRIVAL type.
 */
public class SavedLocation extends Location implements Parcelable, Cloneable  {
	
	/**
	 * Predefined types of the Saved Location.
	 * <br><br><b>Note:</b>
	 * <br>Unknown values are parsed as OTHER.
	 */
	public enum LocationType {
		/** User's home location */
		HOME(1),
		/** User's work location */
		WORK(2),
		/** User's others location */
		OTHER(0);
		
		/** @hide */
		private final int value;
		/** @hide */
		private LocationType(final int value) {
			this.value = value;
		}
		
		public final int getValue() {
			return this.value;
		}
		
		/**
		 * Any value that no constant holds falls back to OTHER, so the result is never null.
		 */
		public static LocationType parseByValue(int value) {
			for (LocationType locationType : values()) {
				if(locationType.getValue() == value)
					return locationType;
			}
			
			return LocationType.OTHER;
		}
	}
	
	@c(a = "locationId")
	protected String locationId;
	
	@b_2(a = LocationTypeAdapter.class)
	@c(a = "type")
	protected SavedLocation.LocationType locationType;
	
	/**
	 * User can attach custom data string to saved location.
	 */
	@c(a = "customData")
	protected String customData;
	
	/**
     * Custom properties of the saved location. These properties are application-specific.
     * Use {@link ContactInfoCollection} for contact info properties.
     */
	@c(a = "properties")
    private Map<String, String> properties;

	@c(a = "alert")
	private Schedule schedule;
	
	private transient ContactInfoCollection associatedContacts;
	
	/** @hide */
	private static final class LocationTypeAdapter extends s<SavedLocation.LocationType> {
		@Override
		public final LocationType read(final a_2 in) throws IOException {
			// Unknown integers are read as OTHER rather than failing.
			return LocationType.parseByValue(in.m());
		}

		@Override
		public final void write(final com.google.gson.stream.b_2 out, final LocationType value) throws IOException {
			// A null type is written as OTHER's value, 0. After writing, an absent type and OTHER
			// look the same.
			if(value == null)
				out.a(LocationType.OTHER.getValue());
			else 
				out.a(value.getValue());
		}
	}
	
	/**
	* Creates a SavedLocation instance with location name, address, geo position, and location type.
	*/
	public SavedLocation(String name, LocationType locationType, String address, GeoPoint position) {
		this(name, locationType, address, position, null);
	}
	
	/**
	* Creates a SavedLocation instance with location name, address, geo position, location type, and schedule.
	*/
	public SavedLocation(String name, LocationType locationType, String address, GeoPoint position, Schedule schedule) {
		super(name, address, position);
		// The check throws JalterenException with code 1005 before any field is assigned.
		verifySchedule(schedule);
		this.locationType = locationType;
		this.schedule = schedule;
	}

	/**
	 * A null schedule, or one without options, passes. Otherwise only ARRIVAL is accepted.
	 */
	private static void verifySchedule(Schedule schedule) {
		if(schedule != null && schedule.getScheduleOptions() != null) {
			if(schedule.getScheduleOptions().getScheduleType() != Schedule.ScheduleType.ARRIVAL) {
				throw new JalterenException("Only schedule with type ScheduleType.ARRIVAL is allowed for SavedLocation.", 1005);
			}
		}
	}
	
	/** @hide */
	private SavedLocation() {
		super();
		locationId = null;
		// These are the defaults when no arguments are given: type OTHER and an empty, non-null
		// property map.
		locationType = LocationType.OTHER;
		customData = null;
		properties = new HashMap<String, String>();
	}
	
	/** @hide */
	protected SavedLocation(Parcel in) {
		// Reads must follow writeToParcel field for field: base fields, ID, type value, custom
		// data, pair count, key/value pairs, then schedule.
		super(in);
		locationId = in.readString();
		locationType = LocationType.parseByValue(in.readInt());
		customData = in.readString();
		int propSize = in.readInt();
		// A count of 0 leaves properties null, so an empty map that was written out comes back as
		// null.
		if(propSize > 0) {
			properties = new HashMap<String, String>();
			for(int i = 0; i < propSize; i++) {
				String key = in.readString();
				String value = in.readString();
				properties.put(key, value);
			}
		}
		schedule = in.readParcelable(Schedule.class.getClassLoader());
	}
	
	/**
	 * Returns the ID of the SavedLocation object. 
	 * @return the ID of the SavedLocation object
	 */
	@Override
	public String getId() {
		return locationId;
	}
	
	/**
	 * Returns the type of the SavedLocation object.
	 * @return the type of the SavedLocation object
	 */
	public SavedLocation.LocationType getType() {
		// A null type is reported as OTHER.
		return locationType != null ? locationType : LocationType.OTHER;
	}
	
	/**
	 * Sets the type of the SavedLocation object.
	 * @param locationType the Saved Location object type 
	 */
	public void setType(LocationType locationType) {
		this.locationType = locationType;
	}
	
	/**
	 * Returns the associated contacts collection.
	 */
	public ContactInfoCollection getAssociatedContacts() {
		// The map is created first so the contact collection always has a map to build on.
		if(properties == null) {
			properties = new HashMap<String, String>();
		}
		
		// The collection is built once and cached. The field is transient and is not written to
		// the parcel, so clones and restored objects build their own.
		if (associatedContacts == null) {
			associatedContacts = new ContactInfoCollection(properties);
		}
		
		return associatedContacts;
	}
		
	/**
	 * Returns the schedule of the SavedLocation object. Schedule object 
	 * defines the time a particular location arrives.
	 * @return the schedule of the SavedLocation object
	 */
	public Schedule getSchedule() {
		return this.schedule;
	}
	
	/**
	 * Sets the Schedule object with the SavedLocation object. Schedule object 
	 * defines the time a particular location arrives.
	 * @param schedule the Schedule object
	 */
	public void setSchedule(Schedule schedule) {
		verifySchedule(schedule);
		this.schedule = schedule;
	}
	
	/**{@inheritDoc}*/
	@Override
    public int describeContents() {
        return 0;
    }

	/**{@inheritDoc}*/
	@Override
    public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
        out.writeString(locationId);
        // The type is written as its int value and read back through parseByValue.
        out.writeInt(getType().getValue());
        out.writeString(customData);
        
        // Null properties are written as a count of 0, the same as an empty map.
        if(properties == null) {
        	out.writeInt(0);
        }
        else {
	        out.writeInt(properties.size());
	        for(Map.Entry<String, String> entry : properties.entrySet()) {
	        	out.writeString(entry.getKey());
	        	out.writeString(entry.getValue());
	        }
        }
        out.writeParcelable(schedule, flags);
    }
	
    /** The Parcelable.Creator instance. Used for re-creating a SavedLocation. */
    public static final Parcelable.Creator<SavedLocation> CREATOR = 
    		new Parcelable.Creator<SavedLocation>() {
        @Override
		public final SavedLocation createFromParcel(final Parcel in) {
            return new SavedLocation(in);
        }

        @Override
		public final SavedLocation[] newArray(final int size) {
            return new SavedLocation[size];
        }
    };

	/** @hide */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// An exact class match is required, so a subclass instance is never equal to a
		// SavedLocation.
		if (o == null || getClass() != o.getClass())
			return false;
		if (super.equals(o) == false)
			return false;
		
		SavedLocation compareObj = (SavedLocation) o;
		if (locationType != compareObj.locationType)
			return false;
		if (locationId != null ? !locationId.equals(compareObj.locationId) : compareObj.locationId != null)
			return false;
		if (customData != null ? !customData.equals(compareObj.customData) : compareObj.customData != null)
			return false;
		if (properties != null ? !properties.equals(compareObj.properties) : compareObj.properties != null)
			return false;
		if (schedule != null ? !schedule.equals(compareObj.schedule) : compareObj.schedule != null)
			return false;
		return true;
	}
	
	/** @hide */
	@Override
	public int hashCode() {
		// Uses the same fields as equals, so equal objects hash alike.
		int result = super.hashCode();
		result = 31 * result + (locationId != null ? locationId.hashCode() : 0);
		result = 31 * result + (locationType != null ? locationType.hashCode() : 0);
		result = 31 * result + (customData != null ? customData.hashCode() : 0);
		result = 31 * result + (properties != null ? properties.hashCode() : 0);
		result = 31 * result + (schedule != null ? schedule.hashCode() : 0);
		return result;
	}
	
	/**
	 * The clone method creates an identical copy of the SavedLocation by writing 
	 * it to a Parcel and reading it back.
	 */
	@Override
	public Object clone() {
		// Copies by a parcel round trip. The copy holds only what writeToParcel writes and the
		// parcel constructor reads.
		Parcel tmpCopy = Parcel.obtain();
		this.writeToParcel(tmpCopy, 0);
		// Rewind before reading, because writing leaves the position at the end of the data.
		tmpCopy.setDataPosition(0);
		SavedLocation clonedObj = CREATOR.createFromParcel(tmpCopy);
		// The parcel is recycled only after the copy has been fully read from it.
		tmpCopy.recycle();
		return clonedObj;
	}
	
	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("SavedLocation{");
		strBuilder.append("locationId='"); 
		strBuilder.append(locationId);
		strBuilder.append("', locationType="); 
		strBuilder.append(locationType);
		strBuilder.append(", customData='");
		strBuilder.append(customData);
		strBuilder.append("', properties=");
		strBuilder.append(properties);
		strBuilder.append("}");
		
		return strBuilder.toString();
	}
}
