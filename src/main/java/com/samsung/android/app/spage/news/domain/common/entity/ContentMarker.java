/*
 * Empty marker interface; implementing it tags a type without requiring any methods.
 */
package com.samsung.android.app.spage.news.domain.common.entity;

public interface ContentMarker {
}
