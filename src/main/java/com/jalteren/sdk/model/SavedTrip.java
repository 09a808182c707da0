package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.a.c;
import com.google.gson.f;
import com.jalteren.sdk.JalterenException;
import com.jalteren.sdk.proguard.Keep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A Saved Trip object contains an origin, a destination, waypoints, saved 
 * locations, user and trip IDs, a version, and client-specific properties. 
 * It can be associated with a schedule and a schedule override.
 * <br><br><b>Note:</b>
 * <br>The maximum number of waypoints is seven for each saved trip.
 */
public final class SavedTrip extends Trip implements Parcelable, Cloneable {
	/**
	 * Route preference.
	 */
	public enum RoutePreference {
		/** Fastest */
		@c(a = "0")
		FASTEST,
		/** Shortest */
		@c(a = "1")
		SHORTEST;
		
		/**
		 * Cached so the parcel constructor can map a stored ordinal back to a constant. Reordering
		 * the constants changes what existing parcel data means.
		 */
		private static final RoutePreference[] values = values();
	}
	
	/**
	 * Thrown by setWaypoints when the list is longer than the waypoint limit.
	 */
	public static final class SavedTripException extends JalterenException {
		/**
		 * Codes in this class are offsets from this base. For example, 25000 + 4 = 25004 for too
		 * many waypoints.
		 */
		private static final int BASE_ERROR_CODE = 25000;
		/** Invalid saved trip with too many waypoints */
		public static final int INVALID_SAVED_TRIP_TOO_MANY_WAYPOINTS  = BASE_ERROR_CODE + 4;
		private static final long serialVersionUID = 1L;
		
		static {
			// Registers the message for the code once, when the class is first initialised.
			errorMap.append(INVALID_SAVED_TRIP_TOO_MANY_WAYPOINTS, "Too many waypoints added to the saved trips.");
		}
		
		/**@hide
		 */
		@Keep
		SavedTripException(int code) { 
			super(code); 
		}
		/**@hide
		 */
		@Keep
		SavedTripException(String message, int code) {
			super(message, code);
		}
	}
	
	private static final RoutePreference DEFAULT_ROUTE_PREFERENCE = RoutePreference.FASTEST;
	/**@hide
	 */
	private static final int MAX_WAYPOINT_LIMIT = 7;
	
	/** The starting point of the trip */
	@c(a = "start")
	protected TripPoint origin;
	
	/** The ending point of the trip */
	@c(a = "end")
	protected TripPoint destination;
	
	/**
	 * Intermediate stops. The count cannot exceed {@link #MAX_WAYPOINT_LIMIT}.
	 */
	@c(a = "waypoints")
	protected List<TripPoint> waypoints;
	
	/** Scheduled information used to schedule alerting preferences. */
	@c(a = "alert")
	private Schedule schedule;
	
	/** The trip ID. */
	@c(a = "id")
	protected String tripId;
	
	/** The user ID. */ 
	@c(a = "userId")
	protected String userId;
	
	/**
	 * The version of the trip.
	 */
	@c(a = "version")
	protected long version;
	
	/**
	 * Specifies an override for the scheduled information.
	 */
	@c(a = "todayAlert")
	private Schedule override;
	
	/**
     * Custom properties of the saved trip. These properties are application-specific. 
     * Use {@link ContactInfoCollection} for contact info associated with the saved trip.
     */
	@c(a = "properties")
	private Map<String, String> properties;
	
	/**
	 * Saved locations used to resolve trip points given by a location ID.
	 */
	@c(a = "locations")
	protected List<SavedLocation> locations;
	
	@c(a = "routePreference")
	protected RoutePreference routePreference;
	
	@c(a = "routeCriteria")
	protected int routeCriteria;
	
	private transient ContactInfoCollection associatedContacts;
	
	/** @hide */
	private SavedTrip() {
		this.origin = null;
		this.destination = null;
		// Same defaults as the public constructor: empty lists and map, FASTEST, and criteria 0.
		this.waypoints = new ArrayList<TripPoint>();
		this.schedule = null;
		this.tripId = null;
		this.userId = null;
		this.version = 0L;
		this.override = null;
		this.properties = new HashMap<String, String>();
		this.locations = new ArrayList<SavedLocation>();
		this.routePreference = DEFAULT_ROUTE_PREFERENCE;
		this.routeCriteria = 0;
	}
	
	/**
	 * Creates a SavedTrip object using an origin, a destination, waypoints, and a schedule. 
	 * @param origin the origin of the trip
	 * @param destination the destination of the trip
	 * @param waypoints the waypoints of the trip
	 * @param schedule the schedule of the trip 
	 */
	public SavedTrip(TripPoint origin, TripPoint destination, List<TripPoint> waypoints, Schedule schedule) {
		this.origin = origin;
		this.destination = destination;
		// A null list becomes an empty one. A non-null list is stored as given, not copied.
		this.waypoints = waypoints == null ? new ArrayList<TripPoint>() : waypoints;
		this.schedule = schedule;
		this.tripId = null;
		this.userId = null;
		this.version = 0L;
		this.override = null;
		this.properties = new HashMap<String, String>();
		this.locations = new ArrayList<SavedLocation>();
		this.routePreference = DEFAULT_ROUTE_PREFERENCE;
		this.routeCriteria = 0;
	}
	
	/**
	 * Creates a SavedTrip object using an origin, a destination, and a schedule. 
	 * @param origin the origin of the trip
	 * @param destination the destination of the trip
	 * @param schedule the schedule of the trip
	 */
	public SavedTrip(TripPoint origin, TripPoint destination, Schedule schedule) {
		this(origin, destination, new ArrayList<TripPoint>(), schedule);
	}
	
	/** @hide */
	private SavedTrip(Parcel in) {
		// Reads must match writeToParcel exactly. The order is ID, origin, destination, user ID,
		// schedule, override, property count and pairs, waypoints, version, locations, preference
		// ordinal, criteria.
		tripId = in.readString();
		origin = in.readParcelable(TripPoint.class.getClassLoader());
		destination = in.readParcelable(TripPoint.class.getClassLoader());
		userId = in.readString();
		schedule = in.readParcelable(Schedule.class.getClassLoader());
		override = in.readParcelable(Schedule.class.getClassLoader());
		
		// The map is always non-null after reading, even when the count is 0.
		properties = new HashMap<String, String>();
		int size = in.readInt();
		for(int i = 0; i < size; i++) {
			String key = in.readString();
			String value = in.readString();
			properties.put(key, value);
		}
		
		waypoints = new ArrayList<TripPoint>();
		in.readTypedList(waypoints, TripPoint.CREATOR);
		version = in.readLong();
		
		locations = new ArrayList<SavedLocation>();
		in.readTypedList(locations, SavedLocation.CREATOR);
		
		// The ordinal indexes the cached values directly. A number outside 0..1 throws
		// ArrayIndexOutOfBoundsException.
		routePreference = RoutePreference.values[in.readInt()];
		routeCriteria = in.readInt();
	}
	
	/**{@inheritDoc}*/
	@Override
	public final void writeToParcel(Parcel out, int flags) {
		out.writeString(tripId);
		out.writeParcelable(origin, flags);
		out.writeParcelable(destination, flags);
		out.writeString(userId);
		out.writeParcelable(schedule, flags);
		out.writeParcelable(override, flags);
		
		// properties must be non-null here, because its size is read without a check.
		out.writeInt(properties.size());
		for(Map.Entry<String, String> entry : properties.entrySet()) {
			out.writeString(entry.getKey());
			out.writeString(entry.getValue());
		}
		
		out.writeTypedList(waypoints);
		out.writeLong(version);
		out.writeTypedList(locations);
		// A null preference is written as FASTEST's ordinal, 0, so the read side always gets a
		// valid index.
		out.writeInt(routePreference != null ? routePreference.ordinal() : DEFAULT_ROUTE_PREFERENCE.ordinal());
		out.writeInt(routeCriteria);
	}
	
	/**{@inheritDoc}*/
	@Override
	public final int describeContents() {
		return 0;
	}
	
    /** The Parcelable.Creator instance. Used for re-creating a SavedTrip. */
    public static final Parcelable.Creator<SavedTrip> CREATOR = 
    		new Parcelable.Creator<SavedTrip>() {
        @Override
		public final SavedTrip createFromParcel(final Parcel in) {
            return new SavedTrip(in);
        }

        @Override
		public final SavedTrip[] newArray(final int size) {
            return new SavedTrip[size];
        }
    };
    
    /**
	 * Returns the ID of the SavedTrip object.
	 * @return the SavedTrip ID 
	 */
	public final String getId() {
		return tripId;
	}
	
	
	/**
	 * Returns the origin point for the SavedTrip. The origin is the starting point 
	 * of the trip. If the origin point is specified by a saved location ID, the 
	 * matching location from the trip's saved locations is attached to it.
	 * @return the origin point of the SavedTrip object
	 */
	public final TripPoint getOrigin() {
		// A location ID is resolved lazily against this trip's saved locations, matching
		// case-insensitively. The first match is attached to the stored point itself. If nothing
		// matches, the point is returned unresolved and the search runs again on the next call.
		if(origin != null && origin.getLocationId() != null && origin.getLocation() == null) {
			if(locations != null) {
				for(SavedLocation location : locations) {
					if(location.getId().equalsIgnoreCase(origin.getLocationId())) {
						origin.setLocation(location);
						break;
					}
				}
			}
		}
		
		return origin;
	}
	
	/**
	 * Sets the origin of the SavedTrip object. The origin is the starting point 
	 * of the trip. 
	 * @param value the origin of the proposed trip.  Use null to unset the origin.
	 */
	public final void setOrigin(TripPoint value) {
		this.origin = value;
	}
	
	/**
	 * Returns the destination point for the SavedTrip. The destination is the ending 
	 * point of the trip. If the destination point is specified by a saved location 
	 * ID, the matching location from the trip's saved locations is attached to it.
	 * @return the destination point of the SavedTrip object
	 */
	public final TripPoint getDestination() {
		// Resolved the same way as the origin, against the same saved locations.
		if(destination != null && destination.getLocationId() != null && destination.getLocation() == null) {
			if(locations != null) {
				for(SavedLocation location : locations) {
					if(location.getId().equalsIgnoreCase(destination.getLocationId())) {
						destination.setLocation(location);
						break;
					}
				}
			}
		}
		
		return destination;
	}
	
	/**
	 * Sets the destination of the SavedTrip object. The destination is the ending 
	 * point of the trip. 
	 * @param value the destination of the proposed trip. Use null to unset the destination.
	 */
	public final void setDestination(TripPoint value) {
		this.destination = value;
	}
	
	/**
	 * Returns the regular schedule associated with the SavedTrip. Schedule sets the 
	 * trip schedule parameters.
	 * @return the schedule of the SavedTrip object
	 */
	public final Schedule getSchedule() {
		return this.schedule;
	}
	
	/**
	 * Sets the regular schedule associated with the proposed trip.  
	 * @param value the schedule for the SavedTrip. Use null to unset a schedule.
	 */
	public final void setSchedule(Schedule value) {
		this.schedule = value;
	}
	
	/**
	 * Returns the override schedule associated with the SavedTrip. Schedule 
	 * sets the trip schedule parameters.
	 * @return the override schedule of the SavedTrip object 
	 * @hide
	 */
	private Schedule getOverride() {
		return this.override;
	}
	
	/**
	 * Sets the override schedule associated with the proposed trip.
	 * @param value the override schedule for the proposed trip. Use null to unset an override schedule.
	 * @hide
	 */
	private void setOverride(Schedule value) {
		this.override = value;
	}
	
	/**
	 * Sets the SavedTrip route preference.
	 * <br><br><b>Note:</b>
	 * <br>If not set, the default value is FASTEST.
	 * @param routePreference the route preference of the SavedTrip
	 * @return the old preference
	 */
	public final RoutePreference setRoutePreference(RoutePreference routePreference) {
		// Null is rejected. The old value comes through the getter, so the returned value is never
		// null.
		if(routePreference == null) {
			throw new IllegalArgumentException("routePreference cannot be null");
		}
		final RoutePreference old = getRoutePreference();
		this.routePreference = routePreference;
		return old;
	}
	
	/**
	 * Gets the route preference of the SavedTrip.
	 * @return the route preference of the SavedTrip
	 */
	public final RoutePreference getRoutePreference() {
		// A null field is reported as FASTEST.
		return routePreference != null ? routePreference : DEFAULT_ROUTE_PREFERENCE;
	}
	
	/**
	 * Sets the SavedTrip route criteria.
	 * @param criteria the route criteria of the SavedTrip, A combination of int values packed together as flags
	 * @return the old criteria
	 */
	public final int setRouteCriteria(int criteria) {
		// The value is stored as given, with no check on which flags are set.
		final int old = getRouteCriteria();
		this.routeCriteria = criteria;
		return old;
	}
	
	/**
	 * Gets the route criteria of the SavedTrip.
	 * @return A combination of int values packed together as flags
	 */
	public final int getRouteCriteria() {
		return routeCriteria;
	}
	
	/**
	 * Returns the list of TripPoint objects or zero items if the Saved Trip does
	 * not contain any waypoints.
	 * @return the waypoints of the SavedTrip
	 */
	public final List<TripPoint> getWaypoints() {
		// Each waypoint with an unresolved location ID is resolved as in getOrigin. The live list
		// is returned, not a copy, so the resolved locations stay attached.
		if(waypoints != null) {
			for(TripPoint tripPoint : waypoints) {
				if(tripPoint.getLocationId() != null && tripPoint.getLocation() == null) {
					if(locations != null) {
						for(SavedLocation location : locations) {
							if(location.getId().equalsIgnoreCase(tripPoint.getLocationId())) {
								tripPoint.setLocation(location);
								break;
							}
						}
					}
				}
			}
		}
		
		return waypoints;
	}
	
	/**
	 * Sets the list of waypoints for the saved trip.
	 * @param waypoints the waypoints to set, null allowed to reset
	 * @throws SavedTripException if the number of waypoints exceeds {@link #MAX_WAYPOINT_LIMIT}.
	 */
	public final void setWaypoints(List<TripPoint> waypoints) {
		// Up to 7 points pass and 8 throw code 25004. Null is allowed. The list is stored as is,
		// not copied.
		if(waypoints != null && waypoints.size() > MAX_WAYPOINT_LIMIT)
			throw new SavedTripException(SavedTripException.INVALID_SAVED_TRIP_TOO_MANY_WAYPOINTS);
		
		this.waypoints = waypoints;
	}
	
	/**
	 * Returns the version of SavedTrip.
	 * @return the version of SavedTrip
	 */
	public final long getVersion() {
		return version;
	}
	
	
	/**
	 * Returns the contacts associated with the SavedTrip. The contacts are kept 
	 * in the properties of the SavedTrip.
	 * @return the collection of ContactInfo objects
	 */
	public final ContactInfoCollection getAssociatedContacts() {
		// Built once over the properties map and cached. The field is transient, so it is neither
		// written to the parcel nor copied by clone.
		if(associatedContacts == null) {
			associatedContacts = new ContactInfoCollection(properties);
		}
		
		return associatedContacts;
	}
	
	/** @hide */
	@Override
	public final boolean equals(Object o) {
		if (this == o) 
			return true;
		// An exact class match is required, so subclass instances never compare equal.
		if (o == null || getClass() != o.getClass()) 
			return false;
	
		SavedTrip compareObj = (SavedTrip) o;
		if (version != compareObj.version) 
			return false;
		if (routeCriteria != compareObj.routeCriteria)
			return false;
		if (schedule != null ? !schedule.equals(compareObj.schedule) : compareObj.schedule != null)
			return false;
		if (override != null ? !override.equals(compareObj.override) : compareObj.override != null) 
			return false;
		if (properties != null ? !properties.equals(compareObj.properties) : compareObj.properties != null)
			return false;
		if (tripId != null ? !tripId.equals(compareObj.tripId) : compareObj.tripId != null) 
			return false;
		if (origin != null ? !origin.equals(compareObj.origin) : compareObj.origin != null) 
			return false;
		if (destination != null ? !destination.equals(compareObj.destination) : compareObj.destination != null)
			return false;
		if (waypoints != null ? !waypoints.equals(compareObj.waypoints) : compareObj.waypoints != null)
			return false;
		if (userId != null ? !userId.equals(compareObj.userId) : compareObj.userId != null)
			return false;
		if (locations != null ? !locations.equals(compareObj.locations) : compareObj.locations != null)
			return false;
		if (routePreference != compareObj.routePreference)
			return false;
		
		return true;
	}

	/** @hide */
	@Override
	public final int hashCode() {
		int result = schedule != null ? schedule.hashCode() : 0;
		result = 31 * result + (override != null ? override.hashCode() : 0);
		result = 31 * result + (properties != null ? properties.hashCode() : 0);
		result = 31 * result + (tripId != null ? tripId.hashCode() : 0);
		result = 31 * result + (origin != null ? origin.hashCode() : 0);
		result = 31 * result + (destination != null ? destination.hashCode() : 0);
		result = 31 * result + (waypoints != null ? waypoints.hashCode() : 0);
		result = 31 * result + (userId != null ? userId.hashCode() : 0);
		// Folds the 64-bit version into an int. Version 1 gives 1, and 2^32 also gives 1, since
		// only the low 32 bits of version ^ (version >>> 32) remain.
		result = 31 * result + (int) (version ^ (version >>> 32));
		result = 31 * result + (locations != null ? locations.hashCode() : 0);
		result = 31 * result + (routePreference != null ? routePreference.hashCode() : 0);
		result = 31 * result + routeCriteria;
		return result;
	}
	
	/**
	 * The clone method creates a copy of SavedTrip, cloning its trip points, 
	 * saved locations and schedules.
	 */
	@Override
	public final Object clone() {
		// Trip points, saved locations and schedules are cloned one by one, so the copy shares
		// none of them with this trip.
		final TripPoint newOrigin = origin != null ? (TripPoint) origin.clone() : null;
		final TripPoint newDest = destination != null ? (TripPoint) destination.clone() : null;
		
		// A null list is passed on as null, and the constructor then turns it into an empty list.
		List<TripPoint> newWaypoints = waypoints != null ? new ArrayList<TripPoint>() : null;
		if(newWaypoints != null) {
			for(TripPoint point : waypoints) {
				final TripPoint newPoint = (TripPoint) point.clone();
				newWaypoints.add(newPoint);
			}
		}

		List<SavedLocation> newLocations = locations != null ? new ArrayList<SavedLocation>() : null;
		if(newLocations != null) {
			for(final SavedLocation loc : locations) {
				final SavedLocation newLoc = (SavedLocation) loc.clone();
				newLocations.add(newLoc);
			}
		}
		
		final Schedule newSchedule = schedule != null ? (Schedule) schedule.clone() : null;
		final Schedule newOverride = override != null ? (Schedule) override.clone() : null;

		// The clone is built through the public constructor. The remaining fields are then set
		// directly and skip the setters.
		SavedTrip clonedObj = new SavedTrip(newOrigin, newDest, newWaypoints, newSchedule);
		clonedObj.tripId = tripId;
		clonedObj.userId = userId;
		clonedObj.version = version;
		clonedObj.override = newOverride;
		// The map itself is copied, but its strings are shared. Null properties stay null.
		clonedObj.properties = properties != null ? new HashMap<String, String>(properties) : null;
		clonedObj.locations = newLocations;
		clonedObj.routePreference = routePreference;
		clonedObj.routeCriteria = routeCriteria;
		
		return clonedObj;
	}
	
	@Override
	public final String toString() {
		String ret;
		// Any exception thrown while serialising becomes a message string, so toString still
		// returns a value.
		try {
			ret = new f().e().b(this);
		}
		catch (Exception ex) {
			ret = String.format("Failed to serialize %s to JSON. Reason: %s.", this.getClass().getSimpleName(), ex.toString());
		}
		return ret;
	}
}
