/*
 * Supplies current time readings from the system clock unless a delegate has been set, in which
 * case each reading is passed to it.
 */
package com.jalteren.sdk.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeVariant implements ITimeVariant {

	private static final ITimeVariant INSTANCE = new TimeVariant();
	private static ITimeVariant delegate;

	private TimeVariant() {
	}

	public static final ITimeVariant get() {
		return INSTANCE;
	}

	/**
	 * The delegate is static and shared by all callers; passing null goes back to the system
	 * clock.
	 */
	public static final void setDelegate(ITimeVariant delegate) {
		TimeVariant.delegate = delegate;
	}

	@Override
	public long getCurrentTimeMillis() {
		return delegate != null ? delegate.getCurrentTimeMillis() : System.currentTimeMillis();
	}
	
	@Override
	public long getCurrentTimeMillisUtc() {
		return delegate != null ? delegate.getCurrentTimeMillisUtc() : Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
	}

	@Override
	public Date getCurrentDate() {
		return delegate != null ? delegate.getCurrentDate() : new Date();
	}

}
