/*
 * Turns ContentResolver change notifications for one content Uri into a stream of java.net.URI
 * values. A subscriber's arrival registers an observer, and unsubscribing removes that observer.
 */
package de.caldetix.yana.internal.models.schematic;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

import de.caldetix.yana.internal.utils.Preconditions;

import java.net.URI;

import rx.c_2;
import rx.i.e;
import rx.i_2;

/**
 * Observable for a ContentProvider
 */
final class RxContentObserver {

    /**
     * Both arguments are null-checked at once, before anyone subscribes.
     */
    static c_2<URI> getChangedContentStream(
            final ContentResolver contentResolver,
            final Uri contentUri) {
        return c_2
                .a(new OnSubscribeChangedContent(Preconditions.get(contentResolver), Preconditions.get(contentUri)));
    }

    private RxContentObserver() {
    }

    /**
     * Each subscription gets its own ContentObserver, so several subscribers register separately.
     */
    static final class OnSubscribeChangedContent implements c_2.a_2<URI> {

        private final ContentResolver mResolver;
        private final Uri mContentUri;

        OnSubscribeChangedContent(final ContentResolver resolver, final Uri uri) {
            mResolver = resolver;
            mContentUri = uri;
        }

        @Override
        public void call(final i_2<? super URI> subscriber) {
            if (!subscriber.isUnsubscribed()) {
                try {
                    // With no Handler, onChange is not posted to a Looper.
                    final ContentObserver contentObserver = new ContentObserver(null) {
                        @Override
                        public void onChange(boolean selfChange, final Uri uri) {
                            super.onChange(selfChange, uri);

                            if (!subscriber.isUnsubscribed()) {
                                try {
                                    // Converts the Android Uri through its string form; a string
                                    // that URI.create rejects goes to onError instead of escaping
                                    // the callback.
                                    subscriber.onNext(URI.create(uri.toString()));
                                } catch (RuntimeException throwable) {
                                    subscriber.onError(throwable);
                                }
                            }
                        }
                    };
                    // The true flag also reports changes to Uris below mContentUri.
                    mResolver.registerContentObserver(mContentUri, true, contentObserver);
                    // Ties unregistration to unsubscribe; without it the observer would keep
                    // receiving changes after the subscriber is gone.
                    subscriber.add(e.a(new rx.c.a_2() {
                        @Override
                        public void call() {
                            mResolver.unregisterContentObserver(contentObserver);
                        }
                    }));
                } catch (RuntimeException throwable) {
                    subscriber.onError(throwable);
                }
            }
        }
    }
}
