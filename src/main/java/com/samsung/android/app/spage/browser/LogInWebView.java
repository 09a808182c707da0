/*
 * Login browser screen that hides the open-in-browser and copy-link menu items and plugs in its
 * own web view client. Results go back through setResult: either a redirect URL from
 * sendRedirectResult or a login-success flag from setCloseResult, each with the closed flag set.
 */
package com.samsung.android.app.spage.browser;

import android.content.Intent;
import android.view.Menu;

import com.samsung.android.app.spage.R;

public class LogInWebView extends BaseBrowserActivity {

    @Override
    protected void configureMenu(Menu menu) {
        menu.findItem(R.id.inapp_menu_open_in_browser).setVisible(false);
        menu.findItem(R.id.inapp_menu_copy_link).setVisible(false);
    }

    void sendRedirectResult(String url) {
        Intent redirectIntent = new Intent();
        redirectIntent.putExtra("redirectUrl", url);
        redirectIntent.putExtra("inAppBrowserClosedResult", true);
        setResult(RESULT_OK, redirectIntent);
    }

    @Override
    protected void closeWithResult() {
        // Closing without a redirect still sets redirectUrl, as an empty string.
        sendRedirectResult("");
    }

    @Override
    protected com.samsung.android.app.spage.enhanced_web.EnhancedWebViewClient createWebViewClient() {
        return new LogInWebViewClient(this);
    }

    @Override
    protected void setupContent() {
        setupDefaultContent();
    }

    @Override
    public void setCloseResult(Boolean isLoginSuccess) {
        Intent data = new Intent();
        // A null argument leaves out logInWebViewResult entirely, so the caller sees the extra as
        // absent rather than false.
        if (null != isLoginSuccess) {
            data.putExtra("logInWebViewResult", isLoginSuccess);
        }
        data.putExtra("inAppBrowserClosedResult", true);
        setResult(RESULT_OK, data);
    }
}
