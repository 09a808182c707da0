package com.jalteren.sdk.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalteren.sdk.proguard.KeepImplementations;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Utility functions for Parcelable types.
 */
public final class ParcelableUtils {
	
	/**
	 * Throws rather than only being private, so even reflective construction fails.
	 */
	private ParcelableUtils() throws InstantiationException {
		throw new InstantiationException("Instances of this type are forbidden.");
	}
	
	/**
	 * Writes a boolean value to a Parcel
	 * @param dest The Parcel to write to.
	 * @param b The value to write.
	 */
	public static void writeBoolean(Parcel dest, boolean b) {
		// Takes one byte; readBoolean treats any nonzero byte as true.
		dest.writeByte((b) ? (byte)1 : 0);
	}
	
	/**
	 * Reads a boolean value from a Parcel
	 * @param dest The Parcel to read from.
	 * @return The value read from the Parcel  
	 */
	public static boolean readBoolean(Parcel dest) {
		return (dest.readByte() != 0);
	}
	
	/**
	 * Writes a String to a Parcel. This method is null safe.
	 * @param dest The Parcel to write to.
	 * @param s The String to write.
	 */
	public static void writeString(Parcel dest, String s) {
		// Every null-safe writer here prefixes a presence byte, so each value must be read back by
		// the matching reader in the same order as written, or later fields shift.
		if (s != null) {
			writeBoolean(dest, true);
			dest.writeString(s);
		} else {
			writeBoolean(dest, false);
		}
	}
	
	/**
	 * Reads a String from a Parcel.
	 * @param dest The Parcel to read from.
	 * @return The String read from the Parcel.
	 */
	public static String readString(Parcel dest) {
		return readBoolean(dest) ? dest.readString() : null;
	}
	
	/**
	 * Writes an Integer to a Parcel. This method is null safe.
	 * @param dest The Parcel to write to.
	 * @param value The Integer to write.
	 */
	public static void writeInteger(Parcel dest, Integer value) {
		if (value != null) {
			writeBoolean(dest, true);
			// writeValue stores a type tag before the int, which is why readInteger must use
			// readValue rather than readInt.
			dest.writeValue(value);	
		} else {
			writeBoolean(dest, false);
		}
	}
	
	/**
	 * Reads an Integer from a Parcel.
	 * @param dest The Parcel to read from.
	 * @return The Integer read from the Parcel.
	 */
	public static Integer readInteger(Parcel dest) {
		return readBoolean(dest) ? (Integer)dest.readValue(Integer.class.getClassLoader()) : null;
	}
	
	/**
	 * Writes a Parcelable to a Parcel. This method is null safe.
	 * @param dest The Parcel to write to.
	 * @param parcelableFlags Additional flags about how the object should be written. May be 0.
	 * @param value The Parcelable to write.
	 */
	public static void writeParcelable(Parcel dest, int parcelableFlags, Parcelable value) {
		if (value != null) {
			writeBoolean(dest, true);
			// The matching readParcelable needs a loader that can resolve the class written here.
			dest.writeParcelable(value, parcelableFlags);
		} else {
			writeBoolean(dest, false);	
		}
	}
	
	/**
	 * Reads a Parcelable from a Parcel.
	 * @param dest The Parcel to read from.
	 * @param loader The ClassLoader used to instantiate the Parcelable. nullable.
	 * @return The Parcelable
	 */
	public static <T extends Parcelable> T readParcelable(Parcel dest, ClassLoader loader) {
		return readBoolean(dest) ? dest.<T>readParcelable(loader) : null;
	}
	
	/**
	 * Writes a List of Parcelables to a Parcel. This method is null safe.
	 * @param dest The Parcel to write to.
	 * @param list The List of Parcelables to write.
	 */
	public static void writeList(Parcel dest, List list) {
		if (list != null) {
			writeBoolean(dest, true);
			// An empty list writes a true flag and reads back as an empty list, unlike null.
			dest.writeList(list);
		} else {
			writeBoolean(dest, false);	
		}
	}
	
	/**
	 * Reads a List of Parcelables from a Parcel.
	 * @param dest The Parcel to read from.
	 * @param loader The ClassLoader used to instantiate elements in the List. nullable.
	 * @param listCreator A method of creating the List
	 * @return The List of Parcelables.
	 */
	public static List readList(Parcel dest, ClassLoader loader, IListCreator listCreator) {
		List resultList = null;
		if (readBoolean(dest)) {
			// The list is created only when the presence flag is true, so an absent list stays
			// null rather than empty.
			resultList = listCreator.createList();
			dest.readList(resultList, loader);
		}
		return resultList;
	}
	
	public static ArrayList readListIntoArrayList(Parcel dest, ClassLoader loader) {
		// The cast holds because the creator always builds an ArrayList; null comes back when a
		// null list was written.
		return (ArrayList)readList(dest, loader, new IListCreator() {
			@Override
			public <T extends Parcelable> List<T> createList() {
				return new ArrayList<T>();
			}
		});
	}
	
	public static LinkedList readListIntoLinkedList(Parcel dest, ClassLoader loader) {
		return (LinkedList)readList(dest, loader, new IListCreator() {
			@Override
			public <T extends Parcelable> List<T> createList() {
				return new LinkedList<T>();
			}
		});
	}

	/**
	 * Writes a List of Parcelables to a Parcel. This method is null safe.
	 * @param dest The Parcel to write to.
	 * @param list The List of Parcelables to write.
	 */
	public static <T extends Parcelable> void writeTypedList(Parcel dest, List<T> list) {
		if (list != null) {
			writeBoolean(dest, true);
			// Pairs only with readTypedList: no per-element class names are written, so the reader
			// needs the element's Creator.
			dest.writeTypedList(list);
		} else {
			writeBoolean(dest, false);	
		}
	}
	
	/**
	 * Reads a List of Parcelables from a Parcel.
	 * @param dest The Parcel to read from.
	 * @param listCreator A method of creating the List
	 * @return The List of Parcelables.
	 */
	public static <T extends Parcelable> List<T> readTypedList(Parcel dest, Parcelable.Creator<T> creator, IListCreator listCreator)
	{
		List<T> resultList = null;
		if (readBoolean(dest)) {
			resultList = listCreator.createList();
			dest.readTypedList(resultList, creator);
		}
		return resultList;
	}
	
	public static <T extends Parcelable> ArrayList<T> readTypedListIntoArrayList(Parcel dest, Parcelable.Creator<T> creator)
	{
		return (ArrayList<T>)readTypedList(dest, creator, new IListCreator() {
			@Override
			public <T2 extends Parcelable> List<T2> createList() {
				return new ArrayList<T2>();
			}
		});
	}
	
	public static <T extends Parcelable> LinkedList<T> readTypedListIntoLinkedList(Parcel dest, Parcelable.Creator<T> creator)
	{
		return (LinkedList<T>)readTypedList(dest, creator, new IListCreator() {
			@Override
			public <T2 extends Parcelable> List<T2> createList() {
				return new LinkedList<T2>();
			}
		});
	}
	
	@KeepImplementations
	public interface IListCreator {
		/**
		 * Returns a fresh, empty list for readList or readTypedList to fill.
		 */
		public <T extends Parcelable> List<T> createList();
	}

}
