package com.samsung.android.app.spage.cardfw.internalcpi.datasource.calendar;

/** An entry of the device's calendar, as ScheduleSource reads it. */
public final class ScheduleEntry {

    private ScheduleEntry() {
    }

    /** One calendar event: its id, title, start and end (milliseconds), all-day flag and place. */
    public static class ScheduleItem implements Cloneable {
        public final long id;
        public final String title;
        public final long startTime;
        public final long endTime;
        public final boolean allDay;
        public final String location;

        public ScheduleItem(long id, String title, long startTime, long endTime, boolean allDay, String location) {
            this.id = id;
            this.title = title;
            this.startTime = startTime;
            this.endTime = endTime;
            this.allDay = allDay;
            this.location = location;
        }

        @Override
        public ScheduleItem clone() throws CloneNotSupportedException {
            return (ScheduleItem) super.clone();
        }
    }
}
