/*
 * Read-only access to age verification status, the age value and its AgeGroup.
 */
package com.samsung.android.app.spage.news.domain.age.repository;

import com.samsung.android.app.spage.news.domain.age.entity.AgeGroup;

public interface AgeRepository {
    boolean isAgeVerified();

    int getAge();

    AgeGroup getAgeGroup();
}
