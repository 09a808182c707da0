/*
 * Groups two enums, one listing feed locales and one listing response status values.
 */
package com.samsung.android.app.spage.card.linkedin.data;

public final class LinkedInContract {
	public enum FeedDataLocale {
		DEFAULT, FRENCH, GERMAN, PORTUGUESE_BRAZIL, ENGLISH_INDIA
	}
	
	public enum DataResponseStatus {
		SUCCESS, 
		FAIL, 
		TOKEN_FAIL, 
		ACCOUNT_NOT_CONNECTED
	}
}
