/*
 * Shows a modal dialog containing a crash summary passed in the launching intent, and takes charge
 * of the report file named in that same intent. onCreate reads both extras and then builds the
 * dialog; the listeners rely on the file field being set first. CANCEL, cancelling the dialog and
 * the back key all delete the report file. SEND leaves the file in place. Every exit path finishes
 * the activity, so it never outlives its dialog.
 */
package com.samsung.android.app.spage.util.exceptionhandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;

import java.io.File;

public class ReportActivity extends Activity {
    /**
     * Set once in onCreate from the "extra_file" extra; deleteReport removes this file when the
     * user declines the report.
     */
    private File reportFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // With no intent there is nothing to show, so the activity finishes without building a
        // dialog.
        if (intent == null) {
            AppLog2.error("ReportActivity", "intent is null");
            finish();
        } else {
            String summary = intent.getStringExtra("extra_summary");
            reportFile = (File) intent.getSerializableExtra("extra_file");

            showReportDialog(summary);
        }
    }

    protected void showReportDialog(String summary) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only two buttons are registered, so the else branch is the CANCEL button, which
                // discards the report; both branches end the activity.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    showNotImplemented();
                } else {
                    deleteReport();
                }
                finish();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error Report");
        builder.setIcon(R.mipmap.daylite_01);
        builder.setView(buildReportView(summary))
                .setPositiveButton("SEND", listener)
                .setNegativeButton("CANCEL", listener)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Runs when the dialog is cancelled instead of answered through a button, and
                    // is handled the same way as CANCEL.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        deleteReport();
                        finish();
                    }
                });
        AlertDialog dialog = builder.create();
        // Touching outside the dialog does not dismiss it, so the user has to choose a button or
        // cancel it with back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Places the summary in a vertical LinearLayout inside a ScrollView, so long reports scroll
     * vertically. Horizontal scrolling on the TextView keeps long lines from wrapping, and
     * selectable text lets the user copy the summary.
     */
    protected View buildReportView(String summary) {
        LinearLayout root;
        TextView textView;
        ScrollView containerView;

        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        textView = new TextView(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        textView.setHorizontallyScrolling(true);
        textView.setTextIsSelectable(true);
        textView.setText(summary);
        root.addView(textView);

        containerView = new ScrollView(this);
        // These padding values are raw pixels, not dp.
        containerView.setPadding(10, 10, 10, 10);
        containerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        containerView.setHorizontalScrollBarEnabled(true);
        containerView.setFocusable(true);
        containerView.setFocusableInTouchMode(true);
        containerView.addView(root);

        return containerView;
    }

    @Override
    public void onBackPressed() {
        deleteReport();
        finish();
    }

    private void deleteReport() {
        reportFile.delete();
    }

    private void showNotImplemented() {
        Toast.makeText(this, "Not implemented yet\n" + "Please use `adb pull'command to retrieve dump",
                Toast.LENGTH_SHORT).show();
    }
}
