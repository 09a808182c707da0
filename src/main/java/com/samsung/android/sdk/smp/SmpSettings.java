package com.samsung.android.sdk.smp;

import android.content.Context;

import androidx.core.util.Pair;

import com.samsung.android.sdk.smp.SmpExceptions.IllegalStateFailure;
import com.samsung.android.sdk.smp.common.util.Preconditions;
import com.samsung.android.sdk.smp.interfaceimpl.SmpInterfaceImpl;

import java.util.HashMap;
import java.util.Map;

public abstract class SmpSettings {
    /**
     * A static icon id shared by the whole process, read and written without synchronization.
     */
    public static int smallIconId;

    public static class ChannelConfig {
        public enum Channel {
            Notice, Marketing;
            /**
             * Returns a new array on each call, so callers may modify it.
             */
            public static Channel[] all() {
                return new Channel[]{Notice, Marketing};
            }
        }

        public final Map channels;

        public static class ChannelConfigBuilder {
            public Map channels;

            public ChannelConfigBuilder(String noticeChannelId, String marketingChannelId) {
                // Both channel ids are required; construction fails when either is null.
                Preconditions.checkAll(
                        new Pair<>("notice channelId", noticeChannelId),
                        new Pair<>("marketing channelId", marketingChannelId));

                channels = new HashMap<Channel, String>();
                channels.put(Channel.Notice, noticeChannelId);
                channels.put(Channel.Marketing, marketingChannelId);
            }
            public ChannelConfig build() {
                // The builder's map is handed over without copying, so later edits through the
                // builder's public field change the built config.
                return new ChannelConfig(channels);
            }
        }
        public ChannelConfig(Map channels) {
            this.channels = channels;
        }

        public final Map getChannels() {
            return this.channels;
        }

        public static Map channelsOf(ChannelConfig builder) {
            return builder.getChannels();
        }
    }

    /**
     * This method sets the small icon of the SMP notifications.
     * @param smallIconId the drawable resource id of the icon.
     */
    public static void setNotificationSmallIcon(int smallIconId) {
        // The country check runs before the icon id is stored or read.
        Preconditions.checkCountrySupported();

        SmpSettings.smallIconId = smallIconId;
    }

    /**
     * This method returns the small icon id set for the SMP notifications.
     */
    public static int getNotificationSmallIcon() {
        Preconditions.checkCountrySupported();

        return smallIconId;
    }

    /**
     * This method sets the SMP notification channel configuration.
     * @param context Application context
     * @param config channelInfo
     */
    public static void setChannelConfig(Context context, ChannelConfig config)
            throws IllegalStateFailure {
        Preconditions.checkAll(new Pair<>("context", context),
                new Pair<>("channelInfo", config));

        // The channel map reaches SmpInterfaceImpl exactly as built, with keys Notice and
        // Marketing.
        SmpInterfaceImpl.applyNotificationChannels(context.getApplicationContext(), ChannelConfig.channelsOf(config));
    }


    /**
     * This method stores the given notification color.
     * @param context Application context.
     * @param color the color of the SMP notifications.
     */
    public static void setNotificationColor(Context context, int color) {
        Preconditions.checkAll(new Pair<>("context", context));

        SmpInterfaceImpl.setNotificationColor(context.getApplicationContext(), color);
    }
}
