package com.jalteren.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.d;

import com.jalteren.sdk.CharsetConstants;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Various security helpers. 
 */
public class Security 
{
	private static final Logger logger = LoggerFactory.getLogger(Security.class);
	
	/**
	 * Throws so that reflective construction fails too.
	 */
	private Security() throws InstantiationException 
	{
	    throw new InstantiationException("Instances of this type are forbidden.");
	}
	
	/**
	 * Calculates the SHA1 string for the input source string.
	 * @param source Input string value.
	 * @return SHA1 string.
	 */
	public static String getSha1String(String source)
	{
		String result = null;

		try 
		{
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			byte[] sha1hash = md.digest(source.getBytes(CharsetConstants.CHARSET));
			// BigInteger drops leading zeros, so the hex is left-padded to 40 chars, two per byte
			// of the 20-byte digest.
			result = new BigInteger(1, sha1hash).toString(16);
		  
			while(result.length() < 40 )
			{
				result = "0" + result;
			}
		} 
		catch (Exception e) 
		{
			// Any failure, including a null source, yields null.
			e.getMessage();
			result = null;
		}
		return result;
	}

	/**
	 * Computes the cryptographic hash of the source string.
	 * @param source Input string.
	 * @return Hash string.
	 */
	public static String getHash(String source) 
	{
		String result = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			// Lower-casing with Locale.US first makes "ABC" and "abc" hash alike; unlike
			// getSha1String, a null source throws.
			byte byteData[] = md.digest(source.toLowerCase(Locale.US).getBytes(CharsetConstants.CHARSET));
			StringBuilder sb = new StringBuilder();
			for (byte b : byteData) 
			{
				// Masking keeps negative bytes to two hex digits.
				sb.append(String.format("%02x", b & 0xff));
			}

			result = sb.toString();
		} 
		catch (NoSuchAlgorithmException e) 
		{
		}
		return result;
	}
	
	/**
	 * Checks if the given app has a certain permission.
	 * @param context The application context.
	 * @param permission The permission to check for.
	 * @return Returns true if the app has the given permission.
	 */
	public static boolean hasPermission(Context context, String permission) {
		// A null context yields false without any lookup.
		return (context != null) ? (d.a(context, permission) == PackageManager.PERMISSION_GRANTED) : false;
	}
}
