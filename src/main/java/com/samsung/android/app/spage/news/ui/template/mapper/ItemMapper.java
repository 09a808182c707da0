/*
 * Declares a final class with no fields or methods of its own.
 */
package com.samsung.android.app.spage.news.ui.template.mapper;

public final class ItemMapper {
}
