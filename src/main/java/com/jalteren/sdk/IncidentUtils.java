package com.jalteren.sdk;

import com.jalteren.sdk.model.Incident;
import com.jalteren.sdk.model.Incident.IncidentSeverity;
import com.jalteren.sdk.model.Incident.IncidentType;
import com.jalteren.sdk.model.XDIncident;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *
 * This class is a utility class used for the retrieval of incident specific data.
 *
 */
@KeepName
@KeepPublicMembers
public class IncidentUtils {
	
	/**
	 * Incident types the default filter lets through. Any other type, such as CONSTRUCTION, is
	 * rejected.
	 */
	private static final Set<IncidentType> DEFAULT_INCIDENT_FILTER = new HashSet<IncidentType>();
	
		static {	
		DEFAULT_INCIDENT_FILTER.add(IncidentType.EVENT);
		DEFAULT_INCIDENT_FILTER.add(IncidentType.CONGESTION);
		DEFAULT_INCIDENT_FILTER.add(IncidentType.ACCIDENT);
		DEFAULT_INCIDENT_FILTER.add(IncidentType.POLICE);
		DEFAULT_INCIDENT_FILTER.add(IncidentType.HAZARD);
	}

	/**
	 * Road closure is decided by these event codes only for non-XD incidents. XD incidents use
	 * their type instead.
	 */
	private static final HashSet<Integer> ROAD_CLOSURE_EVENT_CODES = new HashSet<Integer>();
	static {
		ROAD_CLOSURE_EVENT_CODES.add(16);
		ROAD_CLOSURE_EVENT_CODES.add(24);
		ROAD_CLOSURE_EVENT_CODES.add(25);
		ROAD_CLOSURE_EVENT_CODES.add(240);
		ROAD_CLOSURE_EVENT_CODES.add(241);
		ROAD_CLOSURE_EVENT_CODES.add(246);
		ROAD_CLOSURE_EVENT_CODES.add(401);
		ROAD_CLOSURE_EVENT_CODES.add(735);
		ROAD_CLOSURE_EVENT_CODES.add(938);
		ROAD_CLOSURE_EVENT_CODES.add(947);
		ROAD_CLOSURE_EVENT_CODES.add(957);
	}
	
	/**
	 * Returns true if the event code is defined as an impacting road closure type.
	 *			
	 * @param eventCode The event code to compare to the list of known road closure event code types
	 * @return true if road closure; else false.
	 */
	public static boolean isRoadClosure(Integer eventCode) {
		// A null code is never a road closure.
		return eventCode != null && ROAD_CLOSURE_EVENT_CODES.contains(eventCode);
	}

	/**
	 * Returns a new *default* Comparator used to sort incidents.
	 *
	 * @return Returns the comparator to sort
	 */
	public static Comparator<Incident> getDefaultComparator() {
		// Order: road closures first, nearest first; construction last, nearest first; everything
		// else by severity, then distance.
		return new Comparator<Incident>() {

			@Override
			@Keep
			public int compare(Incident o1, Incident o2) {
				boolean isIncident1RoadClosure;
				if (o1 instanceof XDIncident) {
					// For XD incidents, road closure is based on the incident type.
					isIncident1RoadClosure = o1.getType() == IncidentType.ROAD_CLOSURE;
				} else {
					isIncident1RoadClosure = IncidentUtils.isRoadClosure(o1.getEventCode());
				}

				boolean isIncident2RoadClosure;
				if (o2 instanceof XDIncident) {
					// For XD incidents, road closure is based on the incident type.
					isIncident2RoadClosure = o2.getType() == IncidentType.ROAD_CLOSURE;
				} else {
					isIncident2RoadClosure = IncidentUtils.isRoadClosure(o2.getEventCode());
				}

				// The road closure test runs first, so an incident that is both a closure and
				// construction sorts as a closure.
				boolean isIncident1Construction = o1.getType() == IncidentType.CONSTRUCTION;
				boolean isIncident2Construction = o2.getType() == IncidentType.CONSTRUCTION;

				int compareNumber;
				// Each distance in km is multiplied by 1000 and truncated to whole meters before
				// the compare. E.g. 1.2345 vs 1.2 km compares 1234 with 1200. Incidents in the
				// same whole meter count as equal.
				if (isIncident1RoadClosure && isIncident2RoadClosure) {
					// Both are road closures so based on distance.
					compareNumber = Long.compare((long) (o1.getDistanceKM() * 1000),
							(long) (o2.getDistanceKM() * 1000));
				} else if (isIncident1RoadClosure) {
					// o1 is road closure goes first.
					compareNumber = -1;
				} else if (isIncident2RoadClosure) {
					// o2 is a road closure goes first.
					compareNumber = 1;
				} else if (isIncident1Construction && isIncident2Construction) {
					// both are construction, based by distance
					compareNumber = Long.compare((long) (o1.getDistanceKM() * 1000),
							(long) (o2.getDistanceKM() * 1000));
				} else if (isIncident1Construction) {
					// Leave construction at the bottom of the list
					compareNumber = 1;
				} else if (isIncident2Construction) {
					// Leave construction at the bottom of the list
					compareNumber = -1;
				} else {
					// The arguments are swapped, so this is the reverse of
					// IncidentSeverity.compare's order.
					compareNumber = IncidentSeverity.compare(o2.getSeverity(), o1.getSeverity());
					if (compareNumber == 0) {
						compareNumber = Long.compare((long) (o1.getDistanceKM() * 1000),
								(long) (o2.getDistanceKM() * 1000));
					}
				}

				return compareNumber;
			}
		};

	}

	/**
	 * Returns a new *default* Comparator used to sort the overall incident list.<br/>
	 * The informational construction should be at the end of the list.
	 *
	 * @return Returns the comparator to sort incident lists in a "better" way.
	 */
	public static Comparator<Incident> getDefaultListComparator() {
		// Construction goes last. Everything else is ordered by distance, then by severity. Road
		// closures are not moved to the front here.
		return new Comparator<Incident>() {

			@Override
			@Keep
			public int compare(Incident o1, Incident o2) {
				boolean isIncident1RoadClosure;
				if (o1 instanceof XDIncident) {
					// For XD incidents, road closure is based on the incident type.
					isIncident1RoadClosure = o1.getType() == IncidentType.ROAD_CLOSURE;
				} else {
					isIncident1RoadClosure = IncidentUtils.isRoadClosure(o1.getEventCode());
				}

				boolean isIncident2RoadClosure;
				if (o2 instanceof XDIncident) {
					// For XD incidents, road closure is based on the incident type.
					isIncident2RoadClosure = o2.getType() == IncidentType.ROAD_CLOSURE;
				} else {
					isIncident2RoadClosure = IncidentUtils.isRoadClosure(o2.getEventCode());
				}

				boolean isIncident1Construction;
				// A road closure is never treated as construction here, so it keeps its place by
				// distance.
				if (!isIncident1RoadClosure) {
					isIncident1Construction = o1.getType() == IncidentType.CONSTRUCTION;
				} else {
					isIncident1Construction = false;
				}

				boolean isIncident2Construction;
				if (!isIncident2RoadClosure) {
					isIncident2Construction = o2.getType() == IncidentType.CONSTRUCTION;
				} else {
					isIncident2Construction = false;
				}

				int compareNumber;
				if (isIncident1Construction && !isIncident2Construction) {
					// o1 is construction goes last.
					compareNumber = 1;
				} else if (isIncident2Construction && !isIncident1Construction) {
					// o2 is construction goes last.
					compareNumber = -1;
				} else {
					// Do base comparison of distance then severity.
					compareNumber = Long.compare((long) (o1.getDistanceKM() * 1000),
							(long) (o2.getDistanceKM() * 1000));
					if (compareNumber == 0) {
						compareNumber = IncidentSeverity.compare(o2.getSeverity(), o1.getSeverity());
					}
				}

				return compareNumber;
			}
		};
	}

	/**
	 * Returns a new <em>default</em> {@link IFilter} used to filter incidents.<br/>
	 * 
	 * 
	 */
	public static IFilter<Incident> getDefaultFilter() {
		return getIncidentFilter(DEFAULT_INCIDENT_FILTER);
	}
	
	/**
	 * Returns an {@link IFilter} used to filter the incidents that are allowed.<br/>
	 * 
	 * @param allowedIncidentTypes The incident types that you wish to allow through the filter.
	 */
	public static IFilter<Incident> getIncidentFilter(final Set<IncidentType> allowedIncidentTypes) {
		return new IFilter<Incident>() {
			// The set is kept by reference, so later changes to it change what the filter allows.
			// A null set makes every call throw NullPointerException.
			private final Set<IncidentType> allowedTypes = allowedIncidentTypes;
			
			@Override
			@Keep
			public boolean isItemAllowed(Incident input) {
				// A null input is allowed only if the set contains null.
				return allowedTypes.contains(input != null ? input.getType() : null);
			}
		};
	}

	/**
	 * Applies a filter to the list of incidents.<br/>
	 *
	 * @param in The incident list to filter
	 * @param filter The filter to apply to the incident list.
	 * @return Returns the filtered list of incidents.
	 */
	public static <T> List<T> applyFilter(List<T> in, IFilter<T> filter) {
		// Always returns a new list, empty for null or empty input. A null filter copies every
		// item.
		List<T> filteredList = new ArrayList<T>();
		if (in == null || in.isEmpty()) {
			return filteredList;
		}

		if (filter != null) {
			// A filter was defined so use the filter to determine which items to keep
			for (T val : in) {
				if (filter.isItemAllowed(val)) {
					filteredList.add(val);
				}
			}
		} else {
			// Just copy the original list since no filter was defined.
			filteredList.addAll(in);
		}

		return filteredList;
	}

}
