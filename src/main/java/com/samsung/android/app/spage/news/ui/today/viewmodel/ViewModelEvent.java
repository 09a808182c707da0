package com.samsung.android.app.spage.news.ui.today.viewmodel;

/**
 * Events for the today view model. Each one is stateless: equals accepts any instance of the same
 * class and hashCode is a fixed constant, so comparisons still hold even when the public
 * constructors create extra instances.
 */
public interface ViewModelEvent {

    public static final class PullToRefresh implements ViewModelEvent {
        public String toString() {
            return "PullToRefresh";
        }

        /**
         * equals and the constant hashCode must change together; giving this class a field would
         * require updating both.
         */
        public boolean equals(Object other) {
            return this == other || (other instanceof PullToRefresh);
        }

        public int hashCode() {
            return 1111267905;
        }

        public PullToRefresh() {
        }

        public static final PullToRefresh INSTANCE = new PullToRefresh();
    }

    public static final class TabReselected implements ViewModelEvent {
        public String toString() {
            return "TabReselected";
        }

        public boolean equals(Object other) {
            return this == other || (other instanceof TabReselected);
        }

        public int hashCode() {
            return 856097385;
        }

        public TabReselected() {
        }

        public static final TabReselected INSTANCE = new TabReselected();
    }

    public static final class SessionExpired implements ViewModelEvent {
        public String toString() {
            return "SessionExpired";
        }

        public boolean equals(Object other) {
            return this == other || (other instanceof SessionExpired);
        }

        public int hashCode() {
            return -212292279;
        }

        public SessionExpired() {
        }

        public static final SessionExpired INSTANCE = new SessionExpired();
    }

    public static final class UserConfiguredContentChanged implements ViewModelEvent {
        public String toString() {
            return "UserConfiguredContentChanged";
        }

        public boolean equals(Object other) {
            return this == other || (other instanceof UserConfiguredContentChanged);
        }

        public int hashCode() {
            return 739159262;
        }

        public UserConfiguredContentChanged() {
        }

        public static final UserConfiguredContentChanged INSTANCE = new UserConfiguredContentChanged();
    }
}
