/*
 * Shared consumer that calls onChanged on each badge listener it receives; BadgeManager uses it to
 * deliver its posted notifications.
 */
package com.samsung.android.app.spage.ui.settings.badge;

import java.util.function.Consumer;

final class ListenerConsumer<T> implements Consumer<BadgeManager.BadgeListener> {
    public static final ListenerConsumer INSTANCE = new ListenerConsumer();

    @Override
    public final void accept(BadgeManager.BadgeListener it) {
        it.onChanged();
    }
}
