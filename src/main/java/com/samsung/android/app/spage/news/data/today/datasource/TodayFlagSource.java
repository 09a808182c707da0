package com.samsung.android.app.spage.news.data.today.datasource;

import kotlinx.coroutines.flow.Flow;

/**
 * Flag source for Today section visibility.
 */
public interface TodayFlagSource {
    /**
     * Observes the Today flag value.
     */
    Flow<Boolean> observeFlag();

    /**
     * setFlag takes a boxed Boolean, so null can be passed; setFlagValue cannot.
     */
    void setFlag(Boolean value);

    void setFlagValue(boolean value);

    boolean isFlagSet();
}
