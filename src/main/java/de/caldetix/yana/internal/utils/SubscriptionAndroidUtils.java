/*
 * Binds value streams to Android views. Each subscribe method hands a view setter to
 * subscribeOnUi, which passes the stream through getUiObservable and subscribes with that setter
 * plus an error handler that calls a_2.b with the error and a fixed message. The resulting j is
 * returned to the caller, and isInProgress reports whether it has not yet been unsubscribed.
 */
package de.caldetix.yana.internal.utils;

import android.view.View;
import android.widget.TextView;

import d.a.a_2;

import de.caldetix.yana.internal.utils.option.Option;

import rx.c.b_2;
import rx.c_2;
import rx.j;

import static de.caldetix.yana.internal.utils.Preconditions.checkNotNull;

public final class SubscriptionAndroidUtils {
    private SubscriptionAndroidUtils() {
    }

    public static j subscribeTextView(
            final c_2<String> observable,
            final TextView textView) {
        checkNotNull(observable, "Observable cannot be null.");
        checkNotNull(textView, "Text View cannot be null.");

        return subscribeOnUi(observable, textView::setText);
    }

    public static j subscribeEnableView(
            final c_2<Boolean> observable,
            final View view) {
        checkNotNull(observable, "Observable cannot be null.");
        checkNotNull(view, "View cannot be null.");

        return subscribeOnUi(observable, view::setEnabled);
    }

    public static j subscribeIsVisible(
            final c_2<Boolean> observable,
            final View view) {
        checkNotNull(observable, "Observable cannot be null.");
        checkNotNull(view, "View cannot be null.");

        // True maps to VISIBLE and false to GONE, so a hidden view also gives up its layout space
        // instead of only turning invisible.
        return subscribeOnUi(
            observable, isVisible -> view.setVisibility(isVisible ?
                View.VISIBLE :
                View.GONE));
    }

    /**
     * A null subscription counts as not in progress; otherwise it stays in progress until
     * isUnsubscribed reports true.
     */
    public static boolean isInProgress(final j subscription) {
        return Option.ofObj(subscription)
                .match(
                    s -> !subscription.isUnsubscribed(),
                    () -> false);
    }

    private static <T> j subscribeOnUi(
            final c_2<T> observable,
            final b_2<? super T> action) {
        return getUiObservable(observable)
                .a(action, e -> a_2.b(e, "Unable subscribe on UI thread"));
    }

    static <T> c_2<T> getUiObservable(final c_2<T> observable) {
        return observable
                .e()
                .a(rx.a.b.a_2.a());
    }
}
