/*
 * Exposes two string resource ids as non-final static int fields.
 */
package com.samsung.android.sdk.smp;

public abstract class ChannelNameIds {
    public static int chan_ntc = R.string.chan_ntc;
    public static int chan_mkt = R.string.chan_mkt;
}
