/*
 * Keeps a single User under the fixed key DEFAULT_KEY. Whatever Id would otherwise apply, getIdFor
 * and getUriForKey map every user and every key to that one Id and one content URI. The
 * constructor checks that key and writes User.NONE if nothing is there. getOnceAndStream reads
 * from that same key and turns an empty Option into User.NONE.
 */
package de.caldetix.yana.internal.models.stores;

import de.caldetix.yana.internal.beans.User;
import de.caldetix.yana.internal.models.Id;
import de.caldetix.yana.internal.models.contentproviders.IItemProvider;
import de.caldetix.yana.internal.models.stores.interfaces.ISingleItemStore;
import de.caldetix.yana.internal.providers.interfaces.ISchedulerProvider;
import de.caldetix.yana.internal.utils.option.Option;

import java.net.URI;

import rx.c_2;

class UserStore extends StoreBase<User> implements ISingleItemStore<User> {
    private static final String AUTHORITY = "de.caldetix.yana";

    private static final String IDENTIFIER = "user";

    private static final Id DEFAULT_KEY = Id.from(0);

    UserStore(
            final IItemProvider<User> userProvider,
            final ISchedulerProvider schedulerProvider) {

        super(userProvider, schedulerProvider);
        // This query, and the write that may follow, block the thread that constructs the store.
        queryBlocking(DEFAULT_KEY).ifNone(() -> {
            putBlocking(User.NONE);
        });
    }

    @Override
    public c_2<User> getOnceAndStream() {
        // The lambda casts each element to the raw Option type and supplies User.NONE when it is
        // empty, so an absent user shows up as User.NONE.
        return getOnceAndStream(DEFAULT_KEY).g(option -> ((Option) option).orDefault(() -> User.NONE));
    }

    @Override
    protected URI getUriForKey(final Id key) {
        return URI.create("content://" + AUTHORITY + "/" + IDENTIFIER);
    }

    @Override
    protected Id getIdFor(final User value) {
        // Every User, whatever its contents, is filed under DEFAULT_KEY, so getOnceAndStream reads
        // whatever was written there.
        return DEFAULT_KEY;
    }
}
