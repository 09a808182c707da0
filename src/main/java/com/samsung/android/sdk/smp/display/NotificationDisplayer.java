/*
 * Builds a marketing notification from a Bundle of message fields, posts it, and reports the
 * outcome through a DisplayResult. display checks the display id and calls createNotification.
 * createNotification validates the type and style pair, picks the small icon, and hands off to
 * buildNotification for content, style, action buttons and custom RemoteViews, then attaches the
 * click and delete PendingIntents. applyNotificationDefaults then sets flags, color, priority,
 * vibration and sound before NotificationManager.notify posts it. The static launchable flag is
 * written while click intents are built and read by display right after posting, so intent
 * creation must finish before that read.
 */
package com.samsung.android.sdk.smp.display;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.samsung.android.sdk.smp.LayoutIds;
import com.samsung.android.sdk.smp.SmpReceiver;
import com.samsung.android.sdk.smp.SmpSettings;
import com.samsung.android.sdk.smp.ViewIds;
import com.samsung.android.sdk.smp.common.constants.ContentConstants;
import com.samsung.android.sdk.smp.common.constants.PushEventType;
import com.samsung.android.sdk.smp.common.exception.ImageDecodeException;
import com.samsung.android.sdk.smp.common.exception.NotificationChannelException;
import com.samsung.android.sdk.smp.common.exception.SmpAuthException;
import com.samsung.android.sdk.smp.common.exception.SmpProtocolException;
import com.samsung.android.sdk.smp.common.exception.SmpRegistrationException;
import com.samsung.android.sdk.smp.common.exception.SmpServerException;
import com.samsung.android.sdk.smp.common.exception.SmpTimeoutException;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.util.BroadcastSender;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.PackageUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.SmpExceptions.IllegalStateFailure;
import com.samsung.android.sdk.smp.marketing.LandingIntentFactory;
import com.samsung.android.sdk.smp.marketing.MarketingAction;

import java.util.ArrayList;

/**
 * Methods called here without a receiver and not declared in this class, such as loadBitmap,
 * getChannelId, getBundleList and logBundle, come from DisplayType.
 */
public class NotificationDisplayer extends DisplayType {

    /**
     * Tag passed to every SmpLog call in this class.
     */
    public static final String TAG = "c";

    // Whether the last click intent is expected to open its landing page.
    public static boolean launchable;

    /**
     * Removes a posted notification by id rather than checking anything. Only a positive id with a
     * non-null context gets as far as cancel, so an id of 0 returns false without cancelling. The
     * result is true once the NotificationManager was obtained, whether or not a notification with
     * that id was showing.
     */
    @Override
    public boolean canDisplay(Context context, int displayid){
        SmpLog.debug(TAG, "clear notification in the noti bar. displayId : " + displayid);
        if (context == null || displayid <= 0) {
            return false;
        }

        // getSystemService can return null, in which case nothing is cancelled and false is
        // returned.
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(displayid);
            return true;
        } else{
            return false;
        }
    }

    /**
     * Reports every outcome through result instead of throwing. Exceptions and OutOfMemoryError
     * raised while building or posting become feedback events, so result must be non-null even
     * when params is null.
     */
    @Override
    public void display(Context context, Bundle params, DisplayResult result) {
        if (params == null) {
            SmpLog.error(TAG, "fail to display. data null");
            result.sendFeedback(context, PushEventType.CLIENT_INTERNAL_ERROR, null);
            return;
        }

        logBundle(params);

        // A missing key yields -1 and is rejected, while 0 passes this check.
        int displayid = params.getInt("displayid", -1);
        if (displayid < 0) {
            SmpLog.error(TAG, "fail to display. invalid displayid");
            result.sendFeedback(context, PushEventType.CLIENT_INTERNAL_ERROR, null);
            return;
        }

        // Never reassigned here, so handleSuccess receives true.
        boolean popupsDisplay = true;

        try {
            Notification n = createNotification(context, params, displayid);
            // Runs on the built Notification because it assigns its public fields directly,
            // replacing whatever flags the builder produced.
            applyNotificationDefaults(context, params, n);

            // A null manager makes notify throw NullPointerException, which the generic catch
            // reports as CLIENT_INTERNAL_ERROR.
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(displayid, n);

            String cause = null;

            // createNotification builds the content intent after the button intents, so this reads
            // the value left by the main click target rather than by any button.
            if (!launchable) {
                cause = "landing_page_may_not_launchable";
            }

            result.handleSuccess(context, cause, popupsDisplay);

            // The broadcast's ticker prefers content_title. For example, a banner message with no
            // content_title falls back to the ticker field.
            String ticker = params.getString("content_title");
            if (TextUtils.isEmpty(ticker)) {
                ticker = params.getString("ticker");
            }

            String text = params.getString("content_text", null);
            String[] link = params.getStringArray("link_uris");

            // Sent only after the post and handleSuccess have both completed without throwing.
            BroadcastSender.sendMarketingDisplay(
                    context,
                    "display",
                    "noti",
                    result.getMessageId(),
                    result.isFirstDisplay(),
                    ticker,
                    text,
                    link);

        } catch (NotificationChannelException e) {
            // Reached when the channel lookup times out in createNotificationBuilder.
            result.sendFeedback(context, PushEventType.PUSH_CHANNEL_NOT_CREATED, null);
        } catch (ImageDecodeException | OutOfMemoryError e) {
            SmpLog.error(TAG, e.toString());
            // OutOfMemoryError from decoding large images is reported the same way as a decode
            // failure, including the empty flipper image or period case in createViewFlipperViews.
            result.sendFeedback(context, PushEventType.CLIENT_INTERNAL_ERROR, "img_decode_fail");
        } catch (SmpAuthException e) {
            // Raised by getAppIconBitmap when the app's own icon cannot be loaded or converted.
            result.sendFeedback(context, PushEventType.CLIENT_INTERNAL_ERROR, "app_icon_not_found");
        } catch (SmpRegistrationException e) {
            // Raised by the layout id lookups when the device contents type equals "type3".
            result.sendFeedback(context, PushEventType.UNSUPPORTED_TYPE, null);
        } catch (SmpProtocolException e) {
            // The message travels with the feedback, for example "landing_page_error" from
            // createMarketingClickIntent.
            result.sendFeedback(context, PushEventType.CONTENTS_FILE_ERROR, e.getMessage());
        } catch (Exception e) {
            // Also catches SmpServerException, which every validation failure in this class
            // throws, so invalid data is reported as CLIENT_INTERNAL_ERROR.
            result.sendFeedback(context, PushEventType.CLIENT_INTERNAL_ERROR, null);
        }
    }

    /**
     * A missing channel_type is passed to getChannelId as -1, and a timeout there becomes
     * NotificationChannelException. The two-argument Notification.Builder constructor ties the
     * notification to that channel.
     */
    public final Notification.Builder createNotificationBuilder(Context context, Bundle params)
            throws NotificationChannelException {
        int channelType = params.getInt("channel_type", -1);
        String channelId;
        try {
            channelId = getChannelId(context, channelType);
        } catch (SmpTimeoutException e) {
            throw new NotificationChannelException();
        }
        return new Notification.Builder(context, channelId);
    }

    /**
     * Throws SmpServerException when the f_type and e_type pair is unsupported, when mid or ticker
     * is empty, or when there are no click_link bundles, since the content intent needs at least
     * one link.
     */
    public final Notification createNotification(Context context, Bundle params, int displayid)
            throws SmpAuthException, NotificationChannelException, ImageDecodeException, SmpServerException,
            SmpRegistrationException, SmpProtocolException {
        int f_type = params.getInt("f_type", -1);
        int e_type = params.getInt("e_type", -1);

        if (!ContentConstants.NotificationFields.isValidTypeAndStyle(f_type, e_type)) {
            SmpLog.error(TAG, "fail to get notification. not supported type");
            throw new SmpServerException();
        }

        String mid = params.getString("mid");
        String tickerText = params.getString("ticker");

        int smallIconId;

        try {
            // A positive configured small icon wins; otherwise the resource id comes from
            // getSmallIconResId. An IllegalStateFailure from either path is rethrown as
            // SmpServerException.
            if (SmpSettings.getNotificationSmallIcon() > 0 ) {
                smallIconId = SmpSettings.getNotificationSmallIcon();
            } else {
                smallIconId = getSmallIconResId(context);
            }

        } catch (IllegalStateFailure e) {
            SmpLog.error(TAG, "fail to get notification. IllegalStateException. " + e.toString());
            throw new SmpServerException();
        }

        String smallIconPath = params.getString("small_icon");

        ArrayList<Bundle> facts = getBundleList(params, "click_link");
        if (TextUtils.isEmpty(mid) || TextUtils.isEmpty(tickerText) || facts.size() == 0) {
            SmpLog.error(TAG, "fail to get notification. invalid data");
            throw new SmpServerException();
        }

        // Defaults to false and is passed unchanged to the content intent and to every button
        // intent.
        boolean isPLink = params.getBoolean("p_link", false);

        Notification n = buildNotification(context, f_type, e_type, smallIconId, smallIconPath, tickerText, params,
                displayid);

        // Attached after buildNotification, so the button PendingIntents already exist and this
        // call's write to launchable is the last one before display reads it.
        n.contentIntent = createContentPendingIntent(context, mid, displayid, isPLink, facts);

        n.deleteIntent = createDeleteIntent(context, mid, displayid);

        return n;
    }

    /**
     * Applies the steps in a fixed order: ticker and small icon, basic content for f_type 1, style
     * by e_type, group, buttons, then custom views and build. For example, f_type 2 with e_type 5
     * sets no title through the builder and uses a banner view collapsed with a flipper view
     * expanded.
     */
    public final Notification buildNotification(Context context, int f_type, int e_type, int smallIconId,
                                                String smallIconPath, String tickerText, Bundle params,
                                                int displayid)
            throws SmpAuthException, NotificationChannelException, ImageDecodeException, SmpServerException,
            SmpRegistrationException, SmpProtocolException {
        Notification.Builder builder = createNotificationBuilder(context, params);

        // applyNotificationDefaults later replaces the flags wholesale, so the flag outcome is
        // decided there and not here.
        builder.setOngoing(false).setTicker(tickerText);

        // A small_icon path takes priority over the resource id, and a failed decode in loadBitmap
        // aborts with ImageDecodeException.
        if (!TextUtils.isEmpty(smallIconPath)) {
            Bitmap smallIcon = loadBitmap(smallIconPath);
            builder.setSmallIcon(Icon.createWithBitmap(smallIcon));
        }
        else {
            builder.setSmallIcon(smallIconId);
        }

        // With f_type 1 and e_type 2 or 4, applyBasicContent runs twice, because the style methods
        // call it again and set the same title and text.
        if (f_type == 1) {
            applyBasicContent(context, builder, params);
        }

        // Only 2 and 4 set a platform style here. e_type 5 is rendered later by
        // createExpandedViews, and any other value leaves the default template.
        switch (e_type) {
            case 2:
                applyBigPictureStyle(context, builder, params);
                break;

            case 4:
                applyBigTextStyle(context, builder, params);
                break;

            default:
                break;
        }

        // The group comes from preferences, and a null or empty value leaves the notification
        // ungrouped.
        String group = getNotificationGroup(context);
        if (!TextUtils.isEmpty(group)) {
            builder.setGroup(group);
        }

        addActions(builder, params, displayid, context);

        // Either view may be null, in which case the standard template for that state is kept.
        RemoteViews custom_rv = createCustomContentViews(context, f_type, params);

        RemoteViews big_rv = createExpandedViews(context, e_type, params);

        return applyCustomViews(builder, custom_rv, big_rv);
    }

    /**
     * Adds one action per button bundle found under noti_button0 to noti_button2, each with its
     * own click links. The button index is passed so the pre-S path can choose a button-specific
     * broadcast action.
     */
    public final void addActions(Notification.Builder builder, Bundle params, int displayid, Context context)
            throws SmpServerException, SmpProtocolException {
        String mid = params.getString("mid");

        ArrayList<Bundle> buttons = getButtonBundles(params, "noti_button");

        boolean isPLink = params.getBoolean("p_link", false);

        for (int i = 0; i < buttons.size(); i++) {
            Bundle button = buttons.get(i);
            String title = button.getString("title");

            // The button bundle is looked up again by index. getButtonBundles stops at the first
            // gap, so index i here refers to the same bundle. For example, noti_button0 and
            // noti_button1 present with noti_button2 absent gives two actions with indexes 0 and
            // 1.
            ArrayList<Bundle> fact = getClickLinkBundles(params, "noti_button", i);

            PendingIntent pi = createClickPendingIntent(mid, i, fact, displayid, context, isPLink);

            // Actions carry no icon, and a missing title stays null.
            builder.addAction(new Notification.Action.Builder(null, title, pi).build());
        }
    }

    /**
     * Sets only the views that exist, and calling build here makes this the final step on the
     * builder.
     */
    public final Notification applyCustomViews(Notification.Builder builder, RemoteViews custom_rv, RemoteViews big_rv) {
        if (custom_rv != null) {
            builder.setCustomContentView(custom_rv);
        }

        if (big_rv != null) {
            builder.setCustomBigContentView(big_rv);
        }

        return builder.build();
    }

    /**
     * f_type 2 gives a banner and f_type 3 a collapsed flipper read from the f_ keys; f_type 1 and
     * any other value return null.
     */
    public final RemoteViews createCustomContentViews(Context context, int f_type, Bundle params)
            throws ImageDecodeException, SmpServerException, SmpRegistrationException {
        RemoteViews rv = null;

        switch (f_type) {
            case 2:
                rv = createBannerViews(context, params);
                break;

            case 3:
                rv = createViewFlipperViews(context, params, false);
                break;

            default:
                break;
        }
        return rv;
    }

    /**
     * Only a null banner path is rejected here; an empty one goes on to loadBitmap. The image
     * fills the banner_icon view of a layout chosen by the device contents type.
     */
    public final RemoteViews createBannerViews(Context context, Bundle params)
            throws ImageDecodeException, SmpServerException, SmpRegistrationException {
        String bannerPath = params.getString("banner");
        if (bannerPath == null) {
            SmpLog.error(TAG, "fail to make notification. banner path null");
            throw new SmpServerException();
        }

        Bitmap bannerBitmap = loadBitmap(bannerPath);

        RemoteViews rv = new RemoteViews(context.getPackageName(), getBannerLayoutId(context));
        rv.setImageViewBitmap(ViewIds.banner_icon, bannerBitmap);

        return rv;
    }

    /**
     * isExpanded selects the key family: false reads f_flip_path, f_flip_period and f_flip_anim,
     * while true reads the matching e_ keys.
     */
    public final RemoteViews createViewFlipperViews(Context context, Bundle params, boolean isExpanded)
            throws ImageDecodeException, SmpServerException, SmpRegistrationException {
        ArrayList<String> paths = params.getStringArrayList(isExpanded ? "e_flip_path" : "f_flip_path");
        if (paths == null) {
            SmpLog.error(TAG, "fail to make notification. flipper paths null");
            throw new SmpServerException();
        }

        ArrayList<Bitmap> images = loadBitmaps(paths);

        // getInt without a default returns 0 for a missing key, so an absent period fails the
        // period <= 0 check. An empty image list fails the same check and is reported as a decode
        // error.
        int period = (isExpanded ? params.getInt("e_flip_period") : params.getInt("f_flip_period"));
        if (period <= 0 || images.size() <= 0) {
            SmpLog.error(TAG, "fail to make notification. invalid flipper period, images");
            throw new ImageDecodeException();
        }

        // A missing or unknown animation value maps to the plain flipper view.
        int anim = (isExpanded ? params.getInt("e_flip_anim", 0) : params.getInt("f_flip_anim", 0));
        int viewflipper = getFlipperAnimViewId(anim);

        // The flipper layout holds one flipper view per animation. Only the chosen one is made
        // visible and given the interval, which ViewFlipper.setFlipInterval reads in milliseconds.
        RemoteViews rv = new RemoteViews(context.getPackageName(), LayoutIds.noti_viewflipper);
        rv.setViewVisibility(viewflipper, View.VISIBLE);
        rv.setInt(viewflipper, "setFlipInterval", period);

        for (Bitmap image : images) {
            // Each image gets its own child view. The expanded layout uses flipper_expanded_icon,
            // while the collapsed one reuses banner_icon from the banner layout.
            RemoteViews viewflipper_rv = new RemoteViews(context.getPackageName(),
                    getFlipperItemLayoutId(context, isExpanded));

            if (isExpanded){
                viewflipper_rv.setImageViewBitmap(ViewIds.flipper_expanded_icon, image);
            } else {
                viewflipper_rv.setImageViewBitmap(ViewIds.banner_icon, image);
            }

            // Children are added in path order, so the flipper shows images in the order the paths
            // were listed.
            rv.addView(viewflipper, viewflipper_rv);
        }

        return rv;

    }

    /**
     * Either branch can throw SmpRegistrationException through the contents type check.
     */
    public final int getFlipperItemLayoutId(Context context, boolean isExpanded)
            throws SmpRegistrationException {
        int ret = 0;

        if (isExpanded) {
            ret = getExpandedLayoutId(context);
        } else {
            ret = getBannerLayoutId(context);
        }

        return ret;
    }

    /**
     * Apart from rejecting "type3", the same expanded layout is returned for every contents type.
     */
    public final int getExpandedLayoutId(Context context) throws SmpRegistrationException {
        String contentsType = DeviceUtil.getContentsType(context);
        if ("type3".equals(contentsType)) {
            SmpLog.error(TAG, "fail to get expanded viewflipper layout id. invalid contents type : " + contentsType);
            throw new SmpRegistrationException();
        }
        return LayoutIds.expanded_viewflipper;
    }

    /**
     * "type2" selects the tablet-named layout. Any other value except "type3", including null,
     * gets the default banner layout.
     */
    public final int getBannerLayoutId(Context context) throws SmpRegistrationException {
        String contentsType = DeviceUtil.getContentsType(context);
        if ("type3".equals(contentsType)) {
            SmpLog.error(TAG, "fail to get banner or viewflipper layout id. invalid contents type : " + contentsType);
            throw new SmpRegistrationException();
        }

        if ("type2".equals(contentsType)) {
            return LayoutIds.noti_banner_or_folded_viewflipper_for_tablet;
        }

        return LayoutIds.noti_banner_or_folded_viewflipper;
    }

    /**
     * Maps 1 to 3 to the animated flipper views and anything else to the default. For example,
     * anim 2 resolves to viewflipper_anim2.
     */
    public final int getFlipperAnimViewId(int anim) {
        int viewflipper = ViewIds.viewflipper;

        switch (anim) {
            case 1:
                viewflipper = ViewIds.viewflipper_anim1;
                break;

            case 2:
                viewflipper = ViewIds.viewflipper_anim2;
                break;

            case 3:
                viewflipper = ViewIds.viewflipper_anim3;
                break;
        }
        return viewflipper;
    }

    /**
     * Only e_type 5 produces a custom expanded view, built from the e_ flipper keys.
     */
    public final RemoteViews createExpandedViews(Context context, int e_type, Bundle params)
            throws ImageDecodeException, SmpServerException, SmpRegistrationException {
        RemoteViews rv = null;
        switch (e_type) {
            case 5:
                rv = createViewFlipperViews(context, params, true);
                break;

            default:
                break;
        }

        return rv;

    }

    /**
     * Only null title or text is rejected, so empty strings pass. The large icon comes from the
     * large_icon path, or from the app icon when that path is empty. It is loaded before the
     * noti_big_icon check, so a failed load aborts the notification even when the icon would not
     * be shown.
     */
    public final void applyBasicContent(Context context, Notification.Builder builder, Bundle params)
            throws SmpAuthException, ImageDecodeException, SmpServerException, SmpRegistrationException {
        String title = params.getString("content_title");
        String text = params.getString("content_text");
        if (title == null || text == null) {
            SmpLog.error(TAG, "fail to build basic notification. invalid params");
            throw new SmpServerException();
        }

        String iconPath = params.getString("large_icon");

        Bitmap icon =
                TextUtils.isEmpty(iconPath) ? getAppIconBitmap(context) : loadBitmap(iconPath);

        // A missing noti_big_icon reads as false, which leaves the large icon off.
        if (params.getBoolean("noti_big_icon")) {
            builder.setContentTitle(title).setContentText(text).setLargeIcon(icon);
        }

        else {
            builder.setContentTitle(title).setContentText(text);
        }
    }

    /**
     * The expanded picture's summary is content_text, and big_picture must be a non-empty path to
     * a decodable image.
     */
    public final void applyBigPictureStyle(Context context, Notification.Builder builder, Bundle params)
            throws SmpAuthException, ImageDecodeException, SmpServerException, SmpRegistrationException {
        applyBasicContent(context, builder, params);

        String summary = params.getString("content_text");

        String imagePath = params.getString("big_picture");
        if (summary == null || TextUtils.isEmpty(imagePath)) {
            SmpLog.error(TAG, "fail to build bigpicture notification. invalid map");
            throw new SmpServerException();
        }

        Bitmap bm = loadBitmap(imagePath);

        builder.setStyle(new Notification.BigPictureStyle().bigPicture(bm).setSummaryText(summary));

        // Replaces the collapsed line set by applyBasicContent, while the expanded summary keeps
        // content_text.
        String subText = params.getString("sub_content_text");
        if (subText != null) {
            builder.setContentText(subText);
        }
    }

    /**
     * The expanded view shows the full content_text, and sub_content_text, when present, replaces
     * the collapsed line.
     */
    public final void applyBigTextStyle(Context context, Notification.Builder builder, Bundle params)
            throws SmpAuthException, ImageDecodeException, SmpServerException, SmpRegistrationException {
        applyBasicContent(context, builder, params);

        String bigText = params.getString("content_text");
        if (bigText == null) {
            SmpLog.error(TAG, "fail to build bigtext notification. invalid map");
            throw new SmpServerException();
        }

        builder.setStyle(new Notification.BigTextStyle().bigText(bigText));

        String subText = params.getString("sub_content_text");
        if (subText != null) {
            builder.setContentText(subText);
        }
    }

    /**
     * All three conditions must hold. channel_type is read with a default of 0 here, so a missing
     * value is never treated as 1.
     */
    public final boolean isUndeletable(Context context, Bundle params) {
        boolean undeletable = params.getBoolean("undeletable", false);

        return undeletable
                && DeviceUtil.isSppPackage(context)
                && params.getInt("channel_type") == 1;
    }

    /**
     * when is set to 0 and flags are assigned rather than OR-ed, so the result is exactly
     * FLAG_NO_CLEAR or exactly FLAG_AUTO_CANCEL. A stored color of 0 counts as unset.
     */
    public final void
            applyNotificationDefaults(Context context, Bundle params, Notification notification) {
        notification.when = 0L;

        if (isUndeletable(context, params)) {
            notification.flags = Notification.FLAG_NO_CLEAR;
        } else {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }

        int color = SmpPreferences.getInstance(context).getNotiColor();
        if (color != 0) {
            notification.color = color;
        }

        // With a channel id, priority, vibration and sound are taken from the channel and the
        // method stops here; the rest applies only to a notification without one.
        if (notification.getChannelId() != null) {
            return;
        }

        notification.priority = Notification.PRIORITY_MAX;

        if (context == null){
            return;
        }

        SmpPreferences pref = SmpPreferences.getInstance(context);

        // A null stored pattern falls back to the system default vibration; otherwise the stored
        // pattern is used as is.
        if (pref.isNotiVibrateEnabled()) {
            long[] vibratePattern = pref.getNotiVibratePattern();
            if (vibratePattern == null) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            } else {
                notification.vibrate = vibratePattern;
            }
        }

        // An empty stored URI falls back to the default sound; otherwise the URI is parsed and
        // used.
        if (pref.isNotiSoundEnabled()) {
            String soundUri = pref.getNotiSoundUri();
            if (TextUtils.isEmpty(soundUri)) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            } else {
                notification.sound = Uri.parse(soundUri);
            }
        }
    }

    public final String getNotificationGroup(Context context) {
        return SmpPreferences.getInstance(context).getNotiGroup();
    }

    /**
     * When both the app's target SDK and the device are S or newer, the tap opens an activity
     * PendingIntent directly, because from S a notification tap cannot start an activity through a
     * broadcast receiver for such apps. For example, target 30 on an S device still takes the
     * broadcast path.
     */
    public final PendingIntent createContentPendingIntent(
            Context context, String mid, int displayid, boolean isPLink, ArrayList<Bundle> facts)
            throws SmpServerException, SmpProtocolException {
        PendingIntent pi = null;

        if (DeviceUtil.getTargetSdkVersion(context) >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            pi = createMarketingClickIntent(context, mid, displayid, facts,false, isPLink);
        }
        else
        {
            Intent intent = DisplayType.createClickIntent(context, mid, isPLink, facts);

            // The broadcast path has no link check here, so it marks the landing page as
            // launchable.
            launchable = true;

            // The request code is the display id, and FLAG_UPDATE_CURRENT refreshes extras of a
            // matching earlier PendingIntent.
            pi = PendingIntent.getBroadcast(context, displayid, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        return pi;
    }

    /**
     * Walks the links in order. The first "ignore" link returns the delete intent instead. The
     * first link that getLandingIntent resolves with the fourth argument true wins and sets
     * launchable to true. If none resolves, the first link is retried with that argument false and
     * launchable is set to false. For example, links A then B where only B resolves gives B; if
     * neither resolves, A's fallback intent is used.
     */
    public PendingIntent createMarketingClickIntent(
        Context context, String mid, int displayid, ArrayList<Bundle> facts, boolean isButton, boolean isPLink)
            throws SmpServerException, SmpProtocolException {
        // Used as the fallback when no link can be launched directly
        MarketingAction firstAction = null;

        SmpLog.infoWithId(TAG, mid, "get click pending intent. isButton:" + isButton + ", isPLink:" + isPLink);
        LandingIntentFactory landingIntentFactory = new LandingIntentFactory(LandingIntentFactory.RunType.RUN_VIA_NOTIFICATION);

        for (Bundle b : facts) {
            MarketingAction action = MarketingAction.fromBundle(b);

            // An earlier link that already resolved would have returned first, so this applies
            // only when no earlier link produced an intent.
            if ("ignore".equals(action.getType())) {
                SmpLog.infoWithId(TAG, mid,
                        "click intent : switch to delete intent. link type:" + action.getType());
                launchable = true;
                return createDeleteIntent(context, mid, displayid);
            }

            Intent intent = landingIntentFactory.getLandingIntent(context, mid, action, true, isButton, isPLink);
            if (intent != null) {
                launchable = true;
                return PendingIntent.getActivity(context, displayid, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }

            // Stays null when the list is empty, and null is then what the fallback call receives.
            if (firstAction == null) {
                firstAction = action;
            }
        }

        Intent intent = landingIntentFactory.getLandingIntent(context, mid, firstAction, false, isButton, isPLink);
        // A null fallback throws SmpProtocolException, which display reports as
        // CONTENTS_FILE_ERROR carrying the message.
        if (intent == null) {
            SmpLog.errorWithId(TAG, mid, "fail to get click intent. nothing supported");
            throw new SmpProtocolException("landing_page_error");
        }

        SmpLog.warnWithId(TAG, mid, "landing page may not be launchable");
        launchable = false;
        return PendingIntent.getActivity(context, displayid, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Builds an explicit broadcast to SmpReceiver for the pre-S path. Indexes 0 to 2 pick the
     * button's own action and event; for example, index 1 yields the second button's action and
     * CLICKED_BUTTON_2. Any other index leaves the action null and the event CLICKED.
     */
    public final Intent createButtonClickIntent(
        String mid, int index, ArrayList<Bundle> facts, int displayid, Context context, boolean isPLink) {

        Intent intent = new Intent(context, SmpReceiver.class);

        String action = null;
        PushEventType eventType = PushEventType.CLICKED;

        switch(index) {
            case 0:
                action = "com.samsung.android.sdk.smp.MARKETING_BUTTON_1_CLICK";
                eventType = PushEventType.CLICKED_BUTTON_1;
                break;
            case 1:
                action = "com.samsung.android.sdk.smp.MARKETING_BUTTON_2_CLICK";
                eventType = PushEventType.CLICKED_BUTTON_2;
                break;
            case 2:
                action = "com.samsung.android.sdk.smp.MARKETING_BUTTON_3_CLICK";
                eventType = PushEventType.CLICKED_BUTTON_3;
                break;
        }

        intent.setAction(action);

        intent.putExtra("mid", mid);

        intent.putExtra("p_link",isPLink);

        intent.putExtra("feedback_event", eventType.getCode());

        intent.putExtra("displayid", displayid);

        // Links are flattened into numbered extras click_link0, click_link1 and so on, in list
        // order.
        for (int i = 0; i < facts.size(); i++) {
            intent.putExtra("click_link" + i, facts.get(i));
        }
        return intent;
    }

    /**
     * Uses the same SDK split as the content intent but marks the activity path as a button click.
     */
    public final PendingIntent createClickPendingIntent(String messageId, int index, ArrayList<Bundle> facts,
                                                        int displayId, Context context, boolean isPLink)
            throws SmpServerException, SmpProtocolException {

        PendingIntent pi = null;

        if (DeviceUtil.getTargetSdkVersion(context) >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            pi = createMarketingClickIntent(context, messageId, displayId, facts,true, isPLink);
        }
        else
        {
            Intent intent = createButtonClickIntent(messageId, index, facts, displayId, context, isPLink);

            // Each button index has a distinct action, so the buttons' broadcasts stay separate
            // PendingIntents despite sharing the request code. PendingIntent matching compares the
            // action but ignores extras.
            pi = PendingIntent.getBroadcast(context, displayId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        return pi;
    }

    /**
     * Tapping away or clearing the notification sends this clear broadcast.
     * createMarketingClickIntent also uses it as the tap target for an "ignore" link.
     */
    public final PendingIntent createDeleteIntent(Context context, String mid, int displayid) {
        Intent intent = DisplayType.createClearIntent(context, mid, "1", displayid);
        return PendingIntent.getBroadcast(context, displayid, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Reads prefix0 to prefix2 and stops at the first missing key. For example, keys 0 and 2
     * present with 1 absent returns only the first, so no more than three buttons are produced.
     */
    public static ArrayList<Bundle> getButtonBundles(Bundle params, String prefix){
        ArrayList<Bundle> buttons = new ArrayList<>();

        for (int i = 0; i < 3; i++) {
            Bundle b = params.getBundle(prefix + i);
            if (b != null) {
                buttons.add(b);
            }
            else {
                return buttons;
            }
        }
        return buttons;
    }

    /**
     * Returns an empty list when the button is missing. Otherwise it collects click_link0 to
     * click_link4 from inside the button bundle, stopping at the first gap.
     */
    public static ArrayList<Bundle> getClickLinkBundles(Bundle params, String prefix, int i) {
        ArrayList<Bundle> clickLinks = new ArrayList<>();

        Bundle button = params.getBundle(prefix + i);
        if (button == null){
            return clickLinks;
        }

        for (int j = 0; j < 5; j++)
        {
            Bundle clickBundle = button.getBundle("click_link" + j);
            if (clickBundle != null)
            {
                clickLinks.add(clickBundle);
            }
            else {
                return clickLinks;
            }
        }

        return clickLinks;
    }

    /**
     * Any failure, including an exception from drawableToBitmap, is rethrown as SmpAuthException,
     * which display reports as app_icon_not_found.
     */
    public static Bitmap getAppIconBitmap(Context context)
            throws SmpAuthException {
        try {
            ApplicationInfo applicationInfo = PackageUtil.getApplicationInfo(context,
                    context.getPackageName(), 0);
            PackageManager packageManager = context.getPackageManager();
            return drawableToBitmap(applicationInfo.loadIcon(packageManager));
        } catch (Exception e) {
            SmpLog.error(TAG, e.toString());
            throw new SmpAuthException();
        }
    }

    /**
     * A BitmapDrawable hands back its own backing bitmap. Any other drawable is drawn onto a new
     * ARGB_8888 bitmap at its intrinsic size. A drawable with no intrinsic size reports -1, which
     * makes createBitmap throw.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            Bitmap bitmap = Bitmap
                    .createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                            Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Setting the bounds to the whole canvas makes the drawable fill the bitmap instead of
            // drawing with its previous bounds.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }
}
