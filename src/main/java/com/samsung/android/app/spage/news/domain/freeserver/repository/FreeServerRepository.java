/*
 * Contract that supplies a server key and a server URL as strings.
 */
package com.samsung.android.app.spage.news.domain.freeserver.repository;

public interface FreeServerRepository {
   String getServerKey();

   String getServerUrl();
}
