/*
 * Defines two briefing-section events as constants of one interface: FirstImpression, a class with
 * a shared INSTANCE, and ScrolledToTop, an anonymous instance.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel;

public interface BriefingSectionEvent {

    public static final class FirstImpression implements BriefingSectionEvent {
        public String toString() {
            return "DailBriefingSectionFirstImpression";
        }

        /**
         * Any two FirstImpression objects are equal, even ones built through the public
         * constructor, and the constant hashCode keeps that consistent. ScrolledToTop has no
         * equals override, so it equals only itself.
         */
        public boolean equals(Object other) {
            return this == other || (other instanceof FirstImpression);
        }

        public int hashCode() {
            return -1662374801;
        }

        public FirstImpression() {
        }

        public static final FirstImpression INSTANCE = new FirstImpression();
    }

    /**
     * The list came to rest at its top on the daily briefing.
     */
    BriefingSectionEvent ScrolledToTop = new BriefingSectionEvent() {
        public String toString() {
            return "DailyBriefingSectionScrolledToTop";
        }
    };
}
