/*
 * Schedules or cancels the briefing alarm; implementations decide its timing.
 */
package com.samsung.android.app.spage.news.domain.briefing.repository;

public interface BriefingAlarmController {
    void cancelAlarm();

    void scheduleAlarm();
}
