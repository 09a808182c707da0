package com.samsung.android.mas.ads;

/**
 * AdError contains the error codes that are returned by {@link AdListener#onAdFailedToLoad(int)}.
 */
public class AdError {

    /**
     * Only this value counts as success. isError treats every other int as an error, including
     * codes not defined here.
     */
    public static final int AD_ERROR_NONE = 0;

    /**
     * Invalid Ad Request Information.
     */
    public static final int AD_REQUEST_ERROR_INVALID_REQUEST_INFO = 101;

    /**
     * Ad Listener Invalid.
     * Make Sure that a valid AdListener has been set before calling loadAd
     */
    public static final int AD_REQUEST_ERROR_INVALID_LISTENER = 102;

    /**
     * Ad Service is not initialized.
     */
    public static final int AD_REQUEST_ERROR_NOT_INITIALIZED = 103;

    /**
     * Ad request is already running.
     */
    public static final int AD_REQUEST_ERROR_REQUEST_RUNNING = 104;


    /**
     * Ad is not supported for this app or device.
     */
    public static final int AD_LOAD_ERROR_NOT_IN_AD_BUCKET = 201;

    /**
     * This error code occurs when a network error happens.
     * Check your network connection.
     */
    public static final int AD_LOAD_ERROR_NETWORK_ERROR = 202;

    /**
     * This error code occurs when an unexpected internal error occurs.
     */
    public static final int AD_LOAD_ERROR_INTERNAL_ERROR = 203;

    /**
     * This error code occurs when no ad is provided by the server.
     */
    public static final int AD_LOAD_ERROR_NO_AD_FROM_SERVER = 204;

    /**
     * This error occurs when the ad configuration fails to load.
     */
    public static final int AD_LOAD_ERROR_INITIALIZATION_FAILED = 205;

    /**
     * This error code occurs when ads are not available in the current country.
     */
    public static final int AD_LOAD_ERROR_NOT_AVAILABLE_COUNTRY = 207;

    /**
     * This error code occurs when user consent is required but consent status is not provided.
     */
    public static final int AD_LOAD_ERROR_CONSENT_NEEDED = 208;

    /**
     * This error code occurs when admob ad requested in not allowed country.
     */
    public static final int AD_LOAD_ERROR_ADMOB_COUNTRY = 209;

    /**
     * This error code occurs when trying to load admob ad for a child user in an admob country.
     */
    public static final int AD_LOAD_ERROR_ADMOB_COUNTRY_CHILD = 210;

    /**
     * Get the corresponding error message with error code.
     * @param errorCode Corresponding error code.
     * @return error message of the corresponding error code.
     */
    public static String getErrorMessage(int errorCode) {
        // Has texts only for the request errors 101 to 104. Every 2xx load error and 0 yield
        // "UnKnown Exception", so an AdException built from one of them carries that text.
        String msg = "";
        switch (errorCode) {
            case AD_REQUEST_ERROR_INVALID_REQUEST_INFO:
                msg = "Invalid AdRequest Info";
                break;
            case AD_REQUEST_ERROR_INVALID_LISTENER:
                msg = "AdListener not valid";
                break;
            case AD_REQUEST_ERROR_NOT_INITIALIZED:
                msg = "Ad Service is not initialized";
                break;
            case AD_REQUEST_ERROR_REQUEST_RUNNING:
                msg = "Ad request is already running";
                break;
            default:
                msg = "UnKnown Exception";
        }
        return msg;
    }

    /**
     * Checks whether an error code indicates an error.
     *
     * @param result to be checked for error
     * @return true if error, and false if no error occurred
     */
    public static boolean isError(int result) {
        // Plain inequality against 0, so negative or unlisted codes also report true.
        return (result != AD_ERROR_NONE);
    }

    /**
     * Converts an error code to String representation.
     *
     * @param error Error to be converted
     * @return String representation of the {@code error}
     */
    public static String toString(int error){
        // Static overload taking an int; it does not override Object.toString(). Unlike
        // getErrorMessage it covers the load errors plus 103. Codes 101, 102, 104, 203 and 0
        // return "Unknown".
        String msg = "Unknown";
        switch (error) {
            case AD_LOAD_ERROR_NOT_IN_AD_BUCKET:
                msg = "Ad is not supported for this app or device";
                break;
            case AD_LOAD_ERROR_NETWORK_ERROR:
                msg = "Check your network connection";
                break;
            case AD_REQUEST_ERROR_NOT_INITIALIZED:
                msg = "Call initialize";
                break;
            case AD_LOAD_ERROR_NOT_AVAILABLE_COUNTRY:
                msg = "Not available country";
                break;
            case AD_LOAD_ERROR_CONSENT_NEEDED:
                msg = "Consent needed";
                break;
            case AD_LOAD_ERROR_NO_AD_FROM_SERVER:
                msg = "No ad from server";
                break;
            case AD_LOAD_ERROR_INITIALIZATION_FAILED:
                msg = "Failed to load ad configuration";
                break;
            case AD_LOAD_ERROR_ADMOB_COUNTRY:
                msg = "Admob country";
                break;
            case AD_LOAD_ERROR_ADMOB_COUNTRY_CHILD:
                msg = "No ad request for child in admob country";
                break;
        }
        return msg;
    }
}
