package com.samsung.android.app.spage.news.domain.config.repository;

import com.samsung.android.app.spage.news.domain.config.entity.ClientVersionResponse;

import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface ConfigRepository {
    Flow observeConfig();

    ClientVersionResponse getClientVersion();

    Flow observeClientVersion();

    Object fetchConfigValue(String key, Continuation continuation);

    Object refreshConfig(boolean force, long intervalHours, Continuation continuation);

    public static abstract class DefaultImpls {
        /**
         * An omitted force becomes true, and an omitted intervalHours becomes five days.
         */
        public static Object refreshConfig$default(ConfigRepository configRepository, boolean force, long intervalHours, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: refreshConfig");
            }
            if ((mask & 1) != 0) {
                force = true;
            }
            if ((mask & 2) != 0) {
                // Five days converted to hours: 5 × 24 = 120.
                intervalHours = TimeUnit.DAYS.toHours(5L);
            }
            return configRepository.refreshConfig(force, intervalHours, continuation);
        }
    }
}
