/*
 * Base for the ways a marketing message is shown, plus helpers its subclasses share. createByType
 * maps a type code to a concrete displayer, whose display method gets the message bundle and the
 * DisplayResult that reports the outcome. Static helpers decode local image files, read the app
 * icon, build click and clear broadcasts aimed at SmpReceiver, and collect numbered sub-bundles.
 * Channel methods create high-importance notification channels and record each id in
 * SmpPreferences by channel type. getValidChannelId then reuses a stored id and checks that the
 * system really has that channel.
 */
package com.samsung.android.sdk.smp.display;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.SmpReceiver;
import com.samsung.android.sdk.smp.common.exception.SmpAuthException;
import com.samsung.android.sdk.smp.common.exception.SmpTimeoutException;
import com.samsung.android.sdk.smp.common.exception.SmpRegistrationException;
import com.samsung.android.sdk.smp.common.util.PackageUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.ChannelNameIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public abstract class DisplayType {
    public static final String TAG = "a";

    /**
     * Only the path part of the parsed URI is decoded, so it must name a readable local file. A
     * null string or an undecodable file both throw SmpRegistrationException.
     */
    public static Bitmap loadBitmap(String uriString) throws SmpRegistrationException {
        if (uriString == null) {
            throw new SmpRegistrationException("empty image url");
        }
        Bitmap bitmap = BitmapFactory.decodeFile(Uri.parse(uriString).getPath());
        if (bitmap != null) {
            return bitmap;
        }
        throw new SmpRegistrationException(uriString + " can't be decoded");
    }

    /**
     * Keeps input order; the first path that fails to decode throws and discards the bitmaps
     * already loaded. The list elements must be Strings.
     */
    public static ArrayList loadBitmaps(ArrayList paths) throws SmpRegistrationException {
        ArrayList bitmaps = new ArrayList();
        Iterator it = paths.iterator();
        while (it.hasNext()) {
            bitmaps.add(loadBitmap((String) it.next()));
        }
        return bitmaps;
    }

    /**
     * A negative id throws inside the try, so the catch logs it and throws a fresh
     * SmpAuthException. Any failure of the lookup ends the same way. Only negative ids are
     * rejected.
     */
    public static int getSmallIconResId(Context context) throws SmpAuthException {
        try {
            int iconResId = PackageUtil.getApplicationInfo(context, context.getPackageName(), 0).icon;
            if (iconResId < 0) {
                throw new SmpAuthException();
            }
            return iconResId;
        } catch (Exception e) {
            SmpLog.error(TAG, e.toString());
            throw new SmpAuthException();
        }
    }

    /**
     * Each link bundle is stored under click_link0, click_link1 and so on, in list order. This is
     * the numbered-key layout that getBundleList reads.
     */
    public static Intent createClickIntent(Context context, String mid, boolean isPLink, ArrayList clickLinks) {
        Intent intent = new Intent(context, SmpReceiver.class);
        intent.setAction("com.samsung.android.sdk.smp.MARKETING_CLICK");
        intent.putExtra("mid", mid);
        intent.putExtra("p_link", isPLink);
        for (int i = 0; i < clickLinks.size(); i++) {
            intent.putExtra("click_link" + i, (Bundle) clickLinks.get(i));
        }
        return intent;
    }

    public static Intent createClearIntent(Context context, String mid, String marketingType, int displayId) {
        Intent intent = new Intent(context, SmpReceiver.class);
        intent.setAction("com.samsung.android.sdk.smp.MARKETING_CLEAR");
        intent.putExtra("mid", mid);
        intent.putExtra("display_id", displayId);
        intent.putExtra("marketingType", marketingType);
        return intent;
    }

    /**
     * Any other code, including null, returns null, so callers must check the result.
     */
    public static DisplayType createByType(String type) {
        if ("1".equals(type)) {
            return new NotificationDisplayer();
        }
        if ("2".equals(type)) {
            return new PopupDisplay();
        }
        return null;
    }

    /**
     * Reads keyPrefix0 through keyPrefix4 and stops at the first gap. For example, if entries 0, 1
     * and 3 exist, only 0 and 1 are returned, and at most five bundles come back.
     */
    public static ArrayList getBundleList(Bundle bundle, String keyPrefix) {
        ArrayList bundles = new ArrayList();
        for (int i = 0; i < 5; i++) {
            Bundle element = bundle.getBundle(keyPrefix + i);
            if (element == null) {
                break;
            }
            bundles.add(element);
        }
        return bundles;
    }

    /**
     * Takes the message shown under displayId off the screen, so that another can be shown.
     */
    public abstract boolean canDisplay(Context context, int displayId);

    /**
     * Creates a high-importance channel with no sound and no lights, with vibration set by the
     * flag and its name taken from the string resource nameIds. The id is stored under ncid only
     * after creation succeeds. A missing notification manager throws SmpTimeoutException.
     */
    public final void createChannel(Context context, int ncid, String cid, int nameIds, boolean needVibration) throws SmpTimeoutException {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            SmpLog.error(TAG, "create default channel error. notification manager null");
            throw new SmpTimeoutException();
        }
        SmpLog.debug(TAG, "create default channel - " + cid);
        NotificationChannel channel = new NotificationChannel(cid, context.getResources().getString(nameIds), NotificationManager.IMPORTANCE_HIGH);
        channel.setSound(null, null);
        channel.enableVibration(needVibration);
        channel.enableLights(false);
        manager.createNotificationChannel(channel);
        SmpPreferences.getInstance(context).setChannelId(ncid, cid);
    }

    public final String getChannelId(Context context, int channelType) throws SmpTimeoutException {
        // Type 1 gets the notice channel with vibration, and type 2 gets the marketing channel
        // without it. Any other type reuses the stored type-2 id. For example, type 3 with nothing
        // stored recurses with 2, which creates the marketing channel and stores it under 2, not
        // 3.
        if (channelType != 1) {
            if (channelType != 2) {
                // other channel types share the marketing channel
                String channelId = SmpPreferences.getInstance(context).getChannelId(2);
                if (TextUtils.isEmpty(channelId)) {
                    channelId = getChannelId(context, 2);
                }
                return channelId;
            }
            String channelId = "ppmt_marketing_cid";
            createChannel(context, channelType, channelId, ChannelNameIds.chan_mkt, false);
            return channelId;
        }
        String channelId = "ppmt_notice_cid";
        createChannel(context, channelType, channelId, ChannelNameIds.chan_ntc, true);
        return channelId;
    }

    public abstract void display(
            Context context,
            Bundle bundle,
            DisplayResult displayResult
    );

    public String getValidChannelId(Context context, int channelType) throws SmpTimeoutException {
        SmpPreferences app = SmpPreferences.getInstance(context);
        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mgr == null) {
            SmpLog.error(TAG, "cannot show noti : notification manager null");
            throw new SmpTimeoutException();
        }
        // Each type's stored id comes first; a channel is created only when none is stored.
        String cid = app.getChannelId(channelType);
        if (TextUtils.isEmpty(cid)) {
            cid = getChannelId(context, channelType);
        }
        // A stored id that names a channel the manager lacks is not recreated; it throws instead.
        if (mgr.getNotificationChannel(cid) == null) {
            SmpLog.error(TAG, "cannot show noti : channel is not created");
            throw new SmpTimeoutException();
        }
        return cid;
    }

    /**
     * Logs the bundle as "[key:value,...]" with a comma after every entry. For example, a single
     * mid of 7 gives "[mid:7,]". A null bundle logs nothing.
     */
    public void logBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        Set<String> keys = bundle.keySet();
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            sb.append(key);
            sb.append(":");
            sb.append(bundle.get(key));
            sb.append(",");
        }
        sb.append("]");
        SmpLog.verbose(TAG, "data:" + sb.toString());
    }
}
