/*
 * Lenient parsers that turn strings into numbers or booleans, returning null or a given default
 * instead of throwing when the text is empty or unreadable.
 */
package com.jalteren.sdk.utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class ValueConverter {
	private ValueConverter() throws InstantiationException {
		throw new InstantiationException("Instances of this type are forbidden.");
	}
	
	/**
	 * Matched after lower-casing, so "Yes" and "TRUE" both count.
	 */
	private static final Set<String> TRUE_SET = new HashSet<String>(Arrays.asList(new String[] {"1", "true", "yes"}));
	private static final Set<String> FALSE_SET = new HashSet<String>(Arrays.asList(new String[] {"0", "false", "no"}));
	
    /**
     * Null, empty, non-numeric or out-of-range text gives null; "2147483648" and " 5" both give
     * null, since parseInt does no trimming.
     */
    public static Integer tryParseInt(String target) {
        Integer result = null;
        
        if (!TextUtils.isEmpty(target)) {
            try {
            	result = Integer.parseInt(target);
            } catch(NumberFormatException e) { }
        }
        return result;
    }
    
    /**
     * Falls back to defaultValue whenever the one-argument form returns null.
     */
    public static int tryParseInt(String target, int defaultValue){
    	Integer result = tryParseInt(target);
    	if(result != null) {
    		return result;
    	}
    	
    	return defaultValue;
    }

    public static Double tryParseDouble(String target) {
        Double result = null;
        
        if (!TextUtils.isEmpty(target)) {
            try {
            	// Double.parseDouble trims whitespace and accepts forms such as "1e3" and "NaN".
            	result = Double.parseDouble(target);
            } catch(NumberFormatException e) { }
        }
        return result;
    }

    public static Float tryParseFloat(String target) {
        Float result = null;
        
        if (!TextUtils.isEmpty(target)) {
            // Like the double parse, this trims and accepts exponent forms.
            try {
            	result = Float.parseFloat(target);
            } catch(NumberFormatException e) { }
        }
        return result;
    }
    
    /**
     * Returns a boxed Float, though never null.
     */
    public static Float tryParseFloat(String target, float defaultValue){
    	Float result = tryParseFloat(target);
    	if(result != null)
    		return result.floatValue();
    	return defaultValue;
    }

    /**
     * Same rules as tryParseInt, over the long range.
     */
    public static Long tryParseLong(String target) {
        Long result = null;
        if (!TextUtils.isEmpty(target)) {
            try {
            	result = Long.parseLong(target);
            } catch(NumberFormatException e) { }
        }
        return result;
    }
    
    public static long tryParseLong(String target, long defaultValue){
    	Long result = tryParseLong(target);
    	if(result != null)
    		return result.longValue();
    	return defaultValue;
    }
    
    /**
     * Only exact matches after lower-casing count: "y" or " yes" give null, as does any text in
     * neither set.
     */
    public static Boolean tryParseBoolean(String target) {
        Boolean result = null;
        if (!TextUtils.isEmpty(target)) {
        	String key = target.toLowerCase(Locale.US);
            if (TRUE_SET.contains(key)) {
                result = true;
            } else if (FALSE_SET.contains(key)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Null from the lookup becomes defaultValue.
     */
    public static boolean tryParseBoolean(String target, boolean defaultValue) {
        Boolean result = tryParseBoolean(target);
        return (result != null) ? result : defaultValue;
    }
}
