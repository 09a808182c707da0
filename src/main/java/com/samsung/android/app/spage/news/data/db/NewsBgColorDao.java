/*
 * Declares storage for news background colours: a suspending batch insert that returns row ids,
 * and a Flow watching one entry by URL and type.
 */
package com.samsung.android.app.spage.news.data.db;

import com.samsung.android.app.spage.news.domain.color.entity.NewsBgColorEntity;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface NewsBgColorDao {
    Object insertColors(NewsBgColorEntity[] newsBgColorEntities, Continuation<? super List<Long>> continuation);

    Flow<NewsBgColorEntity> observeColor(String imageUrl, int type);
}
