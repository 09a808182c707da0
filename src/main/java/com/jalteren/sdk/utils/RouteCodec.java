/*
 * Packs a list of Locations into a short printable string and unpacks it again. Each point is
 * written as its change from the previous point in scaled whole-number latitude, longitude and,
 * optionally, getTime(). The string has no header, so encoder and decoder must agree on the
 * multiplier and on the time flag.
 */
package com.jalteren.sdk.utils;

import android.location.Location;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Attempts to encode a list of Locations into a string as compactly as possible.
 */
public final class RouteCodec {
	/**
	 * Decimal places kept when decoded coordinates are rounded.
	 */
	private static final int ROUNDING_SCALE = 6;
	/**
	 * Added to every 5-bit chunk to lift it into the printable character range.
	 */
	private static final int CHAR_OFFSET	= 63;
	private static final int NIBBLE			= 0x1F;
	private static final int SHIFT_5		= 5;
	public static final double E_5_MULTIPLIER = 1.0E-5;
	public static final double E_6_MULTIPLIER = 1.0E-6;
	public static final double E5_MULTIPLIER = 1.0E5;
	public static final double E6_MULTIPLIER = 1.0E6;
	
	/**
	 * Instantiates a new RouteCodec
	 */
	public RouteCodec() {
		
	}
	
	/**
	 * Uses a 1e6 multiplier with times included; pair it with the one-argument decode.
	 */
	public final String encode(List<Location> route) {
		return encode(route, E6_MULTIPLIER, true);
	}
	
	public final String encode(List<Location> route, double fixedPointMultiplier, boolean includeTime) {
		// Starting at zero means the first point is written as its full scaled value.
		long lastLatitude = 0;
		long lastLongitude = 0;
		long lastTimeSeconds = 0;
		
		StringBuffer buffer = new StringBuffer();
		
		for (Location location : route) {
			long currentLatitude = Math.round(location.getLatitude() * fixedPointMultiplier);
			long currentLongitude = Math.round(location.getLongitude() * fixedPointMultiplier);
			long currentTimeSeconds = location.getTime();
			
			long deltaTimeSeconds = currentTimeSeconds - lastTimeSeconds;
			long deltaLatitude = currentLatitude - lastLatitude;
			long deltaLongitude = currentLongitude - lastLongitude;
			
			encode(deltaLatitude, buffer);
			encode(deltaLongitude, buffer);
			if (includeTime) {
				encode(deltaTimeSeconds, buffer);
			}
			
			lastTimeSeconds = currentTimeSeconds;
			lastLongitude = currentLongitude;
			lastLatitude = currentLatitude;
		}
		
		return buffer.toString();
	}
	
	private void encode(long value, StringBuffer buffer) {
		// Folds the sign into the lowest bit, so 17 becomes 34 and -1 becomes 1.
		long shiftedValue = (value < 0) ? ~(value << 1) : (value << 1);
		// Writes the low 5-bit chunks first, setting 0x20 on every chunk but the last; 34 gives
		// 'a' (2 | 32, plus 63) then '@' (1 plus 63).
		while (shiftedValue >= 0x20) {
			buffer.append(Character.toChars((int)((0x20 | (shiftedValue & NIBBLE)) + CHAR_OFFSET)));
			shiftedValue >>= SHIFT_5;
		}
		
		buffer.append(Character.toChars((int)(shiftedValue + CHAR_OFFSET)));
	}
	
	public final List<Location> decode(String encodedRoute) {
		return decode(encodedRoute, E_6_MULTIPLIER, true);
	}
	
	/**
	 * Pass the reciprocal of the encoding multiplier, such as 1e-6 for 1e6; a string that ends
	 * inside a value makes charAt throw.
	 */
	public final List<Location> decode(String encodedRoute, double fixedPointMultiplier, boolean includesTime) {
		List<Location> locations = new ArrayList<Location>();
		long latitude = 0;
		long longitude = 0;
		long timeSeconds = 0;
		
		int position = 0;
		int length = encodedRoute.length();
		
		while (position < length) {
			int shift = 0;
			long nibble;
			// Starting at 1 and subtracting 64 per character cancels out: each continuation chunk
			// adds its bits plus 31 at its shift, and the 1, those 31s and the last chunk's minus
			// 1 sum to zero, so 'a@' decodes to 34 and then to 17.
			long result = 1;
			
			do {
				nibble = (encodedRoute.charAt(position++)) - CHAR_OFFSET - 1;
				result += (nibble << shift);
				shift += SHIFT_5;
			} while (nibble >= NIBBLE);
			
			latitude += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			
			shift = 0;
			result = 1;
			do {
				nibble = (encodedRoute.charAt(position++)) - CHAR_OFFSET - 1;
				result += (nibble << shift);
				shift += SHIFT_5;
			} while (nibble >= NIBBLE);
			
			longitude += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			
			Location location = new Location("codec");
			// Rounding to six places strips any floating-point noise left by the multiplication.
			double decodedLatitude = BigDecimal.valueOf(latitude * fixedPointMultiplier).setScale(ROUNDING_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
			double decodedLongitude = BigDecimal.valueOf(longitude * fixedPointMultiplier).setScale(ROUNDING_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
			
			location.setLatitude(decodedLatitude);
			location.setLongitude(decodedLongitude);
			
			if (includesTime) {
				shift = 0;
				result = 1;
				do {
					nibble = (encodedRoute.charAt(position++)) - CHAR_OFFSET - 1;
					result += (nibble << shift);
					shift += SHIFT_5;
				} while (nibble >= NIBBLE);
				
				timeSeconds += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
				
				long millis = timeSeconds;
				location.setTime(millis);
			}
			locations.add(location);
			
		}
		
		return locations;
	}
}
