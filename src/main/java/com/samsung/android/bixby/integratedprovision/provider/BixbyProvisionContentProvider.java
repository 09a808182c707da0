/*
 * Serves provisioning preference values to other processes through ContentProvider.call rather
 * than through queries. Each recognised method string maps to a private builder that reads one or
 * more values from ProvisioningPerferenceManager and packs them into a fresh Bundle under a fixed
 * key. The caller reads the result by that key. The table operations serve no data: query and
 * insert return null, and delete and update return -1. onCreate initialises the ProvisionApp
 * singleton with the application context when the provider is created.
 */
package com.samsung.android.bixby.integratedprovision.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.bixby.integratedprovision.ProvisionApp;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;

public class BixbyProvisionContentProvider extends ContentProvider {
    private static final String TAG = BixbyProvisionContentProvider.class.getSimpleName();

    /**
     * Bundle keys that callers must use to read results. Most builders write just one of them.
     * getAllTermsBundle writes six, and is the only place privacyTermsKey, locationTermsKey and
     * interactiveCustomizedTermsKey are used.
     */
    private final String endpointKey = "KEY_ENDPOINT";
    private final String ttsPersonaeKey = "KEY_TTSPERSONAE";
    private final String collectionTermsKey = "KEY_COLLECTIONTERMS";
    private final String eaTermsKey = "KEY_EATERMS";
    private final String privacyTermsKey = "KEY_PRIVACYTERMS";
    private final String bixbyGlobalPpTermsKey = "KEY_BIXBY_GLOBAL_PP_TERMS";
    private final String locationTermsKey = "KEY_LOCATIONTERMS";
    private final String interactiveCustomizedTermsKey = "KEY_INTERACTIVECUSTOMIZEDTERMS";
    private final String bixbyLanguagesKey = "KEY_BIXBYLANGUAGES";
    private final String dictationLanguagesKey = "KEY_DICTATIONLANGUAGES";
    private final String isBlockedServiceKey = "KEY_ISBLOCKEDSERVICE";
    private final String bixbyUserTypeKey = "KEY_BIXBY_USER_TYPE";
    private final String bixbyVivInformationKey = "KEY_BIXBY_VIV_INFORMATION";
    private final String appChooserDataKey = "KEY_APPCHOOSERDATA";

    public BixbyProvisionContentProvider() {
    }

    @Override
    public boolean onCreate() {
        ProvisionApp.getInstance().init(getContext().getApplicationContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Only an exact match with the endpoint content URI reports the type "provision". Every
        // other URI gets null.
        return BixbyProvisionContract.Endpoint.CONTENT_URI.equals(uri) ? "provision" : null;
    }

    /**
     * No cursor is ever produced. Data is only reachable through call.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // -1 is returned instead of a row count, so callers cannot mistake it for zero rows
        // changed.
        return -1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return -1;
    }

    private Bundle getEndpointBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(endpointKey, ProvisioningPerferenceManager.getEndpointData());
        return bundle;
    }

    private Bundle getTtsPersonaeBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(ttsPersonaeKey, ProvisioningPerferenceManager.getTtsPersonaeData());
        return bundle;
    }

    private Bundle getCollectionTermsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(collectionTermsKey, ProvisioningPerferenceManager.getCollectionTerms());
        return bundle;
    }

    private Bundle getBixbyGlobalPpTermsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(bixbyGlobalPpTermsKey, ProvisioningPerferenceManager.getBixbyGlobalPrivacyTerms());
        return bundle;
    }

    private Bundle getEaTermsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(eaTermsKey, ProvisioningPerferenceManager.getEaTerms());
        return bundle;
    }

    /**
     * Collects every terms string in one Bundle, each under its own key, so a caller needs a
     * single call. The privacy, location and interactive customised terms can only be fetched this
     * way.
     */
    private Bundle getAllTermsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(eaTermsKey, ProvisioningPerferenceManager.getEaTerms());
        bundle.putString(collectionTermsKey, ProvisioningPerferenceManager.getCollectionTerms());
        bundle.putString(privacyTermsKey, ProvisioningPerferenceManager.getPrivacyTerms());
        bundle.putString(locationTermsKey, ProvisioningPerferenceManager.getLocationTerms());
        bundle.putString(interactiveCustomizedTermsKey, ProvisioningPerferenceManager.getInteractiveCustomizedTerms());
        bundle.putString(bixbyGlobalPpTermsKey, ProvisioningPerferenceManager.getBixbyGlobalPrivacyTerms());
        return bundle;
    }

    private Bundle getBixbyLanguagesBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(bixbyLanguagesKey, ProvisioningPerferenceManager.getBixbyLanguagesData());
        return bundle;
    }

    private Bundle getBixbyVivInformationBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(bixbyVivInformationKey, ProvisioningPerferenceManager.getBixbyVivInformation());
        return bundle;
    }

    private Bundle getDictationLanguagesBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(dictationLanguagesKey, ProvisioningPerferenceManager.getDictationLanguages());
        return bundle;
    }

    private Bundle getIsBlockedServiceBundle() {
        Bundle bundle = new Bundle();
        // The stored flag is inverted. If the service is enabled, KEY_ISBLOCKEDSERVICE is false,
        // and if it is disabled it is true.
        bundle.putBoolean(isBlockedServiceKey, !ProvisioningPerferenceManager.getServiceEnable());
        return bundle;
    }

    private Bundle getBixbyUserTypeBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(bixbyUserTypeKey, ProvisioningPerferenceManager.getUserType());
        return bundle;
    }

    private Bundle getAppChooserDataBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(appChooserDataKey, ProvisioningPerferenceManager.getAppChooserData());
        return bundle;
    }

    /**
     * Dispatches on the exact, case-sensitive method string, including the trailing "()", so
     * "getEndPoint()" matches but "getEndpoint()" does not, and "getBixbyGlobalPPTerms()" needs
     * the capital PP. arg and extras are ignored. An unknown or null method returns null, which
     * callers must be ready for.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("getEndPoint()".equals(method)) {
            return getEndpointBundle();
        } else if ("getTtsPersonae()".equals(method)) {
            return getTtsPersonaeBundle();
        } else if ("getCollectionTerms()".equals(method)) {
            return getCollectionTermsBundle();
        } else if ("getEaTerms()".equals(method)) {
            return getEaTermsBundle();
        } else if ("getBixbyGlobalPPTerms()".equals(method)) {
            return getBixbyGlobalPpTermsBundle();
        } else if ("getAllTerms()".equals(method)) {
            return getAllTermsBundle();
        } else if ("getBixbyLanguages()".equals(method)) {
            return getBixbyLanguagesBundle();
        } else if ("getDictationLanguages()".equals(method)) {
            return getDictationLanguagesBundle();
        } else if ("getIsBlockedService()".equals(method)) {
            return getIsBlockedServiceBundle();
        } else if ("getBixbyUserType()".equals(method)) {
            return getBixbyUserTypeBundle();
        } else if ("getBixbyVivInformation()".equals(method)) {
            return getBixbyVivInformationBundle();
        } else if ("getAppChooserData()".equals(method)) {
            return getAppChooserDataBundle();
        } else {
            return null;
        }
    }
}
