/*
 * Contract that returns the current media page entity and, separately, its identifier string.
 */
package com.samsung.android.app.spage.news.domain.homelauncher.repository;

import com.samsung.android.app.spage.news.domain.homelauncher.entity.mediapage.MediaPageEntity;

public interface MediaPageRepository {
   MediaPageEntity getMediaPage();

   String getMediaPageId();
}
