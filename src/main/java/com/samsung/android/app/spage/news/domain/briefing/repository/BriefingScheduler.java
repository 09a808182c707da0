package com.samsung.android.app.spage.news.domain.briefing.repository;

import com.samsung.android.app.spage.news.domain.briefing.model.BriefingType;

import kotlin.coroutines.Continuation;

public interface BriefingScheduler {
    Object cancelSchedule(Continuation continuation);

    Object loadSchedule(Continuation continuation);

    Object setScheduleIfNeed(boolean enabled, Continuation continuation);

    Object setScheduleIfNeed(BriefingType briefingType, boolean enabled, Continuation continuation);

    /**
     * Both entry points set enabled to true when its mask bit is set, so an omitted flag means
     * enabled.
     */
    public static abstract class DefaultImpls {
        public static Object setScheduleIfNeed$default(BriefingScheduler briefingScheduler, BriefingType briefingType, boolean enabled, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setScheduleIfNeed");
            }
            // Here enabled is the second parameter, so bit 2 flags it.
            if ((mask & 2) != 0) {
                enabled = true;
            }
            return briefingScheduler.setScheduleIfNeed(briefingType, enabled, continuation);
        }

        public static Object setScheduleIfNeed$default(BriefingScheduler briefingScheduler, boolean enabled, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setScheduleIfNeed");
            }
            // Here enabled is the first parameter, so bit 1 flags it.
            if ((mask & 1) != 0) {
                enabled = true;
            }
            return briefingScheduler.setScheduleIfNeed(enabled, continuation);
        }
    }
}
