package com.samsung.android.app.spage.news.domain.newsprovider.repository;

import com.samsung.android.app.spage.news.domain.newsprovider.entity.WeatherNewsRequest;

import kotlin.coroutines.Continuation;

/**
 * Both calls suspend through the Continuation, and save and delete take the same request type.
 */
public interface NewsProviderRepository {
    Object deleteProvider(WeatherNewsRequest weatherNewsRequest, Continuation continuation);

    Object saveProvider(WeatherNewsRequest weatherNewsRequest, Continuation continuation);
}
