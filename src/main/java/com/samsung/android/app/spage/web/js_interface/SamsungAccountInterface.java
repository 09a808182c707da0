/*
 * Exposes account details to page scripts in a WebView; only the methods marked
 * @JavascriptInterface can be called from JavaScript. Name, gender and birth are read from
 * accountInfo, and getSamsungAccountInfo packs the same three values into one JSON object.
 * requestSamsungAccountUserId starts an asynchronous user-id request, and its answer goes to a
 * UserIdCallbackImpl built with this object. onCreate and onDestroy only log.
 */
package com.samsung.android.app.spage.web.js_interface;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import com.samsung.android.app.spage.common.accountmanager.SamsungAccountData;
import com.samsung.android.app.spage.common.accountmanager.SamsungAccountManager;
import com.samsung.android.app.spage.log.Logger;
import com.samsung.android.app.spage.main.account.AccountUtils;

public class SamsungAccountInterface implements WebJsInterface {
    /**
     * Starts as a fresh SamsungAccountData; the getters return whatever it holds when they are
     * called.
     */
    private SamsungAccountData accountInfo = new SamsungAccountData();
    WebView webView;
    private SamsungAccountManager.UserIdCallback userIdCallback;

    @Keep
    static class SamsungAccountInfo {
        /**
         * The -1 default is always replaced, because the only constructor sets this field.
         */
        @SerializedName("birth")
        public int mBirthDay = -1;
        @SerializedName("name")
        public String mGivenName;
        @SerializedName("gender")
        public String mGender;

        public SamsungAccountInfo(String givenName, String gender, int birthDay) {
            this.mGivenName = givenName;
            this.mGender = gender;
            this.mBirthDay = birthDay;
        }
    }

    public SamsungAccountInterface(WebView webView) {
        this.webView = webView;
        this.userIdCallback = new UserIdCallbackImpl(this);
    }

    /**
     * Script calls to these methods run on a WebView background thread, not the main thread.
     */
    @JavascriptInterface
    public int getBirth() {
        return this.accountInfo.getBirth();
    }

    @JavascriptInterface
    public String getGender() {
        return this.accountInfo.getGender();
    }

    @JavascriptInterface
    public String getName() {
        Logger.debug("WebBixbyHomeJavaScriptInterfaceAdapter", "getName");
        return this.accountInfo.getName();
    }

    @JavascriptInterface
    public String getSamsungAccountId() {
        return AccountUtils.getSamsungAccountId();
    }

    @JavascriptInterface
    public String getSamsungAccountInfo() {
        // The JSON uses the keys birth, name and gender. Gson leaves out a null name or gender by
        // default.
        return new Gson().toJson(new SamsungAccountInfo(getName(), getGender(), getBirth()), SamsungAccountInfo.class);
    }

    @Override
    public void onCreate() {
        Logger.debug("WebBixbyHomeJavaScriptInterfaceAdapter", "JsInterface SamsungAccountInterface onCreate");
    }

    @Override
    public void onDestroy() {
        Logger.debug("WebBixbyHomeJavaScriptInterfaceAdapter", "JsInterface SamsungAccountInterface onDestroy");
    }

    @JavascriptInterface
    public boolean requestSamsungAccountUserId() {
        // false means no request was sent. true only means the request started, and the id arrives
        // later through userIdCallback.
        if (!SamsungAccountManager.isAvailable()) {
            return false;
        }
        new SamsungAccountManager().requestUserId(this.userIdCallback);
        return true;
    }
}
