package com.jalteren.sdk.model;

import com.google.gson.a.c;

import java.util.Date;
import java.util.List;

/**
 * Route Travel Time 
 */
public class RouteTravelTime {
	@c(a = "uncongestedTravelTimeMinutes")
	private int uncongestedTravelTimeMinutes;
	
	@c(a = "travelTimes")
	private List<TravelTime> travelTimes;
	
	@c(a = "id")
	private String id;
	
	private String getRouteId() {
		return this.id;
	}
	
	public int getUncongestedTravelTime() {
		return this.uncongestedTravelTimeMinutes;
	}
	
	public List<TravelTime> getTravelTimes() {
		return this.travelTimes;
	}
	
    /**
     * Returns the time interval between the travel times in the route travel times. 
     * It's calculated from the difference of the departure (or, if missing, arrival) 
     * times of the first two travel times in the route travel time object.
     * @return an integer - the time interval in minutes, or 0 if it cannot be determined
     */
	public int getTravelTimesInterval() {
		// At least two entries are needed. Null or a single entry gives 0.
		if(travelTimes != null && travelTimes.size() > 1) {
			TravelTime tt0 = travelTimes.get(0);
			TravelTime tt1 = travelTimes.get(1);
			
			// The departure time is preferred. The arrival time is used only when departure is
			// null.
			Date time0 = tt0.getDepartureTime() == null ? tt0.getArrivalTime() : tt0.getDepartureTime();
			Date time1 = tt1.getDepartureTime() == null ? tt1.getArrivalTime() : tt1.getDepartureTime();
			
			if(time0 != null && time1 != null) {
				// Converts milliseconds to whole minutes, truncated. For example, 08:00 to 08:15
				// gives 900000 / 1000 / 60 = 15. The result is negative if the second entry is
				// earlier.
				return (int)((time1.getTime() - time0.getTime()) / 1000 / 60);
			}
		}
		return 0;
	}
}
