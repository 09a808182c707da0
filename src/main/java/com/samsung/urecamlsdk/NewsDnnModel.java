/*
 * Runs a news scoring pass on the device. It reads age and gender from the Runestone user profile
 * API, downloads a country-specific TensorFlow Lite model and a JSON embedding file into the app's
 * data directory, scores each content entry with the model, and posts the scores as JSON to an
 * upload endpoint. runInference drives the whole sequence; it starts each download, the inference
 * and the upload on its own thread and waits up to 3000 ms for each. The worker Runnables are
 * inner classes that share the outer instance's fields: mCountryCode and packageName pick URLs and
 * file paths, tfliteModel and mFeatureEmbeddingData feed InferenceThread, and resultString and
 * mContentCount carry its output to ResultUploadThread. The constructor must run first because it
 * derives mCountryCode from the mcc.
 */
package com.samsung.urecamlsdk;

import android.content.Context;

import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.common.result.CommonCode;
import com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.RunestoneUserProfileApi;
import com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.model.UserProfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
* User age/gender embedding
* Embedding 1 - gender
* Embedding 2 - age
*
* 1: MALE
* 2: FEMALE
* */

public class NewsDnnModel {

    /*
    * Constants
    * */
    private static final String INFERENCE_UPLOAD_URL_PROD = "https://api.example/mlsdk/upload-inference-result";
    /**
     * Set by the constructor to the production constant and read by ResultUploadThread.run as the
     * POST target; because the field is public, a caller can replace it after construction and
     * before runInference.
     */
    public String INFERENCE_UPLOAD_URL = "";

    private static final String ODM_UPLOAD_URL_PROD = "https://api.example/mlsdk/upload-odm-result";

    public String ODM_UPLOAD_URL = "";
    /**
     * Builds the directory "data/data/<packageName>/" where both downloaded files are written and
     * read, and is also sent as service_id in the upload body.
     */
    public String packageName = "";

    /*
     * Location code mapping
     */
    private static final String COUNTRY_CODE_CAN = "CAN";
    private static final String COUNTRY_CODE_UK  = "GB";
    private static final String COUNTRY_CODE_USA = "USA";

    /**
     * The identity and device strings below are copied from constructor arguments and only used as
     * fields of the upload JSON built by buildPostBody.
     */
    public String mUserId = "";
    public String mDeviceId = "";
    public String mMcc = "";
    public String mMnc = "";
    public String mCsc = "";
    public String mLocaleCode = "";
    public String mDeviceModel = "";
    public String mClientVersion = "";
    public String mOpenApiVersion = "";
    /**
     * Null when the constructor's mcc is not a key of countryByMcc; runInference rejects such an
     * mcc before any URL or file name is built from this value.
     */
    public String mCountryCode = "";

    /**
     * Written by runInference from the profile data: -1 means no age, while the initial 0 only
     * holds until the first successful profile read.
     */
    public int mAge = 0;
    /**
     * Gender code as fed to the model: 0 no info, 1 male, 2 female.
     */
    public int mGender = 0;
    /**
     * Maps each content key (a JSON value from the embedding file) to its comma-separated integer
     * list (the JSON key with brackets stripped); null when the file is missing or under 100
     * bytes.
     */
    public HashMap mFeatureEmbeddingData = null;
    /**
     * Written by InferenceThread on each entry, so after the loop it holds the list length of the
     * last entry processed; sent as content_count.
     */
    public int mContentCount = 0;
    /**
     * Accumulates "key^score|" per scored entry in InferenceThread and becomes content_list in the
     * upload body.
     */
    public String resultString = "";

    // timeout
    public int mTimeoutMs = 2000;

    /**
     * Read-only memory map of the downloaded model file; null when the file is under 10 KB, which
     * makes runInference stop before inference.
     */
    public MappedByteBuffer tfliteModel = null;

    // interpreter
    public org.tensorflow.lite.Interpreter interpreter = null;
    /**
     * Default options shared by every Interpreter that InferenceThread creates.
     */
    public final org.tensorflow.lite.Interpreter.Options interpreterOptions =
            new org.tensorflow.lite.Interpreter.Options();

    /**
     * Filled in the constructor; its key set is the list of supported mcc values that runInference
     * checks first.
     */
    public HashMap<String, String> countryByMcc = new HashMap<>();

    /* Constructor */
    public NewsDnnModel(Context context, String sdkVersion, String pkgName, String channel, String userId,
                      String deviceId, String mcc, String mnc, String csc, String deviceModel,
                      String clientVersion, String openApiVersion, String localeCode,
                      String manufacturer) {
        // The constructor only logs its arguments, fills the mcc table and copies arguments into
        // fields; it does no network or file work.
        UrecaUtils.logDebug("[URecA News Dnn] URecAModelNewsDnn()");

        UrecaUtils.logDebug("[URecA News Dnn] sdkVersion = " + sdkVersion);
        UrecaUtils.logDebug("[URecA News Dnn] channel = " + channel);
        UrecaUtils.logDebug("[URecA News Dnn] mcc = " + mcc);
        UrecaUtils.logDebug("[URecA News Dnn] mnc = " + mnc);
        UrecaUtils.logDebug("[URecA News Dnn] deviceModel = " + deviceModel);
        UrecaUtils.logDebug("[URecA News Dnn] clientVersion = " + clientVersion);
        UrecaUtils.logDebug("[URecA News Dnn] openApiVersion = " + openApiVersion);
        UrecaUtils.logDebug("[URecA News Dnn] localeCode = " + localeCode);
        UrecaUtils.logDebug("[URecA News Dnn] extraParam = " + manufacturer);

        UrecaUtils.logDebug("[URecA News Dnn] locale = " + UrecaUtils.getLocale(context));

        /*
         * Mcc to country code mapping
         * */
        countryByMcc.put("302", COUNTRY_CODE_CAN);
        // Keys are compared as exact strings, so "310" through "316" all give USA, while a value
        // such as " 310" or "0310" finds no entry.
        countryByMcc.put("310", COUNTRY_CODE_USA);
        countryByMcc.put("311", COUNTRY_CODE_USA);
        countryByMcc.put("312", COUNTRY_CODE_USA);
        countryByMcc.put("313", COUNTRY_CODE_USA);
        countryByMcc.put("314", COUNTRY_CODE_USA);
        countryByMcc.put("315", COUNTRY_CODE_USA);
        countryByMcc.put("316", COUNTRY_CODE_USA);
        countryByMcc.put("234", COUNTRY_CODE_UK);
        countryByMcc.put("235", COUNTRY_CODE_UK);


        // The production endpoints are assigned here, so a new instance always starts with them.
        INFERENCE_UPLOAD_URL = INFERENCE_UPLOAD_URL_PROD;
        ODM_UPLOAD_URL = ODM_UPLOAD_URL_PROD;

        packageName = pkgName;
        mUserId = userId;
        mDeviceId = deviceId;
        mMcc = mcc;
        mMnc = mnc;
        mCsc = csc;
        mClientVersion = clientVersion;
        mOpenApiVersion = openApiVersion;
        mLocaleCode = localeCode;
        mDeviceModel = deviceModel;
        // HashMap.get returns null for an unmapped mcc, so mCountryCode is null in that case.
        mCountryCode = countryByMcc.get(mcc);

    }

    // --------------------------------------------------------------------------------
    // User Age / gender
    // --------------------------------------------------------------------------------
    public HashMap fetchRunestoneData(Context context) {
        // Keeps only the "demo.age" and "demo.gender" categories; when a category occurs more than
        // once, the later profile overwrites the earlier one. A non-success result gives an empty
        // map, which runInference treats as a missing profile.
        UrecaUtils.logDebug( "[URecA News Dnn] getRunestoneData()" );
        HashMap runestoneData = new HashMap<String, String>();
        RunestoneUserProfileApi runestoneUserProfileApi = new RunestoneUserProfileApi(context);
        // The API result is either SUCCESS with the list of profiles or another variant, and only
        // SUCCESS is read.
        ApiResult<List<UserProfile>, CommonCode> profileResult = runestoneUserProfileApi.getAllUserProfiles();
        if (profileResult instanceof ApiResult.SUCCESS) {
            List<UserProfile> userProfileList = profileResult.toSuccess().getData();
            for (UserProfile user : userProfileList) {
                UrecaUtils.logDebug( "[URecA News Dnn] user.getCategory() = " + user.getCategory() );
                UrecaUtils.logDebug( "[URecA News Dnn] user.getValue()() = " + user.getValue() );
                if (user.getCategory().equals("demo.age") || user.getCategory().equals("demo.gender")) {
                    runestoneData.put(user.getCategory(), user.getValue());
                }
            }
        }
        return runestoneData;
    }

    /**
     * Returns one of two error messages ("This MCC is not in support country!" or "fail: no
     * runestone profile") or an empty string; success also returns "", because the scores are sent
     * to the server and left in resultString. A NumberFormatException from age parsing and
     * IOException from reading the embedding file reach the caller.
     */
    public String runInference(Context context, String pkgName) throws IOException {
        UrecaUtils.logDebug( "[URecA News Dnn] inference()" );

        // Checked before any download, so an unsupported mcc causes no network traffic.
        if (!countryByMcc.containsKey(mMcc)) {         // noncore, non-support mcc
            UrecaUtils.logDebug( "[URecA News Dnn] inference() mcc = " + mMcc + " : This MCC is not in support country!" );
            return "This MCC is not in support country!";
        }

        /*
        * Read user info
        * HashMap mRunestoneData: age, gender
        * */
        int age_param = -1;
        // age_param stays -1 and gender_param stays 0 unless a usable profile value replaces them.
        int gender_param = 0;       // 0: No info 1: M 2: F
        HashMap mRunestoneData = fetchRunestoneData(context);
        UrecaUtils.logDebug( "[URecA News Dnn]  mRunestoneData = " + mRunestoneData );
        // Keys are known to be Strings because fetchRunestoneData only stores the two category
        // names.
        for (Object o : mRunestoneData.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            UrecaUtils.logDebug( "[URecA News Dnn]  mRunestoneData hashmap key = " + entry.getKey() );
            UrecaUtils.logDebug( "[URecA News Dnn]  mRunestoneData hashmap val = " + entry.getValue() );
            if (((String) (entry.getKey())).equals("demo.age")) {
                String val = (String) (entry.getValue());
                // "NaN" leaves age at -1; any other value is parsed as a float and truncated
                // toward zero, e.g. "34.7" gives 34.
                if (val.equals("NaN"))
                    continue;
                else
                    age_param = (int) Float.parseFloat(val);
            } else if (((String) (entry.getKey())).equals("demo.gender")) {
                String val = (String) (entry.getValue());
                // Values other than "NaN", "M" and "F" leave gender_param unchanged.
                if (val.equals("NaN")) gender_param = 0;
                else if (val.equals("M")) gender_param = 1;
                else if (val.equals("F")) gender_param = 2;
            }
        }
        // The pass continues when either value is known, e.g. age "NaN" with gender "M" gives mAge
        // -1 and mGender 1.
        if ((age_param == -1) && (gender_param == 0)) {
            UrecaUtils.logDebug( "[URecA News Dnn] fail: no runestone profile" );
            return "fail: no runestone profile";
        }
        mAge = age_param;       // Integer, -1: No info
        mGender = gender_param; // 0: No info 1: M 2: F
        // --------------------------------------------------------------------------------
        // Build model file name
        // --------------------------------------------------------------------------------
        String dataPath = "data/data/" + packageName + "/";
        UrecaUtils.logDebug( "[URecA News Dnn] mDataPath = " + dataPath );
        // For example, mcc "234" maps to GB and gives "news_dnn_model_GB.tflite".
        String modelFileName = "news_dnn_model_" + mCountryCode + ".tflite";


        // --------------------------------------------------------------------------------
        // Download model
        // --------------------------------------------------------------------------------
        final ModelDownloadThread mModelDownThread;
        // ModelDownloadThread reads mCountryCode and packageName from this instance, so those must
        // not change while it runs.
        mModelDownThread = new ModelDownloadThread();
        Thread modelThread = new Thread(mModelDownThread);
        modelThread.start();
        try {
            // join returns after 3000 ms even if the download is still running, and the call then
            // stops without loading. An interrupt is only printed and the flow continues.
            // Otherwise the load step below reads whatever file is on disk.
            modelThread.join(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Leaving here also skips the embedding download, inference and upload for this call.
        if (modelThread.isAlive()) {
            UrecaUtils.logDebug( "[URecA News Dnn] Model download not finished" );
            return "";
        }

        // --------------------------------------------------------------------------------
        // Load model
        // --------------------------------------------------------------------------------
        try {
            UrecaUtils.logDebug( "[URecA News Dnn] Load Downloaded Model" );
            // The download thread only deletes and rewrites the file after an HTTP 200, so a
            // failed request leaves an earlier copy in place and that copy is loaded here.
            File modelFile = new File(dataPath + modelFileName);
            if (!modelFile.exists()) {
                UrecaUtils.logDebug( "[URecA News Dnn] Downloaded Model dose NOT exist" );
                return "";
            } else {
                UrecaUtils.logDebug( "[URecA News Dnn] Downloaded Model exist" );
                File downFile = new File(dataPath + modelFileName);
                UrecaUtils.logDebug( "[URecA News Dnn] model file size = " + downFile.length() );
                // The threshold is 10 × 1024 = 10240 bytes; a smaller file clears tfliteModel, and
                // the call ends with "" at the null check after the embedding step.
                if(downFile.length() < 10 * 1024) {     // Load model only when downloaded file size >= 10KB
                    tfliteModel = null;
                } else {
                    // The mapping stays valid after the stream and channel are closed by
                    // try-with-resources.
                    try (FileInputStream modelInputStream = new FileInputStream(downFile)) {
                        FileChannel fileChannel = modelInputStream.getChannel();
                        // Maps the whole file from offset 0.
                        tfliteModel = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, modelFile.length());
                    }

                }
            }
        } catch (IOException ex) {
            // An IOException from opening or mapping the file ends the call with "".
            ex.printStackTrace();
            UrecaUtils.logDebug( "* Model Download Error :" + ex.toString() );
            return "";
        }
        UrecaUtils.logDebug( "[URecA News Dnn] Model Load Complete" );

        // --------------------------------------------------------------------------------
        // Download UserEmbedding
        // --------------------------------------------------------------------------------
        final UserEmbeddingDownloadThread mUserEmbeddingDownThread;
        mUserEmbeddingDownThread = new UserEmbeddingDownloadThread();
        // Uses the same directory and country code as the model step, so both files are for the
        // same country.
        Thread contentThread = new Thread(mUserEmbeddingDownThread);

        String dataPath2 = "data/data/" + packageName + "/";
        UrecaUtils.logDebug( "[URecA News Dnn] mDataPath = " + dataPath2 );
        String contentFileName = "news_contents_embedding_vector_" + mCountryCode + ".txt";

        // Thread start
        contentThread.start();
        try {
            // There is no isAlive check after this join, so after 3000 ms the code goes on to read
            // whatever embedding file is on disk at that moment.
            contentThread.join(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // --------------------------------------------------------------------------------
        // Load UserEmbedding
        // --------------------------------------------------------------------------------
        File userFile = new File(dataPath2 + contentFileName);
        // The map is created before the size check and set back to null when the file is missing
        // or too small.
        mFeatureEmbeddingData = new HashMap<String, String>();
        if (!userFile.exists()) {
            UrecaUtils.logDebug( "[URecA News Dnn] Downloaded UserEmbedding dose NOT exist" );
            mFeatureEmbeddingData = null;
            return "";
        } else {
            /* Read all contents & Make json object*/
            try {
                File downFile = new File(dataPath2 + contentFileName);
                UrecaUtils.logDebug( "[URecA News Dnn] dictionary file size = " + downFile.length() );
                // A file under 100 bytes sets the map to null, and the check below then returns
                // "".
                if(downFile.length() < 100) {     // Load only when downloaded file size >= 100 bytes
                    mFeatureEmbeddingData = null;
                } else {
                    // The whole file is read into one byte array and decoded as UTF-8 before JSON
                    // parsing.
                    FileInputStream fis = new FileInputStream(downFile);
                    int size = fis.available();
                    byte[] buffer = new byte[size];
                    fis.read(buffer);
                    fis.close();

                    String contentStr = new String(buffer, "UTF-8");

                    // Example: {"[3,17,42]": "abc"} becomes the map entry "abc" → "3,17,42", which
                    // InferenceThread turns into the int input {3, 17, 42}.
                    JSONObject json = new JSONObject(contentStr);
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String keyStr = keys.next().toString();
                        String valueStr = json.getString(keyStr);
                        // remove []
                        String newKeyStr = keyStr.replace("[", "").replace("]", "");
                        // Values become map keys, so two JSON entries with the same value leave
                        // only the last one iterated.
                        mFeatureEmbeddingData.put(valueStr, newKeyStr);
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON ends the call with "", while an IOException from reading the file
                // propagates to the caller.
                UrecaUtils.logDebug( "[URecA News Dnn] user embedding json error = " + e );
                return "";
            }
        }

        // Both inputs are checked only after both downloads, so a missing model still costs the
        // embedding download.
        if (tfliteModel == null) {
            UrecaUtils.logDebug( "[URecA News Dnn] tfliteModel == null" );
            return "";
        }

        if (mFeatureEmbeddingData == null) {
            UrecaUtils.logDebug( "[URecA News Dnn] mFeatureEmbeddingData == null" );
            return "";
        }

        // Any other exception in the inference or upload stages is caught below and logged, and
        // the call returns "".
        try {
            // --------------------------------------------------------------------------------
            // Running Inference
            // --------------------------------------------------------------------------------
            final InferenceThread mInferenceThread;
            // The thread uses tfliteModel, mFeatureEmbeddingData, mAge and mGender, which are all
            // set above.
            mInferenceThread = new InferenceThread();
            Thread mInferThread = new Thread(mInferenceThread);
            mInferThread.start();
            try {
                mInferThread.join(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // A timed-out inference skips the upload, so no partial results are sent.
            if (mInferThread.isAlive()) {
                UrecaUtils.logDebug( "[URecA News Dnn] Inference not finished" );
                return "";
            }
            // --------------------------------------------------------------------------------
            // Uploading Result
            // --------------------------------------------------------------------------------
            final ResultUploadThread mResultUploadThread;
            mResultUploadThread = new ResultUploadThread();
            // The body is built after inference has finished, from mContentCount and resultString.
            mResultUploadThread.buildPostBody(mContentCount, resultString);
            Thread mUpThread = new Thread(mResultUploadThread);
            mUpThread.start();
            try {
                // The upload outcome is not checked; the method returns "" whether or not the POST
                // finished within 3000 ms.
                mUpThread.join(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            UrecaUtils.logDebug( "* Inference Error :" + e.toString() );
        }

        return "";
    }

    // --------------------------------------------------------------------------------
    // Model Download Thread
    // --------------------------------------------------------------------------------
    public class ModelDownloadThread implements Runnable {
        @Override
        public void run() {
            // Connect and read each have their own mTimeoutMs limit (2000 ms by default), so a
            // slow transfer can still outlast the caller's 3000 ms join.
            UrecaUtils.logDebug( "[URecA News Dnn] ModelDownloadThread()" );

            try {
                /* Build url with location code */
                String url = "https://models.example/ml-model/news_dnn_model_" + mCountryCode + ".tflite";
                UrecaUtils.logDebug( "[URecA News Dnn] http req start - ModelDownloadThread" );
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(mTimeoutMs);
                conn.setReadTimeout(mTimeoutMs);
                conn.setUseCaches(false);
                UrecaUtils.logDebug( "[URecA News Dnn] ModelDownload URL = " + url );
                // Only an HTTP 200 response replaces the file; any other code leaves the existing
                // file untouched.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    UrecaUtils.logDebug( "[URecA News Dnn] ModelDownloadThread() - HTTP_OK" );
                    /* Read and save model file */
                    String dataPath = "data/data/" + packageName + "/";
                    String modelFileName = "news_dnn_model_" + mCountryCode + ".tflite";
                    UrecaUtils.logDebug( "[URecA News Dnn] dataPath + modelFileName = " + dataPath + modelFileName );

                    // Remove Old file
                    try {
                        // A failed delete is only logged, and writing still goes ahead because
                        // FileOutputStream truncates an existing file.
                        File oldFile = new File(dataPath + modelFileName);
                        if (oldFile.exists()) {
                            if (oldFile.delete()) {
                                UrecaUtils.logDebug( "[URecA News Dnn] File is deleted" );
                            } else {
                                UrecaUtils.logDebug( "[URecA News Dnn] File delete fail" );
                            }
                        } else {
                            UrecaUtils.logDebug( "[URecA News Dnn] File not exist" );
                        }
                    } catch (Exception e) {
                        UrecaUtils.logDebug( "[URecA News Dnn] Failed to delete : " + e );
                    }

                    int BUFFER_SIZE = 1024;
                    int downloadedSize = 0;
                    // Gives the same path as dataPath + modelFileName because dataPath ends in
                    // "/".
                    File file = new File(dataPath, modelFileName);
                    try (FileOutputStream outputStream = new FileOutputStream(file);
                         InputStream is = conn.getInputStream()) {
                        byte[] buffer = new byte[BUFFER_SIZE];
                        // Copies in 1024-byte chunks until read returns -1 at end of stream.
                        while (true) {
                            int len = is.read(buffer);
                            if (len > 0) {
                                outputStream.write(buffer, 0, len);
                                downloadedSize += len;
                            } else {
                                break;
                            }
                        }
                    }
                    UrecaUtils.logDebug( "[URecA News Dnn] http req end - ModelDownloadThread" );
                    UrecaUtils.logDebug( "[URecA News Dnn] ModelDownloadThread() - downloadedSize = " + downloadedSize );
                }
                conn.disconnect();
            } catch (Exception ex) {
                StringWriter errors1 = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors1));
                UrecaUtils.logDebug( "[URecA News Dnn] Model Download fail = " + errors1.toString() );
            } finally {
                UrecaUtils.logDebug( "[URecA News Dnn] Model Download end" );
            }
        }
    }

    /**
     * Follows the same download-delete-write sequence as ModelDownloadThread, but for the text
     * embedding file.
     */
    public class UserEmbeddingDownloadThread implements Runnable {
        @Override
        public void run() {
            UrecaUtils.logDebug( "[URecA News Dnn] UserEmbeddingDownloadThread()" );

            try {
                /* Build url with Location embedding value */
                String urlStr = "https://models.example/ml-model/news_contents_embedding_vector_" + mCountryCode + ".txt";

                URL url = new URL(urlStr);
                UrecaUtils.logDebug( "[URecA News Dnn] http req start - UserEmbeddingDownloadThread" );
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(mTimeoutMs);
                conn.setReadTimeout(mTimeoutMs);
                conn.setUseCaches(false);

                UrecaUtils.logDebug( "[URecA News Dnn] UserEmbedding URL = " + urlStr );
                // As with the model, a non-200 response keeps any earlier embedding file on disk.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    /* Read and save Contents file */
                    String dataPath = "data/data/" + packageName + "/";
                    String contentFileName = "news_contents_embedding_vector_" + mCountryCode + ".txt";
                    UrecaUtils.logDebug( "[URecA News Dnn] dataPath + contentFileName = " + dataPath + contentFileName );

                    // Remove Old file
                    try {
                        File oldFile = new File(dataPath + contentFileName);
                        if (oldFile.exists()) {
                            if (oldFile.delete()) {
                                UrecaUtils.logDebug( "[URecA News Dnn] File is deleted" );
                            } else {
                                UrecaUtils.logDebug( "[URecA News Dnn] File delete fail" );
                            }
                        } else {
                            UrecaUtils.logDebug( "[URecA News Dnn] File not exist" );
                        }
                    } catch (Exception e) {
                        UrecaUtils.logDebug( "[URecA News Dnn] Failed to delete : " + e );
                    }

                    int BUFFER_SIZE = 1024;
                    int downloadedSize = 0;
                    File file = new File(dataPath, contentFileName);
                    try (FileOutputStream outputStream = new FileOutputStream(file);
                         InputStream is = conn.getInputStream()) {
                        byte[] buffer = new byte[BUFFER_SIZE];
                        while (true) {
                            int len = is.read(buffer);
                            if (len > 0) {
                                outputStream.write(buffer, 0, len);
                                downloadedSize += len;
                            } else {
                                break;
                            }
                        }
                    }
                    UrecaUtils.logDebug( "[URecA News Dnn] http req end - UserEmbeddingDownloadThread" );
                    UrecaUtils.logDebug( "[URecA News Dnn] UserEmbeddingDownloadThread() - downloadedSize = " + downloadedSize );
                }
                conn.disconnect();

            } catch (Exception ex) {
                StringWriter errors1 = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors1));
                UrecaUtils.logDebug( "[URecA News Dnn] UserEmbedding Download fail = " + errors1.toString() );
            } finally {
                UrecaUtils.logDebug( "[URecA News Dnn] UserEmbeddingDownloadThread end" );
            }
        }
    }

    /**
     * Scores every entry of mFeatureEmbeddingData with one model run each and collects the scores
     * in resultString.
     */
    public class InferenceThread implements Runnable {
        @Override
        public void run() {

            UrecaUtils.logDebug( "[URecA News Dnn] InferenceThread()" );
            try {
                // A new Interpreter is built from the mapped model on each run and closed in the
                // finally block.
                interpreter = new org.tensorflow.lite.Interpreter(tfliteModel, interpreterOptions);

                /* Inference here! */
                UrecaUtils.logDebug( "[URecA News Dnn] age = " + Integer.toString(mAge));
                UrecaUtils.logDebug( "[URecA News Dnn] gender = " + Integer.toString(mGender));

                // The first input is {gender, age} as floats, e.g. gender 2 and age 34 give {2.0,
                // 34.0}; an unknown age is passed as -1.0.
                float[] inputArray1 = {mGender, mAge};

                // Both outputs are reset here, so every run starts from an empty result.
                resultString = "";
                mContentCount = 0;
                // HashMap iteration order is not defined, so the order of entries in resultString
                // can vary.
                for (Object o : mFeatureEmbeddingData.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;


                    String contentKey = (String) entry.getKey();

                    // Feed contents url embedding to input parameter
                    String[] splited = ((String) entry.getValue()).split(",");
                    int[] inputArray2 = new int[splited.length];
                    mContentCount = splited.length;
                    for (int i = 0; i < splited.length; i++) {
                        inputArray2[i] = Integer.parseInt(splited[i]);
                    }

                    // Index 0 and index 1 must match the model's input tensor order: demographics
                    // first, then the embedding ids.
                    Object[] inputArray = new Object[2];
                    inputArray[0] = inputArray1;
                    inputArray[1] = inputArray2;

                    // Construct output map.
                    float[][] outMat = new float[1][1];
                    Map<Integer, Object> outputMap = new HashMap<>();
                    outputMap.put(0, outMat);

                    interpreter.runForMultipleInputsOutputs(inputArray, outputMap);

                    // outputMap has exactly one entry, so each content appends once, e.g. key
                    // "abc" with score 0.73 adds "abc^0.73|".
                    for (Object result : outputMap.entrySet()) {
                        // Get score result
                        UrecaUtils.logDebug( "[URecA News Dnn]" +contentKey+"^" +Float.toString(outMat[0][0]) );
                        resultString = resultString + contentKey + "^" +Float.toString(outMat[0][0]) + "|";
                    }
                }

            } catch (Exception ex) {
                // After an error, resultString keeps the entries appended so far, and runInference
                // still uploads them once the thread has ended.
                StringWriter errors1 = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors1));
                UrecaUtils.logDebug( "[URecA News Dnn] InferenceThread error = " + errors1.toString() );
            } finally {
                if (interpreter != null) {
                    // Frees the interpreter's native resources; the field still refers to the
                    // closed instance afterwards.
                    interpreter.close();
                }
                UrecaUtils.logDebug( "[URecA News Dnn] InferenceThread end" );
            }
        }
    }
    /**
     * buildPostBody must be called before the thread starts; otherwise getPostBody returns null,
     * and the NullPointerException in run is caught and logged.
     */
    public class ResultUploadThread implements Runnable {

        public String mPostBodyStr = null;

        public String getPostBody() {
            return mPostBodyStr;
        }

        /**
         * Stores the JSON string in mPostBodyStr for run to send and also returns it.
         */
        public String buildPostBody(int content_count, String contentList) {
            Date date = new Date() ;
            // The timestamp is 14 digits in the device's default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss") ;
            UrecaUtils.logDebug( "[URecA News Dnn]  DATE = " + dateFormat.format(date).toString() );
            String DataTime = dateFormat.format(date).toString();

            String ServieId = packageName;
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("data_time", DataTime);
                jsonObject.put("user_id", mUserId);
                jsonObject.put("device_id", mDeviceId);
                jsonObject.put("service_id", ServieId);
                jsonObject.put("content_type", "NEWS");
                jsonObject.put("rcu_id", "RCU_NEWS_PSNL_NEWS");
                jsonObject.put("algo_id", "ALGO_DL");
                jsonObject.put("mcc", mMcc);
                jsonObject.put("mnc", mMnc);
                jsonObject.put("csc", mCsc);
                jsonObject.put("device_model", mDeviceModel);
                jsonObject.put("locale_code", mLocaleCode);
                jsonObject.put("client_version", mClientVersion);
                jsonObject.put("open_api_version", mOpenApiVersion);
                // The count is sent as a string, not as a JSON number.
                jsonObject.put("content_count", Integer.toString(content_count));
                // contentList is the "key^score|" string built by InferenceThread, passed through
                // unchanged.
                jsonObject.put("content_list", contentList);
            } catch (JSONException e) {
                // JSONObject.put only throws for invalid values; in that case the body keeps
                // whatever fields were added before the failure.
                e.printStackTrace();
            }

            mPostBodyStr = jsonObject.toString();

            UrecaUtils.logDebug( "[URecA News Dnn]  mPostBodyStr = " + mPostBodyStr );
            return mPostBodyStr;
        }

        @Override
        public void run() {
            UrecaUtils.logDebug( "[URecA News Dnn]  ResultUploadThread run()" );
            HttpURLConnection httpURLConnection = null;
            try {
                // Sends to INFERENCE_UPLOAD_URL, which the constructor sets.
                URL url = new URL(INFERENCE_UPLOAD_URL);
                UrecaUtils.logDebug( "[URecA News Dnn]  http req start - ResultUploadThread" );
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // setDoOutput(true) must come before getOutputStream for the body to be written.
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setConnectTimeout(mTimeoutMs);
                httpURLConnection.setReadTimeout(mTimeoutMs);

                try (OutputStream os = httpURLConnection.getOutputStream()) {
                    // String.getBytes uses the platform default charset, which is UTF-8 on
                    // Android.
                    byte[] input = getPostBody().getBytes();
                    os.write(input, 0, input.length);
                    os.flush();
                }

                // The response body is read only to log it; nothing is returned to runInference.
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (BufferedReader br = new BufferedReader(
                            new InputStreamReader(httpURLConnection.getInputStream()))) {
                        StringBuilder response = new StringBuilder();
                        String responseLine = null;

                        while ((responseLine = br.readLine()) != null) {
                            response.append(responseLine);
                        }
                        UrecaUtils.logDebug( "[URecA News Dnn]  response = " + response.toString());
                    }
                } else {
                    UrecaUtils.logDebug( "[URecA News Dnn]  httpURLConnection.getResponseCode(): " + httpURLConnection.getResponseCode());
                }
                UrecaUtils.logDebug( "[URecA News Dnn]  http req end - ResultUploadThread" );
            } catch (Exception e) {
                // Network and I/O failures end the thread with a log entry and do not reach the
                // caller.
                UrecaUtils.logDebug( "[URecA News Dnn]  Post method failed: " + e.getMessage());
                e.printStackTrace();
            } finally {
                UrecaUtils.logDebug( "[URecA News Dnn]  ResultUploadThread End" );
                // Runs on both success and failure, so the connection is released either way.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
        }
    }
}
