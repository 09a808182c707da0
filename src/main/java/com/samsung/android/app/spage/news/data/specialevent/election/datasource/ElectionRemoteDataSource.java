package com.samsung.android.app.spage.news.data.specialevent.election.datasource;

import java.util.Map;

import kotlin.coroutines.Continuation;

public interface ElectionRemoteDataSource {

    /**
     * District type and id are boxed Integers, so either may be null. Coordinates are passed as
     * strings.
     */
    Object fetchActs(String category, String language, Integer districtType, Integer districtId,
                     String cityName, String latitude, String longitude,
                     String edition,
                     Continuation continuation);

    Object fetchResults(int actId, int type, String aposId, String category, int offset, Map queryParams,
                        Continuation continuation);

    Object fetchResultsWithApos(int actId, Map aposMap,
                                Continuation continuation);
}
