/*
 * Reports device connectivity through NetworkAndroidUtils, either as a single read or as a stream
 * that follows connectivity broadcasts. The stream registers one broadcast receiver per subscriber
 * on the held context and pushes a fresh connected flag on each broadcast; a callback added to the
 * subscriber unregisters that receiver.
 */
package de.caldetix.yana.internal.providers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import de.caldetix.yana.internal.providers.interfaces.INetworkStatusProvider;
import de.caldetix.yana.internal.utils.NetworkAndroidUtils;
import de.caldetix.yana.internal.utils.Preconditions;

import rx.c_2;
import rx.i.e;
import rx.i_2;

/**
 * NetworkStatusProvide provides the network status.
 */
public final class NetworkStatusProvider implements INetworkStatusProvider {

    private final Context mContext;

    /**
     * NetworkStatusProvider constructor.
     * @param context Context instance.
     */
    public NetworkStatusProvider(final Context context) {
        mContext = Preconditions.get(context);
    }

    @Override
    public c_2<Boolean> isConnectedOnceAndStream() {
        return c_2.a(new c_2.a_2<Boolean>() {
            @Override
            public void call(final i_2<? super Boolean> subscriber) {
                // Skips registration when the subscriber is already gone, so no receiver is left
                // registered for it.
                if (!subscriber.isUnsubscribed()) {
                    final IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

                    final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(final Context context, final Intent intent) {
                            // Broadcasts can still arrive between unsubscribing and unregistering,
                            // so a value is pushed only while the subscriber is still subscribed.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(getIsConnected(context));
                            }
                        }
                    };

                    mContext.registerReceiver(broadcastReceiver, filter);

                    // The added lambda unregisters this exact receiver; without it the context
                    // would keep delivering broadcasts for a subscriber that has left.
                    subscriber.add(e.a(() -> mContext.unregisterReceiver(broadcastReceiver)));
                }
            }
        })
        // Emit the current connection state first
        .c(getIsConnected(mContext))
        .e();
    }

    @Override
    public c_2<Boolean> isConnectedOnce() {
        // Unlike the initial value in isConnectedOnceAndStream, which is read when that method is
        // called, this state is read only when the lambda runs.
        return c_2.a(() -> {
            return getIsConnected(mContext);
        });
    }

    @Override
    public c_2<Boolean> isWifiConnectedOnce() {
        return c_2.a(() -> {
            return getIsConnectedWifi(mContext);
        });
    }

    private static boolean getIsConnected(final Context context) {
        return NetworkAndroidUtils.isConnected(context);
    }

    private static boolean getIsConnectedWifi(final Context context) {
        return NetworkAndroidUtils.isConnectedWifi(context);
    }
}
