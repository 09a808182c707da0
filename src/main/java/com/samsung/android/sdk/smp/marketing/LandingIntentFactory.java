/*
 * Builds the Android Intent that opens a marketing action, choosing by the action type among an
 * app launch intent, an explicit or implicit intent, and a browser URL. Each builder applies run
 * flags and, where allowed, tracking extras through a LandingHandler chosen once from the RunType.
 * Referrer and smpPK values go into extras for app and intent types, and into URL query parameters
 * for the url type. Only the notification handler adds click-feedback extras or swaps a URL intent
 * for a redirection intent, which also marks the message as redirected in the database.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.database.SmpDatabase;
import com.samsung.android.sdk.smp.common.exception.SmpProtocolException;
import com.samsung.android.sdk.smp.common.exception.SmpServerException;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.common.util.ValueTransformer;
import com.samsung.android.sdk.smp.settingshelper.LandingUriHelper;

import java.util.List;
import java.util.Set;

/**
 * create landing intent for marketing actions
 */
public class LandingIntentFactory {
    private static final String TAG = "f";
    /**
     * Fixed at construction, so one factory always produces intents with the same flags, tracking
     * and redirect behaviour.
     */
    private final LandingHandler handler;

    public enum RunType {
        RUN_VIA_NOTIFICATION,
        RUN_DIRECT;

        /**
         * Returns a fresh array on each call, so callers may modify it without affecting later
         * calls.
         */
        public static RunType[] getAll() {
            return new RunType[] {RUN_VIA_NOTIFICATION, RUN_DIRECT};
        }
    }

    /**
     * A null type makes the switch throw NullPointerException before the default branch is
     * reached.
     */
    public LandingIntentFactory(RunType type) throws SmpServerException {
        switch (type) {
            case RUN_VIA_NOTIFICATION:
                handler = new NotificationRunHandler();
                break;
            case RUN_DIRECT:
                handler = new DirectRunHandler();
                break;
            default:
                SmpLog.error(TAG, "invalid runtype : " + type);
                throw new SmpServerException();
        }
    }

    /**
     * get landing intent of specific action
     *
     * @param checkLaunchable pre-check whether the link(intent or browser) type is able to be launched
     * @param skipFeedbackPath if skip feedback path or not
     * @param appendExtra whether to add smpPK to the landing intent or url
     */
    public Intent getLandingIntent(Context context, String mid, MarketingAction action, boolean checkLaunchable,
                                   boolean skipFeedbackPath, boolean appendExtra) throws SmpProtocolException {
        // Returns null for a null action or an unknown type; only the url path can throw, through
        // redirect URL parsing.
        Intent intent;
        if (action == null) {
            SmpLog.messageError(TAG, mid, "fail to get landing intent. link is null");
            return null;
        }

        // Type matching is exact and case-sensitive, and checkLaunchable is ignored for the app
        // type.
        if ("app".equals(action.getType())) {
            intent = getAppLandingIntent(context, mid, action, skipFeedbackPath, appendExtra);
        } else if ("url".equals(action.getType())) {
            intent = getUrlLandingIntent(context, mid, action, checkLaunchable, skipFeedbackPath, appendExtra);
        } else if ("intent".equals(action.getType())) {
            intent = getIntentLandingIntent(context, mid, action, checkLaunchable, skipFeedbackPath, appendExtra);
        } else {
            SmpLog.messageError(TAG, mid, "fail to get landing intent. invalid type : " + action.getType());
            intent = null;
        }

        return intent;
    }

    private Intent getAppLandingIntent(Context context, String mid, MarketingAction action, boolean skipFeedbackPath,
                                       boolean appendExtra) {
        if (TextUtils.isEmpty(action.getPkg())) {
            SmpLog.messageWarn(TAG, mid, "fail to get landing intent(type:app). pkg null");
            return null;
        }

        // Null when the package is not installed or has no launchable entry activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(action.getPkg());
        if (intent == null) {
            SmpLog.messageWarn(TAG, mid, "fail to get landing intent(type:app) : " + action.getPkg());
            return null;
        }

        // setFlags replaces whatever flags the launch intent came with.
        handler.setRunFlags(intent);
        handler.addTrackingExtras(context, mid, intent, action.getType(), skipFeedbackPath);

        putReferrerExtra(intent, action);
        putSmpPkExtra(context, mid, intent, appendExtra);

        SmpLog.messageInfo(TAG, mid, "landing intent : app");

        return intent;
    }

    /**
     * Requires getComp() to be exactly 1; any other value yields null before an intent is built.
     */
    private Intent getIntentLandingIntent(Context context, String mid, MarketingAction action, boolean checkLaunchable,
                                          boolean skipFeedbackPath, boolean appendExtra) {
        if (TextUtils.isEmpty(action.getPkg())) {
            SmpLog.messageWarn(TAG, mid, "fail to get landing intent(type:intent). pkg null");
            return null;
        }

        if (action.getComp() != 1) {
            SmpLog.messageWarn(TAG, mid, "fail to get landing intent(type:intent). invalid component");
            return null;
        }

        Intent intent = new Intent();

        intent.setPackage(action.getPkg());

        // Data forces ACTION_VIEW, but an explicit action set below overrides it because it is
        // applied afterwards.
        if (!TextUtils.isEmpty(action.getData())) {
            intent.setData(Uri.parse(action.getData()));
            intent.setAction(Intent.ACTION_VIEW);
        }

        if (!TextUtils.isEmpty(action.getAction())) {
            intent.setAction(action.getAction());
        }

        // A class name turns the intent explicit, targeting pkg/cls; without one, only the package
        // restricts resolution.
        if (!TextUtils.isEmpty(action.getCls())) {
            ComponentName componentName = new ComponentName(action.getPkg(), action.getCls());
            intent.setComponent(componentName);
        }

        if (action.getExtra() != null && !action.getExtra().isEmpty()) {
            intent.putExtras(action.getExtra());
        }

        handler.setRunFlags(intent);

        // Tracking extras, referrer and smpPK are added only after the launch check passes, so a
        // rejected intent is returned as null with nothing attached.
        if (checkLaunchable && !isLaunchable(context, intent)) {
            SmpLog.messageWarn(TAG, mid, "fail to get landing intent(type:intent). "
                    + action.getPkg() + " is not launchable");
            return null;
        }

        SmpLog.messageInfo(TAG, mid, "landing intent : intent");

        handler.addTrackingExtras(context, mid, intent, action.getType(), skipFeedbackPath);

        putReferrerExtra(intent, action);
        putSmpPkExtra(context, mid, intent, appendExtra);

        return intent;
    }

    public Intent getBrowserLandingIntent(Context context, String mid, MarketingAction action, boolean checkLaunchable,
                                          boolean skipFeedbackPath, boolean appendExtra) {
        String url = action.getUrl();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        handler.setRunFlags(intent);

        if (isSmpContentUri(url)) {
            return resolveContentUri(context, url, intent);
        }

        Uri uri = appendReferrer(url, action);
        uri = appendPkParameter(context, mid, uri, appendExtra);
        intent.setData(uri);

        // http(s) and content schemes skip the launch check and tracking extras.
        if (!isNotWebOrContentUrl(url)) {
            // The scheme test looks at the original url string, not at the rebuilt uri.
            return intent;
        }

        if (checkLaunchable && !isLaunchable(context, intent)) {
            SmpLog.messageWarn(TAG, mid, "fail to get landing intent(type:url). " + url + " is not launchable");
            return null;
        }

        handler.addTrackingExtras(context, mid, intent, action.getType(), skipFeedbackPath);

        return intent;
    }

    /**
     * A null from getBrowserLandingIntent ends the flow before any redirection is tried.
     */
    private Intent getUrlLandingIntent(Context context, String mid, MarketingAction action, boolean checkLaunchable,
                                       boolean skipFeedbackPath, boolean appendExtra) throws SmpProtocolException {
        String url = action.getUrl();

        if (TextUtils.isEmpty(url)) {
            SmpLog.messageWarn(TAG, mid, "fail to get landing intent(type:url). url null");
            return null;
        }

        // get browser landing intent
        Intent intent = getBrowserLandingIntent(context, mid, action, checkLaunchable, skipFeedbackPath, appendExtra);
        if (intent == null) {
            SmpLog.warn(TAG, "fail to get landing intent(type:url). it is not able to launch");
            return null;
        }

        // get redirection intent
        Intent redirectionIntent = handler.getRedirectIntent(context, mid, action, intent, appendExtra);

        // redirection flow
        if (redirectionIntent != null) {
            // The redirection intent replaces the original entirely; only NotificationRunHandler
            // ever returns one.
            intent = redirectionIntent;
            SmpLog.messageInfo(TAG, mid, "landing intent : url (redirect)");
        } else {
            SmpLog.messageInfo(TAG, mid, "landing intent : url (original)");
        }

        SmpLog.messageDebug(TAG, mid, "landing uri : " + intent.getDataString());
        return intent;
    }

    public boolean isNotWebOrContentUrl(String url) {
        url = url.toLowerCase();

        if (url.startsWith("http://")
                || url.startsWith("https://")
                || url.startsWith("content://")) {
            return false;
        }

        return true;
    }

    public boolean isLaunchable(Context context, Intent intent) {
        PackageManager manager = context.getPackageManager();
        // Flags 0 means any matching activity counts.
        List<ResolveInfo> list = manager.queryIntentActivities(intent, 0);

        return list.size() > 0;
    }

    /**
     * Case-sensitive prefix test, unlike isNotWebOrContentUrl.
     */
    public boolean isSmpContentUri(String url) {
        return url.startsWith("smpcontent://");
    }

    /**
     * Mutates and returns the passed intent on success; on null from the helper the intent is left
     * without data and null is returned.
     */
    public Intent resolveContentUri(Context context, String url, Intent intent) {
        url = url.replaceFirst("smpcontent://", "content://");

        String uri = LandingUriHelper.getLandingUri(context, url);
        if (uri == null) {
            return null;
        }

        intent.setData(Uri.parse(uri));
        return intent;
    }

    private void putReferrerExtra(Intent intent, MarketingAction action) {
        String referrerStr = action.getReferrerStr();
        if (!TextUtils.isEmpty(referrerStr)) {
            SmpLog.debug(TAG, "append referrer to extra");
            intent.putExtra("smpReferrer", referrerStr);
        }
    }

    /**
     * Keeps the URL's existing query and appends smpReferrer as an encoded parameter; with an
     * empty referrer the parsed URL comes back unchanged.
     */
    public Uri appendReferrer(String url, MarketingAction action) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        String referrerStr = action.getReferrerStr();
        if (!TextUtils.isEmpty(referrerStr)) {
            SmpLog.debug(TAG, "append referrer to url");
            builder.appendQueryParameter("smpReferrer", referrerStr);
        }
        return builder.build();
    }

    /**
     * Nothing is added when appendExtra is false or no smpPK can be computed.
     */
    private void putSmpPkExtra(Context context, String mid, Intent intent, boolean appendExtra) {
        String smpPk = null;
        if (appendExtra) {
            smpPk = computeSmpPk(context, mid);
        }

        if (!TextUtils.isEmpty(smpPk)) {
            SmpLog.debug(TAG, "put smpPK to extra");
            intent.putExtra("smpPK", smpPk);
        }
    }

    /**
     * Returns the same uri object when appendExtra is false or the computed smpPK is empty.
     */
    private Uri appendPkParameter(Context context, String mid, Uri uri, boolean appendExtra) {
        String smpPk = null;
        if (appendExtra) {
            smpPk = computeSmpPk(context, mid);
        }

        if (TextUtils.isEmpty(smpPk)) {
            return uri;
        }

        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("smpPK", smpPk);

        return builder.build();
    }

    /**
     * Returns null when either mid or the stored smpid is empty; otherwise hashes their
     * concatenation, e.g. smpid "S1" with mid "M9" hashes "S1M9".
     */
    private String computeSmpPk(Context context, String mid) {
        String smpIdForPk = null;
        String smpId = SmpPreferences.getInstance(context).getSmpid();

        if ((!TextUtils.isEmpty(mid)) && (!TextUtils.isEmpty(smpId))) {
            smpIdForPk = ValueTransformer.hash(smpId + mid);
        }

        SmpLog.debug(TAG, "smpPK:" + smpIdForPk);

        return smpIdForPk;
    }

    /**
     * Run-type strategy: flags applied to every built intent, optional click-tracking extras, and
     * an optional replacement intent for url actions.
     */
    interface LandingHandler {
        void setRunFlags(Intent intent);

        void addTrackingExtras(Context context, String mid, Intent intent, String linkType,
                               boolean skipFeedbackPath);

        Intent getRedirectIntent(Context context, String mid, MarketingAction action, Intent intent,
                                 boolean appendExtra) throws SmpProtocolException;
    }

    /**
     * Non-static because it reuses the enclosing factory's URL, launch-check and smpPK helpers.
     */
    class NotificationRunHandler implements LandingHandler {
        @Override
        public void setRunFlags(Intent intent) {
            // Unlike the direct handler, also clears activities above an existing instance of the
            // target.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        /**
         * Adds all four extras only when aid and the version-appropriate id are present; any
         * missing id logs an error and adds none.
         */
        @Override
        public void addTrackingExtras(Context context, String mid, Intent intent, String linkType,
                                      boolean skipFeedbackPath) {
            if (skipFeedbackPath) {
                return;
            }

            SmpPreferences sp = SmpPreferences.getInstance(context);

            String aid = sp.getAid();
            if (TextUtils.isEmpty(aid)) {
                SmpLog.error(TAG, "fail to put click feedback path. aid is null");
                return;
            }

            // Builds a query string with path segments v3 and feedback plus aid, mid and one id
            // parameter.
            Uri.Builder builder = Uri.parse("").buildUpon();

            builder.appendPath("v3");
            builder.appendPath("feedback");
            builder.appendQueryParameter("aid", aid);
            builder.appendQueryParameter("mid", mid);

            // Read from the intent's target package, so an intent without a package is still
            // looked up with a null name.
            int version = DeviceUtil.getSmpSdkVersionInt(context, intent.getPackage());
            SmpLog.debug(TAG, "sdk version of " + intent.getPackage() + " : " + version);
            // Receivers built with an older SDK get "webid"; newer ones get "smpid".
            if ((version < 3020200)) {
                String webid = sp.getWebid();
                if (TextUtils.isEmpty(webid)) {
                    SmpLog.error(TAG, "fail to put click feedback path. webid is null");
                    return;
                }

                builder.appendQueryParameter("webid", webid);
            } else {
                String smpid = sp.getSmpid();
                if (TextUtils.isEmpty(smpid)) {
                    SmpLog.error(TAG, "fail to put click feedback path. smpid is null");
                    return;
                }

                builder.appendQueryParameter("smpid", smpid);
            }

            String feedbackPath = builder.toString();

            SmpLog.debug(TAG, "put click feedback path extra : " + feedbackPath);

            intent.putExtra("com.samsung.android.sdk.smp.EXTRA_FEEDBACK_PATH", feedbackPath);
            intent.putExtra("com.samsung.android.sdk.smp.EXTRA_SENDER_PACKAGE", context.getPackageName());
            intent.putExtra("com.samsung.android.sdk.smp.EXTRA_MID", mid);
            intent.putExtra("com.samsung.android.sdk.smp.LINK_TYPE", linkType);
        }

        /**
         * Returns null, leaving the original intent in use, when there is no redirection URL or no
         * stored webid.
         */
        @Override
        public Intent getRedirectIntent(Context context, String mid, MarketingAction action,
                                        Intent intent, boolean appendExtra) throws SmpProtocolException {
            if (TextUtils.isEmpty(action.getRedirectionUrl())) {
                return null;
            }

            SmpPreferences sp = SmpPreferences.getInstance(context);

            String webid = sp.getWebid();
            if (TextUtils.isEmpty(webid)) {
                SmpLog.messageWarn(TAG, mid, "fail to get redirection intent. webid is null");
                return null;
            }

            // Custom-scheme targets must still resolve with the BROWSABLE category, since the
            // redirect page will open them from a browser.
            if (isNotWebOrContentUrl(action.getUrl())) {
                if (!isBrowsable(context, intent)) {
                    SmpLog.messageWarn(TAG, mid, "fail to get redirection intent. not launchable when adding browsable category");
                    return null;
                }
            }

            // Can throw SmpProtocolException when the redirection URL lacks a url parameter.
            Uri uri = buildRedirectUri(context, action, intent, mid, webid, appendExtra);

            // A fresh ACTION_VIEW intent, so extras and component of the original are not carried
            // over.
            Intent landingIntent = new Intent(Intent.ACTION_VIEW);
            landingIntent.setData(uri);

            setRunFlags(landingIntent);
            SmpLog.debug(TAG, "redirect : " + uri.toString());

            // Records the redirect for this mid and releases the database handle right away.
            SmpDatabase db = SmpDatabase.getInstance(context);
            if (db != null) {
                db.setLandingRedirected(mid, true);
                db.release();
            }

            return landingIntent;
        }

        /**
         * The content branch only swaps in the resolved data string and adds webid; referrer,
         * smpPK and mcc are applied only in the other branch, in that order after webid.
         */
        private Uri buildRedirectUri(Context context, MarketingAction action, Intent intent,
                                     String mid, String webid, boolean appendExtra) throws SmpProtocolException {
            Uri uri;
            if (isSmpContentUri(action.getUrl())) {
                // the resolved content uri replaces the "url" parameter of the redirection url
                String dataString = intent.getDataString();
                uri = Uri.parse(action.getRedirectionUrl());
                uri = replaceQueryParam(uri, "url", dataString);
                uri = addWebId(uri, webid);
            } else {
                uri = Uri.parse(action.getRedirectionUrl());
                uri = addWebId(uri, webid);
                uri = redirectUrlParam(mid, uri, action);
                uri = handleUrlParam(context, mid, uri, appendExtra);
                uri = addMcc(context, uri);
            }

            return uri;
        }

        /**
         * Works on a copy so the category is not left on the caller's intent.
         */
        private boolean isBrowsable(Context context, Intent intent) {
            Intent testIntent = new Intent(intent);
            testIntent.addCategory(Intent.CATEGORY_BROWSABLE);

            return isLaunchable(context, testIntent);
        }

        /**
         * Throws when the url parameter is absent or empty; rewrites the query only when appending
         * the referrer changed the inner URL.
         */
        private Uri redirectUrlParam(String mid, Uri uri, MarketingAction action) throws SmpProtocolException {
            String url = uri.getQueryParameter("url");
            if (TextUtils.isEmpty(url)) {
                SmpLog.messageError(TAG, mid, "invalid redirection url. no url query parameter in redirection url");
                throw new SmpProtocolException();
            }

            String tmp = appendReferrer(url, action).toString();
            if (!url.equals(tmp)) {
                uri = replaceQueryParam(uri, "url", tmp);
            }

            return uri;
        }

        /**
         * With appendExtra false the uri passes through untouched, so a missing url parameter is
         * not detected here.
         */
        private Uri handleUrlParam(Context context, String mid, Uri uri, boolean appendExtra) throws SmpProtocolException {
            String url;
            if (!appendExtra) {
                return uri;
            }

            url = uri.getQueryParameter("url");
            if (TextUtils.isEmpty(url)) {
                SmpLog.messageError(TAG, mid, "invalid redirection url. no url query parameter in redirection url");
                throw new SmpProtocolException();
            }

            // The inner URL is reparsed and reserialized even when no smpPK is appended, so its
            // encoding may change.
            Uri uriWithPK = appendPkParameter(context, mid, Uri.parse(url), appendExtra);
            uri = replaceQueryParam(uri, "url", uriWithPK.toString());
            return uri;
        }

        private Uri addWebId(Uri uri, String webid) {
            return uri.buildUpon().appendQueryParameter("webid", webid).build();
        }

        /**
         * Skipped when the SIM operator code is empty, so the parameter can be absent.
         */
        private Uri addMcc(Context context, Uri uri) {
            String mcc = DeviceUtil.getSimOperatorCode(context);
            if (!TextUtils.isEmpty(mcc)) {
                uri = uri.buildUpon().appendQueryParameter("mcc", mcc).build();
            }

            return uri;
        }

        /**
         * Rebuilds the whole query: names keep their order but repeated names collapse to their
         * first value, e.g. "url=U&x=1&x=2" with key url and value V becomes "url=V&x=1".
         */
        private Uri replaceQueryParam(Uri uri, String key, String value) {
            Set<String> names = uri.getQueryParameterNames();
            Uri.Builder builder = uri.buildUpon().clearQuery();
            for (String name : names) {
                if (name.equals(key)) {
                    builder.appendQueryParameter(name, value);
                } else {
                    builder.appendQueryParameter(name, uri.getQueryParameter(name));
                }
            }

            return builder.build();
        }
    }

    /**
     * Static and stateless: new-task flag only, no tracking extras and never a redirection intent.
     */
    static class DirectRunHandler implements LandingHandler {
        @Override
        public void setRunFlags(Intent intent) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        @Override
        public void addTrackingExtras(Context context, String mid, Intent intent, String linkType,
                                      boolean skipFeedbackPath) {
        }

        @Override
        public Intent getRedirectIntent(Context context, String mid, MarketingAction action,
                                        Intent intent, boolean appendExtra) {
            return null;
        }
    }
}
