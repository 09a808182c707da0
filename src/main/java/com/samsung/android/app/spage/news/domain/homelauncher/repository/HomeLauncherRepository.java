/*
 * Contract for launcher and package queries, plus recording an event made of two strings and three
 * ints.
 */
package com.samsung.android.app.spage.news.domain.homelauncher.repository;

public interface HomeLauncherRepository {
   boolean isLauncherDefault();

   boolean isPackageInstalled(String packageName);

   void recordEvent(String first, String second, int firstValue, int secondValue, int thirdValue);
}
