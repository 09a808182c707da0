/*
 * Shows the open source license notice by reading the NOTICE asset into a TextView under a toolbar
 * with a fixed title. The asset is read synchronously during onCreate. If reading fails, the error
 * is logged and the text view keeps whatever its layout gave it.
 */
package com.samsung.android.app.spage.main.settings.legal;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.main.settings.SettingsBaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class OpenSourceLicenseActivity extends SettingsBaseActivity {

    /**
     * Reads the whole asset line by line and appends the system line separator after each line,
     * including the last. So lines "a" and "b" become "a", separator, "b", separator, and an empty
     * asset gives an empty string. Failures to open or read propagate as IOException.
     */
    private String readAssetText(String fileName) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(fileName)));
        StringBuilder sb = new StringBuilder();
        String mLine = reader.readLine();
        while (mLine != null) {
            sb.append(mLine);
            sb.append(System.getProperty("line.separator"));
            mLine = reader.readLine();
        }
        reader.close();
        return sb.toString();
    }

    private void setupToolbar() {
        final Toolbar topToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(topToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.a(R.string.settings_open_source_license);
            actionBar.d(true);
            actionBar.e(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_source_license_layout);

        setupToolbar();

        TextView noticeText = findViewById(R.id.open_source_license);
        try {
            noticeText.setText(readAssetText("NOTICE"));
        } catch (IOException e) {
            AppLog.error("OpenSourceLicenseActivity", e, "IO Exception");
            e.printStackTrace();
        }
    }
}
