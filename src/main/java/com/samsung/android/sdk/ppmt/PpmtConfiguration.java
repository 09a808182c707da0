package com.samsung.android.sdk.ppmt;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.common.Logger;
import com.samsung.android.sdk.ppmt.storage.PrefManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Static, process-wide SDK settings: the log level and the notification channel IDs stored through
 * PrefManager.
 */
public class PpmtConfiguration {

    private static final String logTag = PpmtConfiguration.class.getSimpleName();

    /**
     * Starts at 0 until setLogLevel is called; no range is checked.
     */
    private static int logLevel;

    /** @hide */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /** @hide */
    public static int getLogLevel() {
        return logLevel;
    }

    /**
     *
     * Set Notification channel ID on Android O.
     *
     * You need to pass the channel info of all the notices/marketing messages pushed when you setup relevant channel using {@link ChannelInfo.Builder}
     * If you pass the new channelInfo, the previously registered default notice/marketing channel is deleted.
     *
     * If this API is not used, the manager use the channel named ppmt_notice_cid/ppmt_marketing_cid.
     *
     * IllegalStateException will be thrown if you pass a notification channel that has not been created.
     * Therefore you need to create notification channel first.
     *
     */

    @TargetApi(26)
    public static void setNotifChannel2(Context context, ChannelInfo channelInfo) throws IllegalStateException{

        // Null arguments are rejected before the version check, so they throw on every API level.
        if (context == null) throw new NullPointerException("context is null");
        if (channelInfo == null) throw new NullPointerException("channelInfo is null");

        // Below API 26 the call does nothing: channels are neither checked nor stored.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            Map<ChannelInfo.Type, String> channels = channelInfo.getChannels();

            // Every channel is checked before anything is deleted or stored, so one missing
            // channel leaves all earlier settings untouched.
            for (ChannelInfo.Type channelType : channels.keySet()) {
                String channelId = channels.get(channelType);
                if (notificationManager.getNotificationChannel(channelId) == null) {
                    Logger.error(logTag, "channel - " + channelId + " is not created");
                    throw new IllegalStateException("Channel - " + channelId + " is not created. Channel must be created before setNotifChannel()");
                }
            }

            PrefManager pref = PrefManager.getInstance(context.getApplicationContext());

            // Preference keys are the Type ordinal plus one: Notice is 1, Marketing is 2.
            String existNoticeChannel = pref.getChannelId(ChannelInfo.Type.Notice.ordinal() + 1);
            String existMarketingChannel = pref.getChannelId(ChannelInfo.Type.Marketing.ordinal() + 1);

            // Only the default channel is deleted, and only when the new notice ID differs from
            // it; a custom ID stored earlier is kept. A null stored value deletes nothing.
            if ("ppmt_notice_cid".equals(existNoticeChannel) && !existNoticeChannel.equals(channelInfo.getChannelId(ChannelInfo.Type.Notice))) {
                notificationManager.deleteNotificationChannel(existNoticeChannel);
            }

            if ("ppmt_marketing_cid".equals(existMarketingChannel) && !existMarketingChannel.equals(channelInfo.getChannelId(ChannelInfo.Type.Marketing))) {
                notificationManager.deleteNotificationChannel(existMarketingChannel);
            }

            for (ChannelInfo.Type channelType : channels.keySet()) {
                pref.setChannelId(channelType.ordinal() + 1, channels.get(channelType));
            }

        }
    }

    /**
     * Channel information
     */
    @TargetApi(26)
    public static class ChannelInfo {

        private final Map<Type, String> channels;

        private ChannelInfo(Map<Type, String> channels) {
            this.channels = channels;
        }

        private Map<Type, String> getChannels() {return this.channels;}

        public String getChannelId(Type type) { return this.channels.get(type); }

        public static class Builder {

            private Map<Type, String> channels;

            /**
             *
             * To push Notice, you need to create a channel using NotificationManager on Android O
             * @param notice Notice channel ID
             * @param marketing Marketing channel ID
             */

            public Builder(String notice, String marketing) {
                if(TextUtils.isEmpty(notice) || TextUtils.isEmpty(marketing)) throw new NullPointerException("notice/marketing channelId is null");

                channels = new HashMap<>();
                channels.put(Type.Notice, notice);
                channels.put(Type.Marketing, marketing);
            }

            public ChannelInfo build() {
                return new ChannelInfo(channels);
            }
        }

        /**
         * Reordering these constants changes the preference key each one is stored under.
         */
        public enum Type {
            Notice,
            Marketing
        }
    }
}
