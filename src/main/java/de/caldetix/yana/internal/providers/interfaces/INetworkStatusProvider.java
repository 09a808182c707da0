package de.caldetix.yana.internal.providers.interfaces;

import rx.Observable;

/**
 * Allows to check the network status and monitor it.
 */
public interface INetworkStatusProvider {

    /**
     * The Wi-Fi counterpart of isConnectedOnce, reporting whether Wi-Fi is connected.
     */
    Observable<Boolean> isWifiConnectedOnce();

    /**
     * Emits the connectivity status then completes.
     * @return The last network connection status.
     */
    Observable<Boolean> isConnectedOnce();

    /**
     * Allows to monitor the network status as a stream.
     * @return The observable of the network status.
     */
    Observable<Boolean> isConnectedOnceAndStream();
}
