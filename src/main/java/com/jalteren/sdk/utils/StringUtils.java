/*
 * String helpers for checking email syntax, trimming chosen characters from both ends, and cutting
 * strings to a maximum length.
 */
package com.jalteren.sdk.utils;

import android.util.Patterns;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {
	
	private StringUtils() throws InstantiationException
	{
	    throw new InstantiationException("Instances of this type are forbidden.");
	}
	
	/**
	 * The value is trimmed before matching, so surrounding spaces do not fail it; a null value
	 * throws.
	 */
	public static boolean isValidEmail(String value) {
		Pattern pattern = Patterns.EMAIL_ADDRESS;
		Matcher matcher = pattern.matcher(value.trim());
		return matcher.matches();
	}
	
	public static String trimCharacters(String source, char[] characters)
	{
		return trimCharacters(source, characters, false);
	}
	
	public static String trimCharacters(String source, char[] characters, boolean trimWhitespace)
	{
		String result = source;
		// With no characters to strip and whitespace off, the source comes back unchanged.
		if ((trimWhitespace || (characters != null && characters.length != 0)))
		{
			Set<Character> characterSet = null;
			if (characters == null)
			{
				characterSet = new HashSet<Character>(0); // Empty set
			}
			else
			{
				characterSet = new HashSet<Character>(characters.length);
				for (char c : characters)
				{
					characterSet.add(c);
				}
			}
			result = trimCharacters(source, characterSet, trimWhitespace);
		}
		return result;
	}
	
	public static String trimCharacters(String source, Set<Character> characters)
	{
		return trimCharacters(source, characters, false);
	}
	
	/**
	 * Scans inward from each end until it meets a character outside the set (and not whitespace
	 * when enabled); "xxabx" with {x} gives "ab", and a string made only of trimmed characters
	 * gives "".
	 */
	public static String trimCharacters(String source, Set<Character> characterSet, boolean trimWhitespace)
	{
		String result = source;
		int startIndex, endIndex;
		final String SPACE_CHARACTER = " ";
		char currentCharacter;

		// A null source is returned as null.
		if ((source != null) && (trimWhitespace || (characterSet != null && characterSet.size() != 0)))
		{
			if (characterSet == null)
			{
				characterSet = new HashSet<Character>(0);
			}
			else
			{
				if (!(characterSet instanceof HashSet<?>))
				{
					characterSet = new HashSet<Character>(characterSet);
				}
			}

			endIndex = source.length() - 1;

			// Trim from the front
			for (startIndex = 0; startIndex <= endIndex; startIndex++)
			{
				currentCharacter = source.charAt(startIndex);
				// Whitespace here means any char not above the space, so tabs, newlines and other
				// control characters count.
				if (!(characterSet.contains(currentCharacter) || (trimWhitespace && (SPACE_CHARACTER.compareTo(String.valueOf(currentCharacter)) >= 0))))
				{
					break;
				}
			}

			// Trim from the back
			for (; endIndex >= startIndex; endIndex--)
			{
				currentCharacter = source.charAt(endIndex);
				if (!(characterSet.contains(currentCharacter) || (trimWhitespace && (SPACE_CHARACTER.compareTo(String.valueOf(currentCharacter)) >= 0))))
				{
					break;
				}
			}

			result = source.substring(startIndex, endIndex + 1);
		}

		return result;
	}

	/**
	 * A negative length or a string already short enough returns s as is; "hello" with 3 gives
	 * "hel".
	 */
	public static String truncate(String s, int length)
	{
		return (s == null || length < 0 || s.length() <= length) ? s : s.substring(0, length);
	}
}
