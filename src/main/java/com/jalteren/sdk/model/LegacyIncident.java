/*
 * Holds one traffic incident behind the Incident getters and lets it be passed through an Android
 * Parcel. Type, severity and the start and end times are each kept in two forms: a raw int or
 * string, and a cached enum or Date that the getters fill on first use. The long constructor
 * copies another Incident's nested parts into this file's own nested classes, which are all
 * Parcelable. Every class here writes its fields in a fixed order, and its Parcel constructor
 * reads them back in that same order. Nested objects go through writeValue and readValue, so any
 * of them may be null.
 */
package com.jalteren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.a.c;
import com.jalteren.sdk.utils.JalterenDateUtils;
import com.jalteren.sdk.utils.ParcelableUtils;

import java.text.ParseException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class LegacyIncident extends Incident
{
	/**
	 * Defaults to -1 for instances made by the no-argument constructor; the other constructors set
	 * it from their argument.
	 */
	@c(a = "id")
	private long id = -1;
	
	@c(a = "version")
	private int version;
	
	/**
	 * Raw code that getType converts to IncidentType only while incidentType is still null; the
	 * enum-taking constructors set incidentType directly and leave this at 0.
	 */
	@c(a = "type")
	private int  type;
	
	/* Cached enum value resolved from type */
	private IncidentType incidentType;
	
	/**
	 * Raw code resolved by getSeverity in the same way; the enum-taking constructors fill
	 * incidentSeverity and leave this at 0.
	 */
	@c(a = "severity")
	private int severity;
	
	/* Cached enum value resolved from severity */
	private IncidentSeverity incidentSeverity;
	
	@c(a = "latitude")
	private double latitude;
	
	@c(a = "longitude")
	private double longitude;
	
	@c(a = "eventCode")
	private Integer eventCode;
	 
	@c(a = "impacting")
	private boolean impacting;
	
	/**
	 * The text form is what gets parceled; startTimeDate is not written, so after a Parcel round
	 * trip it is rebuilt by parsing this string.
	 */
	@c(a = "startTime")
	private String startTime;
	
	/* Cached parsed value of startTime */
	private Date startTimeDate;
	
	@c(a = "endTime")
	private String endTime;
	
	/* Cached parsed value of endTime */
	private Date endTimeDate;
	
	@c(a = "source")
	private String source;
	
	@c(a = "shortDesc")
	private String shortDescription;
	
	@c(a = "fullDesc")
	private String fullDescription;

	/**
	 * The nested parts use this class's own nested types so that writeValue can parcel them; the
	 * long constructor converts other Incident implementations into these types.
	 */
	@c(a = "delayImpact")
	private DelayImpact delayImpact;
	
	@c(a = "incidentCommunity")
	private Community community;
	
	@c(a = "incidentHead")
	private GeoPoint head;

	/**
	 * Copied into a LinkedList by the long constructor and read back as an ArrayList from a
	 * Parcel; getTails exposes it only as a read-only view.
	 */
	@c(a = "incidentTails")
	private List<GeoPoint> tails;

	@c(a = "incidentLastDetourPoints")
	private List<GeoPoint> lastDetourPoints;
	
	@c(a = "incidentParameterizedDescription")
	private ParameterizedDescription parameterizedDescription;

	/**
	 * Leaves every field at its default, with id at -1 and no enums or dates cached.
	 */
	public LegacyIncident()
	{
	}

	/**
	 * Fills both the string and the Date form of each time, so getStartTime and getEndTime return
	 * these Date objects without parsing; all nested parts stay null here.
	 */
	public LegacyIncident(long id, int version, IncidentType type, IncidentSeverity severity, 
			double latitude, double longitude, Integer eventCode, boolean impacting, Date startTime, Date endTime,
			String source, String shortDescription, String fullDescription)
	{
		this.id = id;
		this.version = version;
		this.incidentType = type;
		this.incidentSeverity = severity;
		this.latitude = latitude;
		this.longitude = longitude;
		this.eventCode = eventCode;
		this.impacting = impacting;
		this.startTime = JalterenDateUtils.getStringFromDateUtc(startTime);
		this.startTimeDate = startTime;
		this.endTime = JalterenDateUtils.getStringFromDateUtc(endTime);
		this.endTimeDate = endTime;
		this.source = source;
		this.shortDescription = shortDescription;
		this.fullDescription = fullDescription;
	}
	
	/**
	 * Each nested Incident part is copied into this class's nested type only when non-null, while
	 * the head point is stored as given and shared with the caller.
	 */
	public LegacyIncident(long id, int version, IncidentType type, IncidentSeverity severity,
			double latitude, double longitude, Integer eventCode, boolean impacting, Date startTime, Date endTime,
			String source, String shortDescription, String fullDescription,
			Incident.DelayImpact delayImpact, Incident.Community community, GeoPoint startPoint, 
			Collection<GeoPoint> tails, Collection<GeoPoint> lastDetourPoints, Incident.ParameterizedDescription parameterizedDesc)
	{
		this(id, version, type, severity, latitude, longitude, eventCode, impacting, startTime, endTime,
				source, shortDescription, fullDescription);
		
		if ( delayImpact != null )
		{
			this.delayImpact = new LegacyIncident.DelayImpact(delayImpact.getTypicalMinutes(),
					delayImpact.getFreeFlowMinutes(), delayImpact.getDistance(), delayImpact.isAbnormal());
		}
		
		if ( community != null )
		{
			// Copy over community.  First copy contributor if present.
			Incident.Contributor contributor = community.getContributor();
			
			// A missing contributor stays null rather than reaching the Contributor copy
			// constructor, which would call getters on it.
			Contributor contributorCopy = (contributor == null) ? null :
					new Contributor(contributor.getName(), contributor.getTrustLevel(), contributor.isReporter());

			this.community = new LegacyIncident.Community(community.getAccuracy(), contributorCopy);
		}
		
		this.head = startPoint;
		// Copying here means later changes to the caller's collections do not show up in this
		// incident.
		this.tails = (tails == null ? null : new LinkedList<GeoPoint>(tails));
		this.lastDetourPoints = (lastDetourPoints == null ? null : new LinkedList<GeoPoint>(lastDetourPoints));
		
		if ( parameterizedDesc != null )
		{			
			// The source exposes each crossroad only as a name and a TMC code, so CrossRoad
			// objects are rebuilt from those pairs; a crossroad with a null name and null code
			// still becomes a CrossRoad object, not null.
			CrossRoad crossroad1 = new CrossRoad(parameterizedDesc.getCrossroad1Name(),
					parameterizedDesc.getCrossroad1TmcCode());
		
			CrossRoad crossroad2 = new CrossRoad(parameterizedDesc.getCrossroad2Name(),
					parameterizedDesc.getCrossroad2TmcCode());
		
			this.parameterizedDescription = new ParameterizedDescription(parameterizedDesc.getEventCode(),
					parameterizedDesc.getEventText(), parameterizedDesc.getRoadName(),
					parameterizedDesc.getDirection(), parameterizedDesc.getFromLocation(),
					parameterizedDesc.getToLocation(), crossroad1, crossroad2,
					parameterizedDesc.getPosition1(), parameterizedDesc.getPosition2());
		}
	}
		
	
	//region Parcelable
	
	public LegacyIncident(Parcel in)
	{
		// Fields are read in exactly the order writeToParcel writes them; adding, removing or
		// moving a field on one side only shifts every later read onto the wrong value.
		this.id = in.readLong();
		this.version = in.readInt();
		this.type = in.readInt();
		// The cached enums travel next to the raw codes, so a copy keeps whichever form was set;
		// readSerializable returns null when null was written.
		this.incidentType = (IncidentType)in.readSerializable();
		this.severity = in.readInt();
		this.incidentSeverity = (IncidentSeverity)in.readSerializable();		
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
		this.eventCode = ParcelableUtils.readInteger(in);
		// Booleans are carried as an int, 1 for true and 0 for false, to match writeToParcel.
		this.impacting = in.readInt() == 1;
		this.startTime = ParcelableUtils.readString(in);
		this.endTime = ParcelableUtils.readString(in);
		this.source = ParcelableUtils.readString(in);
		this.shortDescription = ParcelableUtils.readString(in);
		this.fullDescription = ParcelableUtils.readString(in);
		// readValue needs a class loader that can find the nested class's CREATOR, hence the class
		// loader of each expected type.
		this.delayImpact = (DelayImpact)in.readValue(DelayImpact.class.getClassLoader());
		this.community = (Community)in.readValue(Community.class.getClassLoader());
		this.head = (GeoPoint)in.readValue(GeoPoint.class.getClassLoader());
		
		// readArrayList keeps a list written as null as null
		this.tails = in.readArrayList(GeoPoint.class.getClassLoader());
		this.lastDetourPoints = in.readArrayList(GeoPoint.class.getClassLoader());
		
		this.parameterizedDescription = (ParameterizedDescription)in.readValue(ParameterizedDescription.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Must match the Parcel constructor field for field; distanceKM and the parsed Date caches
		// are not written.
		dest.writeLong(id);
		dest.writeInt(version);
		dest.writeInt(type);
		dest.writeSerializable(incidentType);
		dest.writeInt(severity);
		dest.writeSerializable(incidentSeverity);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		ParcelableUtils.writeInteger(dest, eventCode);
		dest.writeInt(impacting ? 1 : 0);
		ParcelableUtils.writeString(dest, startTime);
		ParcelableUtils.writeString(dest, endTime);
		ParcelableUtils.writeString(dest, source);
		ParcelableUtils.writeString(dest, shortDescription);
		ParcelableUtils.writeString(dest, fullDescription);
		dest.writeValue(delayImpact);
		dest.writeValue(community);
		dest.writeValue(head);
		
		dest.writeList(tails);
		dest.writeList(lastDetourPoints);
		dest.writeValue(parameterizedDescription);
	}

	/**
	 * Parcel uses this to rebuild single instances and arrays; createFromParcel hands off to the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<LegacyIncident> CREATOR = new Parcelable.Creator<LegacyIncident>()
	{
		public LegacyIncident createFromParcel(Parcel in)
		{
			return new LegacyIncident(in);
		}

		public LegacyIncident[] newArray(int size)
		{
			return new LegacyIncident[size];
		}
	};
	
	//endregion Parcelable
	
	//region Additional Internal Fields	
	
	private double distanceKM = Double.MIN_VALUE;
	
	/**
	 * distanceKM starts at Double.MIN_VALUE, the smallest positive double, not a negative number;
	 * it is not parceled, so a copy read from a Parcel returns to that starting value.
	 */
	@Override
	public final double getDistanceKM() 
	{
		return distanceKM;
	}
	
	@Override
	public final void setDistanceKM(double distance) 
	{
		distanceKM = distance;
	}
	
	//endregion Additional Internal Fields
	
	//region Overrides
	
	@Override
	public final long getId()
	{
		return this.id;
	}

	@Override
	public final int getVersion()
	{
		return this.version;
	}

	@Override
	public final IncidentType getType()
	{
		// An enum set by a constructor or read from a Parcel wins over the raw code; otherwise
		// valueOf resolves it once and the result is cached for later calls.
		if ( incidentType != null )
		{
			return incidentType;
		}
		else
		{
			incidentType = IncidentType.valueOf(type);
			
			return incidentType;
		}
	}
	
	@Override
	public final Integer getEventCode()
	{
		return this.eventCode;
	}

	@Override
	public final IncidentSeverity getSeverity()
	{
		// Same caching as getType, using the raw severity code.
		if ( incidentSeverity != null )
		{
			return incidentSeverity;
		}
		else
		{
			incidentSeverity = IncidentSeverity.valueOf(severity);
			
			return incidentSeverity;
		}
	}

	@Override
	public final double getLatitude()
	{
		return this.latitude;
	}

	@Override
	public final double getLongitude()
	{
		return this.longitude;
	}

	/**
	 * Returns whether the incident is known to impact traffic.
	 * 
	 * @return True if incident is known to impact traffic.
	 */
	@Override
	public final boolean isImpacting()
	{
		return this.impacting;
	}

	@Override
	public Date getStartTime()
	{
		// Parsing happens only while no Date is cached; a failed parse leaves the cache null, so
		// each later call tries the parse again and returns null again.
		if ( startTimeDate == null )
		{
			try
			{
				startTimeDate = JalterenDateUtils.getDateFromString(startTime);
			}
			catch(ParseException ignored) 
			{
				// if date can't be parsed, leave startTimeDate null
			}
		}
		
		return startTimeDate;
	}

	@Override
	public Date getEndTime()
	{
		// Same lazy parse as getStartTime, applied to the end time string.
		if ( endTimeDate == null )
		{
			try
			{
				endTimeDate = JalterenDateUtils.getDateFromString(endTime);
			}
			catch(ParseException ignored) 
			{
				// if date can't be parsed, leave endTimeDate null
			}
		}
		
		return endTimeDate;
	}

	@Override
	public final String getShortDescription()
	{
		return this.shortDescription;
	}

	@Override
	public final String getFullDescription()
	{
		return this.fullDescription;
	}

	@Override
	public final Incident.ParameterizedDescription getParameterizedDescription()
	{
		return this.parameterizedDescription;
	}

	@Override
	public final Incident.DelayImpact getDelayImpact()
	{
		return this.delayImpact;
	}

	@Override
	public final GeoPoint getHead()
	{
		return this.head;
	}

	@Override
	public final List<GeoPoint> getTails()
	{
		// Returns a read-only view over the stored list, not a copy; a null list stays null.
		return tails != null ? Collections.unmodifiableList(tails) : null;
	}

	@Override
	public final List<GeoPoint> getLastDetourPoints()
	{
		return lastDetourPoints != null ? Collections.unmodifiableList(lastDetourPoints) : null;
	}

	@Override
	public final String getSource()
	{
		return this.source;
	}
	
	@Override
	public final Incident.Community getCommunity()
	{
		return this.community;
	}
	
	//endregion Overrides

	//region Nested Models

	public static final class DelayImpact extends Incident.DelayImpact
	{
		@c(a = "fromTypicalMinutes")
		private double typicalMinutes;
		
		@c(a = "fromFreeFlowMinutes")
		private double freeFlowMinutes;
		
		@c(a = "distance")
		private double distance;
		
		@c(a = "abnormal")
		private boolean abnormal;
		
		public DelayImpact()
		{
		}

		/**
		 * Set here or by the private Parcel constructor; there are no setters, so the values are
		 * fixed after construction.
		 */
		public DelayImpact(double typicalMinutes, double freeFlowMinutes, double distance, boolean abnormal)
		{
			super();
			this.typicalMinutes = typicalMinutes;
			this.freeFlowMinutes = freeFlowMinutes;
			this.distance = distance;
			this.abnormal = abnormal;
		}
		
		//region Parcelable 
			
		private DelayImpact(Parcel in)
		{
			// Order matches writeToParcel: typical minutes, free-flow minutes, distance, then
			// abnormal as 1 or 0.
			this.typicalMinutes = in.readDouble();
			this.freeFlowMinutes = in.readDouble();
			this.distance = in.readDouble();
			this.abnormal = in.readInt() == 1;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeDouble(typicalMinutes);
			dest.writeDouble(freeFlowMinutes);
			dest.writeDouble(distance);
			dest.writeInt(abnormal ? 1 : 0);
		}

		/**
		 * The Parcel constructor is private, so this CREATOR, reached through readValue in the
		 * outer class, is the only way to build one from a Parcel.
		 */
		public static final Parcelable.Creator<DelayImpact> CREATOR = new Parcelable.Creator<DelayImpact>()
		{
			public DelayImpact createFromParcel(Parcel in)
			{
				return new DelayImpact(in);
			}

			public DelayImpact[] newArray(int size)
			{
				return new DelayImpact[size];
			}
		};
		
		//endregion Parcelable
		
		//region Overrides
		
		@Override
		public final double getTypicalMinutes()
		{
			return typicalMinutes;
		}
		
		@Override
		public final double getFreeFlowMinutes()
		{
			return freeFlowMinutes;
		}
		
		@Override
		public final double getDistance()
		{
			return distance;
		}
		
		@Override
		public final boolean isAbnormal()
		{
			return abnormal;
		}
		
		// endregion Overrides
	}
		
	/**
	 * Holds the structured parts of an incident description, with the two crossroads kept as
	 * CrossRoad objects that the name and TMC getters unpack.
	 */
	public static final class ParameterizedDescription extends Incident.ParameterizedDescription
	{
		@c(a = "eventCode") 
		private int eventCode;
		
		@c(a = "eventText")
		private String eventText;
		
		@c(a = "roadName")
		private String roadName;
		
		@c(a = "direction")
		private String direction;
		
		@c(a = "fromLocation")
		private String fromLocation;
		
		@c(a = "toLocation")
		private String toLocation;
		
		@c(a = "crossroad1")
		private CrossRoad crossroad1;
		
		@c(a = "crossroad2")
		private CrossRoad crossroad2;
		
		@c(a = "position1")
		private String position1;
		
		@c(a = "position2")
		private String position2;
		public ParameterizedDescription()
		{
		}

		public ParameterizedDescription(int eventCode, String eventText, String roadName,
				String direction, String fromLocation, String toLocation,
				CrossRoad crossroad1, CrossRoad crossroad2, String position1,
				String position2)
		{
			super();
			this.eventCode = eventCode;
			this.eventText = eventText;
			this.roadName = roadName;
			this.direction = direction;
			this.fromLocation = fromLocation;
			this.toLocation = toLocation;
			this.crossroad1 = crossroad1;
			this.crossroad2 = crossroad2;
			this.position1 = position1;
			this.position2 = position2;
		}
		
		//region Parcelable
		
		private ParameterizedDescription(Parcel in)
		{
			// Strings use Parcel.readString directly, so null values come back as null; the
			// crossroads go through readValue and may be null as well.
			this.eventCode = in.readInt();
			this.eventText = in.readString();
			this.roadName = in.readString();
			this.direction = in.readString();
			this.fromLocation = in.readString();
			this.toLocation = in.readString();
			this.crossroad1 = (CrossRoad)in.readValue(CrossRoad.class.getClassLoader());
			this.crossroad2 = (CrossRoad)in.readValue(CrossRoad.class.getClassLoader());
			this.position1 = in.readString();
			this.position2 = in.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeInt(eventCode);
			dest.writeString(eventText);
			dest.writeString(roadName);
			dest.writeString(direction);
			dest.writeString(fromLocation);
			dest.writeString(toLocation);
			dest.writeValue(crossroad1);
			dest.writeValue(crossroad2);
			dest.writeString(position1);
			dest.writeString(position2);
		}

		public static final Parcelable.Creator<ParameterizedDescription> CREATOR = new Parcelable.Creator<ParameterizedDescription>()
		{
			public ParameterizedDescription createFromParcel(Parcel in)
			{
				return new ParameterizedDescription(in);
			}

			public ParameterizedDescription[] newArray(int size)
			{
				return new ParameterizedDescription[size];
			}
		};
		
		//endregion Parcelable
		
		//region Overrides
		
		@Override
		public final int getEventCode()
		{
			return eventCode;
		}
		
		@Override
		public final String getEventText()
		{
			return eventText;
		}
		
		@Override
		public final String getRoadName()
		{
			return roadName;
		}
		
		@Override
		public final String getDirection()
		{
			return direction;
		}
		
		@Override
		public final String getFromLocation()
		{
			return fromLocation;
		}
		
		@Override
		public final String getToLocation()
		{
			return toLocation;
		}
		
		@Override
		public final String getPosition1()
		{
			return position1;
		}
		
		@Override
		public final String getPosition2()
		{
			return position2;
		}
		
		@Override
		public final String getCrossroad1Name()
		{
			// A missing crossroad gives null for both its name and its TMC code, the same as a
			// CrossRoad whose two fields are null.
			return ((crossroad1 != null) ? crossroad1.getCrossRoadName() : null);	
		}
		
		@Override
		public final String getCrossroad1TmcCode()
		{
			return ((crossroad1 != null) ? crossroad1.getTmcCodeField() : null);	
		}
		
		@Override
		public final String getCrossroad2Name()
		{
			return ((crossroad2 != null) ? crossroad2.getCrossRoadName() : null);
		}

		@Override
		public final String getCrossroad2TmcCode()
		{
			return ((crossroad2 != null) ? crossroad2.getTmcCodeField() : null);
		}
		
		//endregion Overrides
		
	}
	
	/**
	 * Pairs an accuracy string with an optional Contributor and parcels both in a fixed order.
	 */
	public static final class Community extends Incident.Community
	{
		@c(a = "accuracy")
		private String accuracy;
		
		@c(a = "incidentContributor")
		private Contributor contributor;
		
		protected Community()
		{
		}
		
		/**
		 * Needs a non-null contributor on the source, because it is handed straight to the
		 * Contributor copy constructor, which calls its getters.
		 */
		protected Community(Incident.Community community)
		{
			this(community.getAccuracy(), new Contributor(community.getContributor()));
		}

		protected Community(String accuracy, Contributor contributor)
		{
			this.accuracy = accuracy;
			this.contributor = contributor;
		}
		
		//region Parcelable
		
		private Community(Parcel in)
		{
			// Same order as writeToParcel: accuracy first, then the contributor through readValue,
			// which gives null if null was written.
			this.accuracy = in.readString();
			this.contributor = (Contributor)in.readValue(Contributor.class.getClassLoader());
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeString(accuracy);
			dest.writeValue(contributor);
		}

		public static final Parcelable.Creator<Community> CREATOR = new Parcelable.Creator<Community>()
		{
			public Community createFromParcel(Parcel in)
			{
				return new Community(in);
			}

			public Community[] newArray(int size)
			{
				return new Community[size];
			}
		};
		
		//endregion Parcelable
		
		//region Overrides
		
		@Override
		public final String getAccuracy()
		{
			return accuracy;
		}
		
		@Override
		public final Contributor getContributor()
		{
			return contributor;
		}

		@Override
		protected final Community clone()
		{
			// The copy gets its own Contributor through the copy constructor, so it shares none
			// with this one; that step requires contributor to be non-null.
			return new Community(this);
		}
		
		//endregion Overrides
	}
	
	public static final class Contributor extends Incident.Contributor
	{
		@c(a = "displayName")
		private String name;
		
		@c(a = "trustLevel")
		private String trustLevel;
		
		@c(a = "isreporter")
		private boolean isReporter;
		
		/**
		 * Copies name, trust level and reporter flag from any Incident.Contributor; the argument
		 * must be non-null.
		 */
		protected Contributor(Incident.Contributor contributor) 
		{
			this(contributor.getName(), contributor.getTrustLevel(), contributor.isReporter());
		}

		protected Contributor(String name, String trustLevel, boolean isReporter) 
		{
			this.name = name;
			this.trustLevel = trustLevel;
			this.isReporter = isReporter;
		}
		
		//region Parcelable
		
		private Contributor(Parcel in)
		{
			this.name = in.readString();
			this.trustLevel = in.readString();
			// The reporter flag is carried as 1 or 0, matching writeToParcel.
			this.isReporter = in.readInt() == 1;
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
			dest.writeString(trustLevel);
			dest.writeInt(isReporter ? 1 : 0);
		}

		public static final Parcelable.Creator<Contributor> CREATOR = new Parcelable.Creator<Contributor>()
		{
			public Contributor createFromParcel(Parcel in)
			{
				return new Contributor(in);
			}

			public Contributor[] newArray(int size)
			{
				return new Contributor[size];
			}
		};

		//endregion Parcelable
		
		//region Overrides
		
		@Override
		public final String getName()
		{
			return name;
		}

		@Override
		public final String getTrustLevel()
		{
			return trustLevel;
		}

		@Override
		public final boolean isReporter()
		{
			return isReporter;
		}
		
		@Override
		protected final Contributor clone()
		{
			return new Contributor(this);
		}
		
		//endregion Overrides
	}
	
	/**
	 * Couples a crossroad name with a TMC code and gives it value equality over both fields.
	 */
	public static final class CrossRoad implements Parcelable
	{	
		@c(a = "value")
		private String crossRoadName;
		
		@c(a = "tmcCode")
		private String tmcCodeField;
		
		public CrossRoad()
		{
		}

		public CrossRoad(String crossRoadName, String tmcCodeField) 
		{
			this.crossRoadName = crossRoadName;
			this.tmcCodeField = tmcCodeField;
		}
		
		//region Parcelable
		
		public CrossRoad(Parcel in)
		{
			// The TMC code is read before the name, the reverse of the field declaration order, to
			// match writeToParcel; changing one side alone swaps the two values.
			this.tmcCodeField = in.readString();
			this.crossRoadName = in.readString();
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeString(tmcCodeField);
			dest.writeString(crossRoadName);
		}
		
		public static final Parcelable.Creator<CrossRoad> CREATOR = new Parcelable.Creator<CrossRoad>()
		{
			public CrossRoad createFromParcel(Parcel in)
			{
				return new CrossRoad(in);
			}

			public CrossRoad[] newArray(int size)
			{
				return new CrossRoad[size];
			}
		};
		
		//endregion Parcelable 
		
		//region Overrides
		
		public final String getCrossRoadName()
		{
			return crossRoadName;
		}
	
		public final String getTmcCodeField()
		{
			return tmcCodeField;
		}

		@Override
		public final int hashCode()
		{
			// Combines both fields with the multiplier 31, counting null as 0; with both fields
			// null the result is 31 * (31 * 1 + 0) + 0 = 961.
			final int prime = 31;
			int result = 1;
			
			result = prime * result + ((getCrossRoadName() == null) ? 0 : getCrossRoadName().hashCode());
			result = prime * result + ((getTmcCodeField() == null) ? 0 : getTmcCodeField().hashCode());
			
			return result;
		}

		@Override
		public final boolean equals(Object obj)
		{
			if (this == obj)
			{
				return true;
			}
			
			if (obj == null)
			{
				return false;
			}
			
			if (getClass() != obj.getClass())
			{
				return false;
			}
			
			CrossRoad other = (CrossRoad) obj;
			
			// Each field is compared null-safely: two nulls match, but a null and a value do not.
			if (getCrossRoadName() == null)
			{
				if (other.getCrossRoadName() != null)
				{
					return false;
				}
			}
			else if (!getCrossRoadName().equals(other.getCrossRoadName()))
			{
				return false;
			}
			
			if (getTmcCodeField() == null)
			{
				if (other.getTmcCodeField() != null)
				{
					return false;
				}
			}
			else if (!getTmcCodeField().equals(other.getTmcCodeField()))
			{
				return false;
			}
			
			return true;
		}
		
		//endregion Overrides
	}
	
	//endregion Nested Models
}
