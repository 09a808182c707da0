package com.jalteren.sdk;

import com.jalteren.sdk.model.GeoPoint;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.utils.GeoUtils;
import com.jalteren.sdk.utils.UserPreferences;

/**
 * Base class for managers whose queries are limited by area.
 */
@KeepName
@KeepPublicMembers
public abstract class AreaLimitedManager {

	/**
	 * Checks the surface area of a geographic area defined by two points: two corners of a box.
	 *
	 * @param locNW : location object for the northwest corner of the geographic area
	 * @param locSE : location object for the southeast corner of the geographic area
	 * @return boolean : true, if the surface area does not exceed the query area limit
	 */
	public boolean isQueryAreaWithinLimits(GeoPoint locNW, GeoPoint locSE) {

		// The box area is always computed and checked in miles, whatever unit the user prefers.
		double areaQuery = GeoUtils.getAreaOfBox(locNW, locSE, UserPreferences.Unit.MILES);

		return this.checkArea(areaQuery, UserPreferences.Unit.MILES);

	}

	/**
	 * Checks the surface area of a geographic area defined by the radius of a circle.
	 *
	 * @param radius       : radius, in miles or km
	 * @param preferedUnit : either miles or km
	 * @return boolean : true, if the surface area does not exceed the query area limit
	 */
	public boolean isQueryAreaWithinLimits(double radius, UserPreferences.Unit preferedUnit) {

		// The radius is taken in preferedUnit, and the result is compared with the allowed area
		// for that same unit.
		double areaQuery = GeoUtils.getAreaOfCircle(radius);

		return this.checkArea(areaQuery, preferedUnit);
	}

	/**
	 * Checks whether the area does not exceed the allowed area, within a small tolerance.
	 *
	 * @param area : unit\s of area (squared miles\km)
	 * @param unit       : either miles or km
	 * @return boolean : true, if the surface area does not exceed the query area limit
	 */
	private boolean checkArea(double area, UserPreferences.Unit unit) {
		// NaN never passes. The 0.001 tolerance lets an area slightly over the limit through: with
		// a limit of 100, 100.0009 passes and 100.002 fails. An infinite area fails.
		return !Double.isNaN(area) && ((area - this.getAllowedArea(unit)) < 0.001);
	}

	/**
	 * Defines the maximum area allowed by this specific data source.
	 *
	 * @param unit : either miles or km
	 * @return double : the maximum allowable area in squared miles\km
	 */
	public abstract double getAllowedArea(UserPreferences.Unit unit);

}
