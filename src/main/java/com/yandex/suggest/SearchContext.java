/*
 * A parcelable holder for one search query string.
 */
package com.yandex.suggest;

import android.os.Parcelable;

public interface SearchContext extends Parcelable {

	void setQuery(String query);

	String getQuery();

}
