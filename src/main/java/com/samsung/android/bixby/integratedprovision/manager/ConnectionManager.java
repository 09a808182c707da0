/*
 * Sends HTTP requests to a provisioning configuration server and turns each response into a
 * Result. Most fetch methods build a URL with one of the build*Url helpers, which also store the
 * matching request type in the shared requestType field. They then add common device and account
 * headers from buildDefaultHeaders and either call executeRequest directly or wrap it in a
 * RequestTask that runs on AsyncTask's thread pool and reports through ResultCallback. The host
 * depends on the environment setting, the test-user and China CSC checks, and stored endpoint
 * data. Because requestType is written by the URL builders and read afterwards, each URL must be
 * built just before its request is sent or its task is created.
 */
package com.samsung.android.bixby.integratedprovision.manager;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.parser.ResultParser;
import com.samsung.android.bixby.integratedprovision.requestdata.Request;
import com.samsung.android.bixby.integratedprovision.responsedata.AppChooserResultData;
import com.samsung.android.bixby.integratedprovision.responsedata.CountryCodeResultData;
import com.samsung.android.bixby.integratedprovision.responsedata.EndPoint;
import com.samsung.android.bixby.integratedprovision.responsedata.EndpointsResultData;
import com.samsung.android.bixby.integratedprovision.responsedata.ErrorResult;
import com.samsung.android.bixby.integratedprovision.responsedata.Result;
import com.samsung.android.bixby.integratedprovision.responsedata.TNCResultData;
import com.samsung.android.bixby.integratedprovision.responsedata.UpdateResultData;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;
import com.samsung.android.bixby.integratedprovision.utils.ServerSettings;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionManager {

    private String tag = ConnectionManager.class.getSimpleName();

    /**
     * Used to build CarrierInfo, to read the app version for headers, and to look up or cache the
     * device id.
     */
    private Context context;

    /**
     * Supplies the MCC and MNC header values; it is created once in the constructor and read on
     * every buildDefaultHeaders call.
     */
    private CarrierInfo carrierInfo;

    /**
     * Set by each build*Url method only after its URL parses. On MalformedURLException it keeps
     * whatever value the previous builder left. The synchronous fetch methods and RequestTask's
     * constructor read it right after building a URL.
     */
    private REQUEST_TYPE requestType;

    /**
     * Holds only the most recently started RequestTask, so cancelRunningTask2 can reach that one
     * task and no earlier one; EndpointsTask instances are never stored here.
     */
    private RequestTask requestTask;

    /**
     * Computed once when the object is created, so a service id saved later is not added to TNC
     * URLs built by this same instance.
     */
    private boolean serviceIdMissing;

    /**
     * Passed to executeRequest, which stamps it onto the returned Result and uses it to pick what
     * printResultData parses. RequestTask also uses it to choose POST for USERINFO.
     */
    public enum REQUEST_TYPE {
        UPDATE,
        TNC,
        USERINFO,
        ENDPOINTS,
        CONFIGURATIONS,
        COUNTRY_CODE,
        APP_VERSIONS,
        APP_CHOOSER,
        SAMSUNG_ACCOUNT_TOKEN,
        USER_TYPE,
    }

    /**
     * AsyncTask calls onPostExecute and onCancelled on the main thread, so implementations receive
     * exactly one Result per task there, either the fetched result or a cancellation error.
     */
    public interface ResultCallback {
        void onResult(Result result);
    }

    public ConnectionManager(Context context) {
        this.context = context;
        carrierInfo = new CarrierInfo(this.context);
        // TextUtils.isEmpty counts both null and "" as missing, so either one makes buildTncsUrl
        // leave out the serviceId query parameter.
        serviceIdMissing = TextUtils.isEmpty(ProvisioningPerferenceManager.getServiceId());
    }

    /**
     * this function prepare the default header request for every request
     */

    private Request buildDefaultHeaders() {
        Request request = new Request();
        AppLog.d(tag, "prepareDefaultHearderRequest():: paramaters start################");

        // All values are read fresh on every call, so a token or GUID stored after construction is
        // still sent with the next request.
        request.addRequestPair(new Request.RequestPair("x-csc", ProvisioningUtils.getCSCVersion()));
        request.addRequestPair(new Request.RequestPair("x-mcc", carrierInfo.getMcc()));
        request.addRequestPair(new Request.RequestPair("x-mnc", carrierInfo.getMnc()));
        request.addRequestPair(new Request.RequestPair("x-deviceid", getDeviceId()));
        request.addRequestPair(new Request.RequestPair("x-device-model-name", ProvisioningUtils.getModelName()));
        request.addRequestPair(new Request.RequestPair("x-device-os-type", ProvisioningUtils.getOSType()));
        request.addRequestPair(new Request.RequestPair("x-device-os-version", ProvisioningUtils.getOSVersion()));
        request.addRequestPair(new Request.RequestPair("x-bixby-version", ProvisioningUtils.versionNumber(context)));
        request.addRequestPair(new Request.RequestPair("x-bixby-type", "HelloBixby"));
        // The three account headers are optional and are added only when the stored value is
        // non-empty. The token is sent as "Bearer " followed by the stored token string.
        if (!TextUtils.isEmpty(ProvisioningPerferenceManager.getSamsungAccountAuthToken())) {
            AppLog.d(tag, "SA Token is not null, so It is sent through header");
            request.addRequestPair(new Request.RequestPair("x-ssp-access-token", "Bearer " + ProvisioningPerferenceManager.getSamsungAccountAuthToken()));
        }
        if (!TextUtils.isEmpty(ProvisioningPerferenceManager.getSamsungAccountGUID())) {
            AppLog.d(tag, "SA UserID is not null, so It is sent through header");
            request.addRequestPair(new Request.RequestPair("x-ssp-userid", ProvisioningPerferenceManager.getSamsungAccountGUID()));
        }
        if (!TextUtils.isEmpty(ProvisioningPerferenceManager.getSamsungAccountApiUrl())) {
            // The header value is ServerSettings.sspServerPrefix joined directly to the stored API
            // URL, with no separator added here.
            request.addRequestPair(new Request.RequestPair("x-ssp-server-url", ServerSettings.sspServerPrefix + ProvisioningPerferenceManager.getSamsungAccountApiUrl()));
        }

        return request;
    }

    /**
     * Targets api/v2/config/members/usertype on the config host. On a malformed URL it returns
     * null, and executeRequest then fails inside its generic catch and returns an ErrorResult.
     */
    private URL buildUserTypeUrl() {
        URL url = null;
        Uri.Builder urlPathBuilder = new Uri.Builder();
        try {
            urlPathBuilder.scheme(getScheme())
                          .authority(getConfigHost())
                          .appendPath("api")
                          .appendPath("v2")
                          .appendPath("config")
                          .appendPath("members")
                          .appendPath("usertype");
            url = new URL(urlPathBuilder.build().toString());
            AppLog.d(tag, "prepareGetUserTypeURL()::URl=" + url);
            requestType = REQUEST_TYPE.USER_TYPE;
        } catch (MalformedURLException e) {
            AppLog.e(tag, e);
        }
        return url;
    }

    /**
     * Uses getUtConfigHost instead of getConfigHost, so test users reach the config-ut host for
     * endpoints while their user-type request still goes to the regular config host.
     */
    private URL buildEndpointsUrl() {
        URL url = null;
        Uri.Builder urlPathBuilder = new Uri.Builder();
        try {
            urlPathBuilder.scheme(getScheme())
                          .authority(getUtConfigHost())
                          .appendPath("api")
                          .appendPath("v2")
                          .appendPath("config")
                          .appendPath("endpoints");
            url = new URL(urlPathBuilder.build().toString());
            AppLog.d(tag, "prepareGetEndpointURL()::URl=" + url);
            requestType = REQUEST_TYPE.ENDPOINTS;
        } catch (MalformedURLException e) {
            AppLog.e(tag, e);
        }
        return url;
    }

    /**
     * getServerHost(false) selects the "config." prefix, and the device locale travels as the
     * deviceLocale query parameter.
     */
    private URL buildConfigurationsUrl() {
        URL url = null;
        Uri.Builder urlPathBuilder = new Uri.Builder();
        try {
            urlPathBuilder.scheme(getScheme())
                          .authority(getServerHost(false))
                          .appendPath("api")
                          .appendPath("v2")
                          .appendPath("config")
                          .appendPath("configurations")
                          .appendQueryParameter("deviceLocale", ProvisioningUtils.getCurrentLocale());
            url = new URL(urlPathBuilder.build().toString());
            AppLog.d(tag, "prepareConfigInfo::URL=" + url);
            requestType = REQUEST_TYPE.CONFIGURATIONS;
        } catch (MalformedURLException e) {
            AppLog.e(tag, e);
        }
        return url;
    }

    /**
     * getServerHost(true) selects the "tos." prefix; both the sync and async callers add the API
     * level header after this URL is built.
     */
    private URL buildUpdateNBlockUrl() {
        URL url = null;
        Uri.Builder urlPathBuilder = new Uri.Builder();
        try {
            urlPathBuilder.scheme(getScheme())
                          .authority(getServerHost(true))
                          .appendPath("api")
                          .appendPath("v2")
                          .appendPath("config")
                          .appendPath("activation");
            url = new URL(urlPathBuilder.build().toString());
            AppLog.d(tag, "prepareUpateNBlockURL()::URl=" + url);
            requestType = REQUEST_TYPE.UPDATE;
        } catch (MalformedURLException e) {
            AppLog.e(tag, e);
        }
        return url;
    }

    /**
     * Uses the v1 path, unlike the v2 activation, configuration, endpoints, user-type and chooser
     * paths.
     */
    private URL buildCountryCodeUrl() {
        URL url = null;
        Uri.Builder urlPathBuilder = new Uri.Builder();
        try {
            urlPathBuilder.scheme(getScheme())
                          .authority(getServerHost(true))
                          .appendPath("api")
                          .appendPath("v1")
                          .appendPath("config")
                          .appendPath("countrycode");
            url = new URL(urlPathBuilder.build().toString());
            AppLog.d(tag, "prepareCoungryCodeURL()::URl=" + url);
            requestType = REQUEST_TYPE.COUNTRY_CODE;
        } catch (MalformedURLException e) {
            AppLog.e(tag, e);
        }
        return url;
    }

    private URL buildTncsUrl() {
        URL url = null;
        Uri.Builder urlPathBuilder = new Uri.Builder();
        Uri.Builder tnc = new Uri.Builder();
        try {
            urlPathBuilder.scheme(getScheme())
                          .authority(getServerHost(true))
                          .appendPath("api")
                          .appendPath("v1")
                          .appendPath("config")
                          .appendPath("tncs")
                          .appendQueryParameter("deviceLocale", ProvisioningUtils.getCurrentLocale());
            // The URL is logged before serviceId is appended, so this log line never shows the
            // serviceId parameter.
            AppLog.d(tag, "prepareTNCSURL()::URl=" + urlPathBuilder.build().toString());
            // Uses the flag captured in the constructor rather than re-reading the preference,
            // which fetches the service id again only when appending it.
            if (!serviceIdMissing) {
                urlPathBuilder.appendQueryParameter("serviceId", ProvisioningPerferenceManager.getServiceId());
                AppLog.d(tag, "Service id is included in URL.");
            }
            url = new URL(urlPathBuilder.build().toString());
            requestType = REQUEST_TYPE.TNC;
        } catch (MalformedURLException e) {
            AppLog.e(tag, e);
        }
        return url;
    }

    /**
     * The locale is sent under the query name bixbyLanguage here, whereas the configuration and
     * TNC URLs use deviceLocale.
     */
    private URL buildUserInfoUrl() {
        URL url = null;
        Uri.Builder urlPathBuilder = new Uri.Builder();
        try {
            urlPathBuilder.scheme(getScheme())
                          .authority(getServerHost(true))
                          .appendPath("api")
                          .appendPath("v1")
                          .appendPath("config")
                          .appendPath("members")
                          .appendPath("userinfo")
                          .appendQueryParameter("bixbyLanguage", ProvisioningUtils.getCurrentLocale());
            url = new URL(urlPathBuilder.build().toString());
            AppLog.d(tag, "prepareUserInfoURL()::URl=" + url);
            requestType = REQUEST_TYPE.USERINFO;
        } catch (MalformedURLException e) {
            AppLog.e(tag, e);
        }
        return url;
    }

    /**
     * This URL is only used by updateAppVersions, which sends it with PUT and a JSON body.
     */
    private URL buildAppVersionUrl() {
        URL url = null;
        Uri.Builder urlPathBuilder = new Uri.Builder();
        try {
            urlPathBuilder.scheme(getScheme())
                          .authority(getServerHost(true))
                          .appendPath("api")
                          .appendPath("v1")
                          .appendPath("config")
                          .appendPath("members")
                          .appendPath("userinfo")
                          .appendPath("appversions");
            url = new URL(urlPathBuilder.build().toString());
            AppLog.d(tag, "prepareAppVersionURL()::URl=" + url);
            requestType = REQUEST_TYPE.APP_VERSIONS;
        } catch (MalformedURLException e) {
            AppLog.e(tag, e);
        }
        return url;
    }

    /**
     * Requested only synchronously through fetchAppChooser; printResultData logs the parsed
     * chooser data for this type.
     */
    private URL buildAppChooserUrl() {
        URL url = null;
        Uri.Builder urlPathBuilder = new Uri.Builder();
        try {
            urlPathBuilder.scheme(getScheme())
                          .authority(getServerHost(true))
                          .appendPath("api")
                          .appendPath("v2")
                          .appendPath("config")
                          .appendPath("apps")
                          .appendPath("chooser");
            url = new URL(urlPathBuilder.build().toString());

            AppLog.d(tag, "prepareAppChooserURL()::URl=" + url);
            requestType = REQUEST_TYPE.APP_CHOOSER;
        } catch (MalformedURLException e) {
            AppLog.e(tag, e);
        }
        return url;
    }

    /**
     * A staging environment returns a fixed host at once. Otherwise "config." is joined to the
     * China or global domain, for example "config.assistant-cn.example" on a China CSC device.
     */
    private String getConfigHost() {
        String server = "config.";
        if (ServerSettings.environment.equals("config-stg")) {
            return "config-stg.assistant.example";
        } else if (ProvisioningUtils.isCSCChina()) {
            server += "assistant-cn.example";
        } else {
            server += "assistant.example";
        }
        return server;
    }

    /**
     * The test-user check comes before the China check, so a test user on a China CSC device still
     * gets config-ut.assistant.example.
     */
    private String getUtConfigHost() {
        String server = "config.";
        if (ServerSettings.environment.equals("config-stg")) {
            return "config-stg.assistant.example";
        } else if (ProvisioningUtils.isUTUser()) {
            return "config-ut.assistant.example";
        } else if (ProvisioningUtils.isCSCChina()) {
            server += "assistant-cn.example";
        } else {
            server += "assistant.example";
        }
        return server;
    }

    /**
     * Outside staging and test-user mode, the host is the prefix plus the config value from stored
     * endpoint data. If that data is absent or its deviceCog is empty, only the bare prefix is
     * returned, such as "tos.".
     */
    private String getServerHost(Boolean isTos) {
        String server = "";

        if (ServerSettings.environment.equals("config-stg")) {
            return "config-stg.assistant.example";
        } else if (ProvisioningUtils.isUTUser()) {
            return "config-ut.assistant.example";
        } else {

            if (isTos) {
                server = "tos.";
            } else {
                server = "config.";
            }

            Gson gson = new Gson();

            // Gson returns null for a null input string, which the next check handles. A stored
            // string that is not valid JSON makes Gson throw, and the build methods do not catch
            // that.
            EndPoint dataFromGson = gson.fromJson(ProvisioningPerferenceManager.getEndpointData(), EndPoint.class);
            if (dataFromGson != null && !TextUtils.isEmpty(dataFromGson.getDeviceCog())) {
                server += dataFromGson.getConfig();
            }
        }
        return server;
    }

    /**
     * Only the staging environment switches to ServerSettings.stagingScheme; every other
     * environment value, including null, uses the default scheme.
     */
    private String getScheme() {
        String scheme;
        scheme = ServerSettings.defaultScheme;
        if ("config-stg".equals(ServerSettings.environment)) {
            scheme = ServerSettings.stagingScheme;
        }

        AppLog.d(tag, "getScheme" + scheme);
        return scheme;
    }

    //Controller base implementation
    public Result fetchEndpoints(){
        // The user-type request runs first. When it returns an ErrorResult, that error, typed
        // USER_TYPE, is returned and endpoints are never requested. Without a stored token,
        // fetchUserType returns a plain Result and this method continues.
        Result response = fetchUserType();
        if( !(response instanceof ErrorResult) ){
            Request requestDefaultHeader;
            URL urlEndpoints;

            AppLog.d(tag, "requestEndpoints");
            requestDefaultHeader = buildDefaultHeaders();
            urlEndpoints = buildEndpointsUrl();
            // The type is passed explicitly here instead of reading requestType, although
            // buildEndpointsUrl has just set the same value.
            response = executeRequest(urlEndpoints, requestDefaultHeader, "GET", REQUEST_TYPE.ENDPOINTS);
        }
        return response;
    }

    //Task implementation
    public void getEndpointStatus(ResultCallback listener) {
        AppLog.d(tag, "ConnectionManager - getEndpointStatus request");

        EndpointsTask endpointsTask = new EndpointsTask(listener);
        endpointsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Task implementation
    public void fetchConfigurationsAsync(ResultCallback listener) {
        Request requestDefaultHeader;
        URL urlConfigInfo;

        AppLog.d(tag, "ConnectionManager- getUserInfoConnection request");
        // The URL is built before the task is constructed, so RequestTask snapshots CONFIGURATIONS
        // as its type and therefore sends a GET.
        urlConfigInfo = buildConfigurationsUrl();
        requestDefaultHeader = buildDefaultHeaders();

        requestTask = new RequestTask(urlConfigInfo, listener, requestDefaultHeader);
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Controller base implementation
    public Result fetchConfigurations() {
        Request requestDefaultHeader;
        URL urlConfigInfo;
        AppLog.d(tag, "requestConfiguration");
        urlConfigInfo = buildConfigurationsUrl();
        requestDefaultHeader = buildDefaultHeaders();
        // Passes requestType, which buildConfigurationsUrl has just set to CONFIGURATIONS, unless
        // URL building failed and left an older value.
        return executeRequest(urlConfigInfo, requestDefaultHeader, "GET", requestType);
    }


    //Task implementation
    public void fetchUpdateNBlockAsync(ResultCallback listener) {
        Request requestDefaultHeader;
        URL urlUpdateNBlock;

        AppLog.d(tag, "ConnectionManager- getUpdateNBlockStatus request");
        urlUpdateNBlock = buildUpdateNBlockUrl();
        requestDefaultHeader = buildDefaultHeaders();

        // Adds the platform SDK level as a decimal string, for example "33" on API level 33; only
        // the activation requests carry this header.
        requestDefaultHeader.addRequestPair(new Request.RequestPair("x-device-api-level",
                Integer.toString(Build.VERSION.SDK_INT)));

        requestTask = new RequestTask(urlUpdateNBlock, listener, requestDefaultHeader);
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //Controller base implementation
    public Result fetchUpdateNBlock() {
        Request requestDefaultHeader;
        URL urlAppVersion;
        AppLog.d(tag, "requestAppVersion");
        // The local variable names differ, but this builds the activation URL, and requestType
        // becomes UPDATE.
        urlAppVersion = buildUpdateNBlockUrl();
        requestDefaultHeader = buildDefaultHeaders();

        requestDefaultHeader.addRequestPair(new Request.RequestPair("x-device-api-level",
                Integer.toString(Build.VERSION.SDK_INT)));
        return executeRequest(urlAppVersion, requestDefaultHeader, "GET", requestType);
    }

    //Task implementation
    public void fetchCountryCodeAsync(ResultCallback listener) {
        Request requestDefaultHeader;
        URL urlCountryCode;
        AppLog.d(tag, "ConnectionManager- getCountryCode request");
        // Builds the URL first so the RequestTask created below records COUNTRY_CODE as its type.
        urlCountryCode = buildCountryCodeUrl();
        requestDefaultHeader = buildDefaultHeaders();
        requestTask = new RequestTask(urlCountryCode, listener, requestDefaultHeader);
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //Controller base implementation
    public Result fetchCountryCode() {
        Request requestDefaultHeader;
        URL urlCountryCode;
        AppLog.d(tag, "requestCountryCode");
        urlCountryCode = buildCountryCodeUrl();
        requestDefaultHeader = buildDefaultHeaders();
        return executeRequest(urlCountryCode, requestDefaultHeader, "GET", requestType);
    }

    //Task implementation
    public void fetchTncsAsync(ResultCallback listener) {
        Request requestDefaultHeader;
        URL urlTncs;
        AppLog.d(tag, "ConnectionManager- getTNCSConnection request");
        // Builds the URL first so the RequestTask captures TNC; headers are built after the URL,
        // so the order matters only for the captured type.
        urlTncs = buildTncsUrl();
        requestDefaultHeader = buildDefaultHeaders();
        requestTask = new RequestTask(urlTncs, listener, requestDefaultHeader);
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //Controller base implementation
    public Result fetchTncs() {
        Request requestDefaultHeader;
        URL urlTNC;

        AppLog.d(tag, "requestTNCSConnection");
        urlTNC = buildTncsUrl();
        requestDefaultHeader = buildDefaultHeaders();
        // Passes requestType, which holds TNC after buildTncsUrl succeeds, so printResultData logs
        // the TNC fields.
        return executeRequest(urlTNC, requestDefaultHeader, "GET", requestType);
    }

    //Task implementation
    public void fetchUserInfoAsync(ResultCallback listener) {
        Request requestDefaultHeader;
        URL urlUserInfo;

        AppLog.d(tag, "ConnectionManager- getUserInfoConnection request");

        // USERINFO is the only type that RequestTask sends with POST, so the JSON content type and
        // the two agreed policy versions travel with that POST.
        urlUserInfo = buildUserInfoUrl();
        requestDefaultHeader = buildDefaultHeaders();
        requestDefaultHeader.addRequestPair(new Request.RequestPair("Content-Type", "application/json"));
        // The versions are added through addJsonRequestPair; executeRequest writes whatever
        // getContents returns, and only when that is non-empty.
        requestDefaultHeader.addJsonRequestPair("korPrivacyPolicyVersion", ProvisioningPerferenceManager.getTermsCpAgreedVersion());
        requestDefaultHeader.addJsonRequestPair("glbPrivacyPolicyVersion", ProvisioningPerferenceManager.getBixbyGlobalPPAgreedVersion());
        requestTask = new RequestTask(urlUserInfo, listener, requestDefaultHeader);
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //Controller base implementation
    public Result updateAppVersions(String appVersions) {
        Request requestDefaultHeader;
        URL urlAppVersion;
        AppLog.d(tag, "ConnectionManager- updateAppVersions request");
        urlAppVersion = buildAppVersionUrl();
        requestDefaultHeader = buildDefaultHeaders();
        requestDefaultHeader.addRequestPair(new Request.RequestPair("Content-Type", "application/json"));
        // The caller's string becomes the PUT body as is. A null or empty string sends a PUT with
        // no body, because executeRequest writes only non-empty contents.
        requestDefaultHeader.setContents(appVersions);
        return executeRequest(urlAppVersion, requestDefaultHeader, "PUT", requestType);
    }

    //Controller base implementation
    public Result fetchAppChooser() {
        Request requestDefaultHeader;
        URL urlAppChooser;

        AppLog.d(tag, "requestAppChooser is requested.");
        urlAppChooser = buildAppChooserUrl();
        requestDefaultHeader = buildDefaultHeaders();

        // Synchronous only; requestType is APP_CHOOSER here when buildAppChooserUrl succeeds.
        return executeRequest(urlAppChooser, requestDefaultHeader, "GET", requestType);
    }

    //Controller base implementation
    public Result fetchUserType() {
        Result response = null;
        Request requestDefaultHeader;
        URL urlUserType;


        // The server is contacted only when an account token is stored, and that token is also
        // sent as a header by buildDefaultHeaders.
        if (!TextUtils.isEmpty(ProvisioningPerferenceManager.getSamsungAccountAuthToken())) {
            AppLog.d(tag, "requestUserType");
            requestDefaultHeader = buildDefaultHeaders();
            urlUserType = buildUserTypeUrl();

            response = executeRequest(urlUserType, requestDefaultHeader, "GET", REQUEST_TYPE.USER_TYPE);
            //parsing to check
            if( !(response instanceof ErrorResult) ){
                try {
                    // The response data must be a JSON object whose userType is a non-empty
                    // string. A missing key makes getString throw and leads to the JSONException
                    // branch.
                    JSONObject jsonObj = new JSONObject(response.getResultData());

                    String userType = jsonObj.getString("userType");
                    if (TextUtils.isEmpty(userType)) {
                        response = new ErrorResult("No result data");
                        response.setRequestType(REQUEST_TYPE.USER_TYPE);
                    } else {
                        // The stored user type is updated only on a successful, non-empty answer;
                        // errors leave the previous stored value in place.
                        ProvisioningPerferenceManager.setUserType(userType);
                    }

                } catch (JSONException e) {
                    AppLog.d(tag, e.getMessage());
                    response = new ErrorResult("JSONException Error");
                    response.setRequestType(REQUEST_TYPE.USER_TYPE);
                }
            }
        } else {
            AppLog.d(tag, "Do not request if no sa token ");
            // Without a token the user type defaults to "normal", and an empty Result with no
            // request type set is returned and treated as success by callers.
            ProvisioningPerferenceManager.setUserType("normal");//set normal as usertype
            response = new Result();
        }
        return response;
    }

    //Controller base implementation
    public boolean isUnusedUser() {
        // Returns true only when the user-type request succeeds and its data holds isUnusedUser as
        // true. Errors, a missing token, a missing key or bad JSON all give false.
        Result response;
        boolean isUnusedUser = false;
        // Calling this also refreshes the stored user type as a side effect of fetchUserType.
        response = fetchUserType();

        if( !(response instanceof ErrorResult) ){
            if (!TextUtils.isEmpty(response.getResultData())) {
                try {
                    JSONObject jsonObj = new JSONObject(response.getResultData());
                    if (jsonObj.has("isUnusedUser")) {
                        // getBoolean also accepts the strings "true" and "false"; any other value
                        // throws JSONException, and the result stays false.
                        isUnusedUser = jsonObj.getBoolean("isUnusedUser");
                        AppLog.d(tag, "isUnUsedUser : " + isUnusedUser);
                    }
                } catch (JSONException e) {
                    AppLog.d(tag, e.getMessage());
                    AppLog.d(tag, "requestUnusedUser exception");
                }
            }
        }
        return isUnusedUser;
    }

    // This is standard way to request http
    // PLEASE DO NOT USE THIS FUNCTION DIRECTLY
    // USE Controller or Task based function
    public Result executeRequest(URL url, Request requestPairs, String requestMethod, REQUEST_TYPE type) {
        // Every failure path, including a null URL or null request, ends in an ErrorResult, so
        // callers always receive a non-null Result carrying the given type.
        HttpURLConnection connection = null;
        InputStreamReader inputStreamReader = null;
        OutputStream os = null;
        String line;
        Result responseItem;

        try {
            URL nwUrl = url;

            connection = (HttpURLConnection) nwUrl.openConnection();
            // Header values are set before connecting, because HttpURLConnection rejects request
            // properties once the connection is open.
            for (Request.RequestPair requestNode : requestPairs.getRequestPairArrayList()) {
                connection.setRequestProperty(requestNode.getKey(), requestNode.getValue());
            }
            connection.setRequestMethod(requestMethod);
            AppLog.d(tag, "Request Method : " + requestMethod);
            connection.setUseCaches(false);
            connection.setAllowUserInteraction(false);
            // Both limits are in milliseconds, so 10 * 1000 gives a 10-second connect timeout and
            // a 10-second read timeout; exceeding either raises an IOException handled below.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);

            // A body is written only for POST or PUT with non-empty contents, and getBytes uses
            // the platform default charset.
            if ("POST".equalsIgnoreCase(requestMethod) || "PUT".equalsIgnoreCase(requestMethod)) {
                connection.setDoInput(true);
                connection.setDoOutput(true);
                String requestContents = requestPairs.getContents();
                if (!TextUtils.isEmpty(requestContents)) {
                    // getOutputStream opens the connection itself, so the later connect() call
                    // then has no further effect.
                    os = connection.getOutputStream();
                    os.write(requestContents.getBytes());
                }
            }

            connection.connect();

            int code = connection.getResponseCode();
            AppLog.d(tag, "ConnectionManager - responsecode=" + code);
            // Codes of 400 and above are read from the error stream. When the server sends no
            // error body, an empty stream is used, and the parsed text is then empty.
            if (code >= 400) {
                InputStream errorStream = connection.getErrorStream();
                inputStreamReader = new InputStreamReader(errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0]));
            } else {
                inputStreamReader = new InputStreamReader(connection.getInputStream());
            }

            BufferedReader reader = new BufferedReader(inputStreamReader);

            StringBuilder builder = new StringBuilder();

            // Each line is re-terminated with "\n", so a one-line body such as {"a":1} becomes
            // {"a":1} followed by a newline before parsing.
            while ((line = reader.readLine()) != null) {
                builder.append(line + "\n");
            }
            reader.close();
            // Only 200 counts as success; a 201, for example, is read from the normal input stream
            // yet handled in the error branch below.
            if (code == HttpURLConnection.HTTP_OK) {
                try {
                    responseItem = ResultParser.parseResult(builder.toString());
                // printResultData catches its own exceptions, so only parseResult failures can
                // turn a 200 into the parse ErrorResult below.
                printResultData(responseItem, type);
                } catch (Exception e) {
                    responseItem = new ErrorResult("ConnectionManager:: server response Parse exception caught");
                    AppLog.d(tag, "ConnectionManager -doInBackground --parseexception caught ");
                    AppLog.e(tag, e);
                }
            } else {
                try {
                    // The parsed server result is wrapped in an ErrorResult, and its server result
                    // code is mapped to a local error code through ProvisioningUtils.
                    responseItem = new ErrorResult(ResultParser.parseResult(builder.toString()));
                    ((ErrorResult) responseItem).setErrorCode(ProvisioningUtils.getConvertedErrorCode(responseItem.getResultCode()));
                    AppLog.d(tag, "response is not HttpURLConnection.HTTP_OK ,response code =" + code);
                } catch (JSONException e) {
                    // A non-200 body that is not valid JSON gets error code -2003. Other exception
                    // types from parsing fall through to the outer generic catch.
                    responseItem = new ErrorResult("Invalid ResultData Format.");
                    ((ErrorResult) responseItem).setErrorCode(-2003);
                    AppLog.e(tag, e);
                    AppLog.d(tag, builder.toString());
                }
            }

        } catch (IOException se) {
            // Connection failures and timeouts land here with error code -2001.
            responseItem = new ErrorResult("ConnectionManager::IO or Socket Time out Exception caught");
            ((ErrorResult) responseItem).setErrorCode(-2001);
            AppLog.e(tag, se);
        } catch (Exception e) {
            // Anything else, such as a null URL or null request, yields an ErrorResult with no
            // error code set here.
            responseItem = new ErrorResult("ConnectionManager::Super Exception caught");
            AppLog.e(tag, e);
        } finally {
            // The connection is always released, and then the reader and output stream are closed;
            // the reader was already closed on the normal path, and closing it again does no harm.
            if (connection != null) {
                connection.disconnect();
            }

            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }

                if (os != null) {
                    os.flush();
                    os.close();
                }

            } catch (IOException e) {
                AppLog.d(tag, "Exception in closing inputstream");
                AppLog.e(tag, e);
            }
        }
        // The type is stamped on every outcome, error or success, so callers can tell which
        // request a callback result belongs to.
        responseItem.setRequestType(type);
        return responseItem;
    }

    /**
     * Only parses the response data again for logging, according to the request type. Any
     * exception is swallowed, so bad data here never changes the Result that executeRequest
     * returns.
     */
    private void printResultData(Result responseItem, REQUEST_TYPE type) {
        String resultData;
        try {
            AppLog.d(tag, "reqeuesttype = " + type);
            AppLog.d(tag, "getResultCode = " + responseItem.getResultCode());
            AppLog.d(tag, "getResultMessage = " + responseItem.getResultMessage());
            AppLog.d(tag, "getResultTraceId = " + responseItem.getResultTrackId());

            resultData = responseItem.getResultData();
            //parsing to check
            if (type == REQUEST_TYPE.ENDPOINTS) {
                // A null endpoint object makes the following getter calls throw; the outer catch
                // absorbs that, and the remaining log lines are skipped.
                EndpointsResultData endpointsResultData = ResultParser.parseEndpoints(resultData);
                AppLog.d(tag, "deviceCog = " + endpointsResultData.getEndPoint().getDeviceCog());
                AppLog.d(tag, "plmSync = " + endpointsResultData.getEndPoint().getPlmSync());
                AppLog.d(tag, "dictation = " + endpointsResultData.getEndPoint().getDictation());
                AppLog.d(tag, "config = " + endpointsResultData.getEndPoint().getConfig());
            } else if (type == REQUEST_TYPE.CONFIGURATIONS) {
                // configuration results are not parsed here
            } else if (type == REQUEST_TYPE.UPDATE) {
                UpdateResultData updateResultData = ResultParser.parseUpdate(resultData);
                AppLog.d(tag, "getLastUpdatedTime = " + updateResultData.getLastUpdatedTime());
                AppLog.d(tag, "getnextRequestPeriod = " + updateResultData.getNextRequestPeriod());
                AppLog.d(tag, "getisBlocked = " + updateResultData.isBlocked());
                AppLog.d(tag, "getAppVersions = " + updateResultData.getAppVersions());
            } else if (type == REQUEST_TYPE.COUNTRY_CODE) {
                CountryCodeResultData countryCodeResultData = ResultParser.parseCountryCode(resultData);
                AppLog.d(tag, "countryCode = " + countryCodeResultData.getCountryCode());
                AppLog.d(tag, "mcc = " + countryCodeResultData.getMCC());
            } else if (type == REQUEST_TYPE.TNC) {
                TNCResultData tncResultData = ResultParser.parseTnc(resultData);
                AppLog.d(tag, "getLastUpdatedTime = " + tncResultData.getLastUpdatedTime());
                AppLog.d(tag, "getnextRequestPeriod = " + tncResultData.getNextRequestPeriod());
                AppLog.d(tag, "tncLanguage = " + tncResultData.getTncLanguage());
                if (tncResultData.getKorPrivacyPolicy() != null) {
                    AppLog.d(tag, "KorPP : description = " + tncResultData.getKorPrivacyPolicy().getDescription());
                    AppLog.d(tag, "KorPP : isMandatory = " + tncResultData.getKorPrivacyPolicy().getisMandatory());
                    AppLog.d(tag, "KorPP : latestVersion = " + tncResultData.getKorPrivacyPolicy().getLatestVersion());
                    AppLog.d(tag, "KorPP : agreedVersion = " + tncResultData.getKorPrivacyPolicy().getAgreedVersion());
                }
                if (tncResultData.getGlbPrivacyPolicy() != null) {
                    AppLog.d(tag, "GlobalPP : description = " + tncResultData.getGlbPrivacyPolicy().getDescription());
                    AppLog.d(tag, "GlobalPP : isMandatory = " + tncResultData.getGlbPrivacyPolicy().getisMandatory());
                    AppLog.d(tag, "GlobalPP : latestVersion = " + tncResultData.getGlbPrivacyPolicy().getLatestVersion());
                    AppLog.d(tag, "GlobalPP : agreedVersion = " + tncResultData.getGlbPrivacyPolicy().getAgreedVersion());
                }
                AppLog.d(tag, "gdpr = " + tncResultData.isGdpr());
                AppLog.d(tag, "gdpr mcc = " + tncResultData.getGdprMcc());
            } else if (type == REQUEST_TYPE.USERINFO) {
                // The parsed user-info object is not kept here; the call only exercises the parser
                // on the response data.
                ResultParser.parseUserInfo(resultData);
            } else if (type == REQUEST_TYPE.CONFIGURATIONS) {
                ResultParser.parseConfigurations(resultData);
            } else if (type == REQUEST_TYPE.APP_CHOOSER) {
                AppChooserResultData appChooserResultData = ResultParser.parseAppChooser(resultData);
                AppLog.d(tag, appChooserResultData.toString());
            }
        } catch (Exception e) {
            AppLog.d(tag, "printResultData:: exception caught");
        }
    }

    public void cancelRunningTask2() {
        AppLog.d(tag, "ConnectionManager cancelRunningTask() called");
        // Only a task in the RUNNING state is cancelled, so a task still PENDING in the executor,
        // or one already finished, is left alone.
        if (requestTask != null && requestTask.getStatus() == AsyncTask.Status.RUNNING) {
            // cancel(true) interrupts the worker thread, and AsyncTask then calls onCancelled
            // instead of onPostExecute, so the listener gets the -2002 error.
            requestTask.cancel(true);
        }
    }


    /**
     * Runs the chained user-type and endpoints requests on a pool thread and delivers the final
     * Result to the listener on the main thread.
     */
    class EndpointsTask extends AsyncTask<Void, Void, Result> {
        ResultCallback listener;

        public EndpointsTask(ResultCallback listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            AppLog.d(tag, "BackgroundTaskForEndpoints, onCancelled() called");
            // A cancelled task reports this ErrorResult with code -2002 in place of whatever
            // fetchEndpoints would have returned.
            ErrorResult errorResult = new ErrorResult("Request was canceled by the requester");
            errorResult.setErrorCode(-2002);
            if (this.listener != null) {
                listener.onResult(errorResult);
            }
        }

        @Override
        protected Result doInBackground(Void... voids) {
            // fetchEndpoints performs blocking network calls, so it must run here and not on the
            // main thread.
            Result response = fetchEndpoints();
            return response;
        }

        @Override
        protected void onPostExecute(Result response) {
            super.onPostExecute(response);
            AppLog.d(tag, "BackgroundTaskForEndpoints, onPostExecute() called, response_type=" + response);
            // Unlike onCancelled, this path calls the listener without a null check.
            listener.onResult(response);
        }
    }

    /**
     * Runs a single prepared request on the thread pool. The URL, headers and request type are
     * fixed at construction, and the HTTP method follows from that type.
     */
    class RequestTask extends AsyncTask<Void, Void, Result> {
        Request request;
        ResultCallback listener;
        URL url;
        REQUEST_TYPE type;

        public RequestTask(URL url, ResultCallback listener, Request request) {
            this.listener = listener;
            this.url = url;
            this.request = request;
            // The type is a snapshot, so URLs built later for other requests do not change which
            // method or logging this task uses.
            this.type = requestType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            AppLog.d(tag, "onCancelled() called for requesttype=" + requestType);
            // Mirrors EndpointsTask: a cancelled request reports -2002 instead of its network
            // result.
            ErrorResult errorResult = new ErrorResult("Request was canceled by the requester.");
            errorResult.setErrorCode(-2002);

            if (this.listener != null) {
                listener.onResult(errorResult);
            }
        }

        @Override
        protected Result doInBackground(Void... voids) {
            Result response = null;
            String method = "GET";
            // type was taken from requestType when this task was built, right after its URL.
            if (type == REQUEST_TYPE.USERINFO) {
                // Every other type, including APP_VERSIONS, goes out as GET; for example, a task
                // built after buildTncsUrl sends GET with type TNC.
                method = "POST";
            }
            response = executeRequest(url, request, method, type);
            return response;
        }

        @Override
        protected void onPostExecute(Result response) {
            super.onPostExecute(response);
            AppLog.d(tag, "ConnectionManager- onPostExecute called requesttype=" + requestType + " responsetype=" + response);
            // Runs on the main thread with the Result from executeRequest, which is never null.
            listener.onResult(response);
        }
    }

    private String getDeviceId() {
        // The id is cached in preferences, so only the first request on a device computes it.
        // Because buildDefaultHeaders calls this method, every request after that reuses the
        // cached value.
        String deviceId = ProvisioningPerferenceManager.getDeviceIdData(context);
        if (TextUtils.isEmpty(deviceId)) {
            AppLog.d(tag, "getCacheDeviceId() get from TelephoyManager");
            // An empty cache triggers computation through
            // ProvisioningUtils.getFixedDeviceIdSHA256IMEI, and the result is stored so later
            // calls skip this step.
            deviceId = ProvisioningUtils.getFixedDeviceIdSHA256IMEI(context);
            ProvisioningPerferenceManager.setDeviceIdData(deviceId);
        }

        AppLog.d(tag, "getCacheDeviceId() device id: " + deviceId);
        return deviceId;
    }
}
