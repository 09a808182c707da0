/*
 * Abstract base for a named place with an address, a latitude and longitude pair, and an optional
 * time zone ID, parceled in a fixed field order that subclasses build on. Coordinates are stored
 * as two doubles and turned into a new GeoPoint on each read. Subclasses supply getId, while
 * equality and hashing cover all five stored fields.
 */
package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.a.c;

import java.util.TimeZone;

public abstract class Location implements Parcelable
{
	@c(a = "name")
	protected String name;
	
	@c(a = "address")
	protected String address;
	
	@c(a = "latitude")
	protected double latitude;
	
	@c(a = "longitude")
	protected double longitude;
	
	@c(a = "olsonTimeZoneId")
	private String timeZone;

	protected Location(String name, String address, GeoPoint point) 
	{
		super();

		this.name = name;
		this.address = address;
		
		// A null point leaves both coordinates at 0, so such a place looks the same as one at
		// latitude 0, longitude 0.
		if ( point != null )
		{
			latitude = point.getLatitude();
			longitude = point.getLongitude();
		}
		
		timeZone = null;
	}
	
	protected Location() 
	{
		this.name = null;
		this.address = null;
		this.latitude = 0;
		this.longitude = 0;
		timeZone = null;
	}
	
	//region Parcelable
	
	Location(Parcel parcel)
	{
		// Reads in writeToParcel's order; a subclass must read its own extra fields after chaining
		// here and write them after calling super.writeToParcel.
		name = parcel.readString();
		this.address = parcel.readString();
		this.latitude = parcel.readDouble();
		this.longitude = parcel.readDouble();
		this.timeZone = parcel.readString();
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(name);
		dest.writeString(address);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(timeZone);
	}
	
	//endregion Parcelable
	
	//region API
	
	public abstract String getId();

	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}

	public GeoPoint getGeoPoint()
	{
		return new GeoPoint(latitude, longitude);
	}
	
	public void setGeoPoint(GeoPoint point)
	{
		// The point must be non-null; unlike the constructor, there is no null check here.
		latitude = point.getLatitude();
		longitude = point.getLongitude();
	}

	public String getAddress()
	{
		return address;
	}
	
	public void setAddress(String address)
	{
		this.address = address;
	}

	public TimeZone getTimeZone()
	{
		// TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so a bad stored
		// ID still gives a zone rather than null.
		return (timeZone == null) ? null : TimeZone.getTimeZone(timeZone);
	}

	//endregion API
	
	// region Overrides
	
	@Override
	public boolean equals(Object o)
	{
		if ( this == o )
		{
			return true;
		}

		// Because getClass is compared, instances of two different subclasses are never equal,
		// even with identical fields.
		if ( o == null || getClass() != o.getClass() )
		{
			return false;
		}

		Location position = (Location)o;

		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees
		// with the doubleToLongBits hashing below.
		if ( Double.compare(position.latitude, latitude) != 0 )
		{
			return false;
		}

		if ( Double.compare(position.longitude, longitude) != 0 )
		{
			return false;
		}

		if ( address != null ? !address.equals(position.address) : position.address != null )
		{
			return false;
		}
		
		if ( name != null ? !name.equals(position.name) : position.name != null )
		{
			return false;
		}

		if ( timeZone != null ? !timeZone.equals(position.timeZone) : position.timeZone != null )
		{
			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		int result = name != null ? name.hashCode() : 0;
		
		result = 31 * result + (address != null ? address.hashCode() : 0 );
		
		long temp;
		
		temp = Double.doubleToLongBits(latitude);
		result = 31 * result + (int) (temp ^ (temp >>> 32));

		temp = Double.doubleToLongBits(longitude);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		
		result = 31 * result + (timeZone != null ? timeZone.hashCode() : 0 );

		return result;
	}
	
	// endregion Overrides
}
