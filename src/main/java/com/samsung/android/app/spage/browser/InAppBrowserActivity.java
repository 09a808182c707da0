/*
 * General in-app browser that keeps the full menu and exposes a JsBridge to page scripts under the
 * name SamsungDaily. On close it reports only the closed flag, and the Boolean passed to
 * setCloseResult is ignored.
 */
package com.samsung.android.app.spage.browser;

import android.content.Intent;
import android.view.Menu;

import com.samsung.android.app.spage.web.JsBridge;

public class InAppBrowserActivity extends BaseBrowserActivity {

    @Override
    public void setCloseResult(Boolean nothing) {
        Intent data = new Intent();
        data.putExtra("inAppBrowserClosedResult", true);
        setResult(RESULT_OK, data);
    }

    @Override
    protected void configureMenu(Menu menu) {
    }

    @Override
    protected void closeWithResult() {
        setCloseResult(true);
    }

    @Override
    protected void setupContent() {
        JsBridge jsInterface = new JsBridge(new InAppJsBridgeCallback(this));

        webController.getJsInterfaceRegistry().register("SamsungDaily", jsInterface);
    }
}
