/*
 * Builds links and intents that open the customer-support service. buildRequestUrl assembles one
 * support URL per RequestType from several parts: the server choice, country, language, device
 * model, app version, the account if there is one, and SIM data. It keeps the result on the enum
 * constant, so later calls reuse it. createContactUsIntent embeds the FAQ URL in an intent for the
 * support app. isVocAppInstalled lets callers check first whether that app is present at a high
 * enough version.
 */
package com.samsung.android.app.spage.main.help;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SemSystemProperties;
import android.telephony.TelephonyManager;

import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.common.accountmanager.AccountManagerHelper;
import com.samsung.android.app.spage.common.config.DeveloperFlags;
import com.samsung.android.app.spage.common.helper.IntentHelper;

import java.io.File;
import java.util.Locale;

public class SamsungCustomerSupport {

    private static final String TAG = "SamsungCustomerSupport";

    private static final String SERVICE_CODE = "shlbixby";
    private static final String INFO_CHNL_CD = "ODC";

    private static final String SAMSUNG_VOC = "com.samsung.android.voc";

    /**
     * Each constant carries the targetUrl path sent to the support server. cachedUrl is written by
     * buildRequestUrl and never cleared, so it lasts as long as the enum constant is loaded.
     */
    public enum RequestType {
        Faq("/faq/searchFaq.do"),
        ContactUs("/ticket/createQuestionTicket.do"),
        MyQuestion("/ticket/searchTicketList.do");

        public final String path;

        public String cachedUrl;
        RequestType(String path) {
            this.path = path;
        }
    }

    /**
     * Returns true only when the support package is installed with versionCode 170001000 or
     * higher. If the package is missing, NameNotFoundException is caught and the result is false.
     */
    public static boolean isVocAppInstalled(Context context) {
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo packageInfo = pm.getPackageInfo(SAMSUNG_VOC, PackageManager.GET_META_DATA);
            return packageInfo.versionCode >= 170001000;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * The FAQ link comes from buildRequestUrl, so calling this can build the FAQ URL and fill its
     * cache.
     */
    public static Intent createContactUsIntent(Context context, String featureName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("voc://view/contactUs"));
        intent.putExtra("appName", featureName);
        intent.putExtra("appId", "YOUR_APP_ID");
        intent.putExtra("packageName", "com.samsung.android.app.spage");
        intent.putExtra("faqUrl", buildRequestUrl(context, RequestType.Faq));
        // The call-support link is added only while this developer flag is set. Otherwise the
        // intent has no callUrl extra.
        if (DeveloperFlags.callSupportEnabled) {
            intent.putExtra("callUrl", "https://support.vendor.example/csweb/auth/gosupport.do?serviceCd=shlbixby&_common_country=KR&_common_lang=ko&targetUrl=/tutorial/searchContactNumbers.do&chnlCd=ODC");
        }
        return intent;
    }

    /**
     * The URL is built on the first call for each RequestType and then returned unchanged. Later
     * changes to locale, account, SIM state or test-server mode do not show up, and the context is
     * used only on that first build.
     */
    public static String buildRequestUrl(Context context, RequestType requestType) {
        if (requestType.cachedUrl == null) {
            Uri.Builder uriBuilder = new Uri.Builder();

            // The test server uses plain http on port 8080 with a fixed country of KR. Production
            // uses https and the device country.
            if (isTestServerEnabled()) {
                AppLog2.debug(TAG, "Generate the test server url.");
                uriBuilder.scheme("http");
                uriBuilder.encodedAuthority("support.vendor.example:8080");
                uriBuilder.appendQueryParameter("_common_country", "KR");
            } else {
                uriBuilder.scheme("https");
                uriBuilder.authority("support.vendor.example");
                uriBuilder.appendQueryParameter("_common_country", getCountryCode());
            }
            uriBuilder.path("/csweb/auth/gosupport.do");
            uriBuilder.appendQueryParameter("serviceCd", SERVICE_CODE);
            uriBuilder.appendQueryParameter("targetUrl", requestType.path);
            uriBuilder.appendQueryParameter("_common_lang", getLanguageCode());
            uriBuilder.appendQueryParameter("chnlCd", INFO_CHNL_CD);
            uriBuilder.appendQueryParameter("dvcModelCd", Build.MODEL);
            uriBuilder.appendQueryParameter("odcVersion", "Bixby" + IntentHelper.getVersionName(context.getPackageManager(), "com.samsung.android.app.spage"));
            uriBuilder.appendQueryParameter("dvcOSVersion", "Android" + Build.VERSION.RELEASE);
            // The account name is added only when AccountManagerHelper returns an account, so the
            // saccountID parameter may be absent.
            Account account = AccountManagerHelper.getInstance().getAccount();
            if (account != null) {
                uriBuilder.appendQueryParameter("saccountID", account.name);
            }

            appendSimInfo(context, uriBuilder);
            requestType.cachedUrl = uriBuilder.toString();
        }
        return requestType.cachedUrl;
    }

    /**
     * Upper-cases the system country ISO code and maps KO and WW to KR. For example, "us" becomes
     * "US" and "ww" becomes "KR".
     */
    private static String getCountryCode() {
        String countryCode = SemSystemProperties.getCountryIso();
        countryCode = countryCode.toUpperCase();
        if (countryCode.equals("KO") || countryCode.equals("WW")) {
            countryCode = "KR";
        }
        return countryCode;

    }

    private static String getLanguageCode() {
        final String[] supportedLanguages = {"en_gb", "ar_ae", "bg", "cs", "zh_hk", "zh_cn", "zh_tw", "hr", "da", "nl", "en_us", "et", "fi", "fr_ca", "fr_fr", "gd", "de", "el", "iw", "hu", "id", "it", "ja", "kk", "ko", "lv", "lt", "mk", "ms", "no", "fa", "pl", "pt_latn", "pt_pt", "ro", "ru", "sr", "sk", "sl", "es_latn", "es_es", "sv", "th", "tr", "uk", "uz", "vi"};

        // The language tag is lower-cased, its hyphens become underscores, and it is replaced by a
        // supported entry that is a prefix of it. For example, "ko-kr" becomes "ko". A tag with no
        // matching prefix is returned whole.
        Locale currentLocale = Locale.getDefault();
        String languageCode = currentLocale.toLanguageTag().toLowerCase().replace('-', '_');
        // languageCode is reassigned inside the loop, so later entries are tested against a code
        // that may already be shortened. "en_us" stays "en_us", while "en_au" matches no entry and
        // is returned as "en_au".
        for (String language : supportedLanguages) {
            languageCode = (languageCode.startsWith(language)) ? language : languageCode;
        }
        return languageCode;
    }

    /**
     * When the SIM is ready, the operator string is split into its first three characters (mcc)
     * and the rest (mnc); for example, "12345" gives mcc "123" and mnc "45". A string shorter than
     * five leaves mnc empty, and one shorter than three leaves both empty. Both parameters are
     * appended even when empty.
     */
    private static void appendSimInfo(Context context, Uri.Builder builder) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simInfo = (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) ? telephonyManager.getSimOperator() : null;
        String mcc = "";
        String mnc = "";
        if (simInfo != null) {
            if (simInfo.length() >= 3) {
                mcc = simInfo.substring(0, 3);
            }
            if (simInfo.length() >= 5) {
                mnc = simInfo.substring(3);
            }
        }
        builder.appendQueryParameter("mcc", mcc);
        builder.appendQueryParameter("mnc", mnc);
        builder.appendQueryParameter("brandNm", telephonyManager.getNetworkOperatorName());
    }

    /**
     * Test mode needs both developer mode and a file named go_to_bixby.test at the root of
     * external storage. A SecurityException while checking counts as false.
     */
    private static boolean isTestServerEnabled() {
        boolean result = false;
        if (!DeveloperFlags.isDevModeEnabled()) {
            return result;
        }
        try {
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File testFile = new File(rootPath, "go_to_bixby.test");
            result = testFile.exists();
        } catch (SecurityException e) {
            AppLog2.debug(TAG, "Unable to check test file. Ignore.");
        }
        return result;
    }
}
