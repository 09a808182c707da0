/*
 * Runs an automated card test from a developer screen and prints its progress as text. The
 * activity passes its intent extras to a nested fragment, whose onCreate reads a test mode and
 * either a package name or a card id. After the view is inflated, runTest is queued for the main
 * thread. It labels the report with the test target, builds a CardTestRunner whose listener
 * appends lines to one TextView, then configures and starts the runner. Mode -1 runs nothing, and
 * any mode other than 1 to 3 prints an error instead of starting a runner.
 */
package com.samsung.android.app.spage.main.settings.devmode;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.autotest.runner.CardTestRunner;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest2;
import com.samsung.android.app.spage.common.util.executor.BackgroundExecutor;

public class CardTestReportActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CardTestReportFragment f = new CardTestReportFragment();
        // The intent extras become the fragment's arguments, so whoever launches this screen must
        // supply testMode, package and cardId as extras.
        f.setArguments(getIntent().getExtras());
        // The fragment fills the activity's root content view, so the activity sets no layout of
        // its own.
        getFragmentManager().beginTransaction().replace(android.R.id.content, f).commit();
    }

    public static class CardTestReportFragment extends Fragment {
        private TextView mReportView;
        private int mTestMode;
        /**
         * Set in onCreate for mode 1, or by runTest for mode 2 from the card manifest; it is
         * passed to the runner's configure call.
         */
        private String mTestPackage;
        /**
         * Read only for modes 2 and 3; it stays 0 otherwise.
         */
        private int mCardId;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Mode 1 reads only the package and modes 2 and 3 only the card id. Any other mode
            // leaves mTestPackage null and mCardId at 0. A missing "testMode" gives 0, which
            // runTest reports as a mode error.
            mTestMode = getArguments().getInt("testMode", 0);
            switch (mTestMode) {
                case 1:
                    mTestPackage = getArguments().getString("package", "");
                    break;
                case 2:
                case 3:
                    mCardId = getArguments().getInt("cardId", 0);
                    break;
                default:
                    break;
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.settings_devmode_card_test_report, container, false);

            mReportView = (TextView) view.findViewById(R.id.card_test_report);

            // -1 leaves the report empty and starts no test; every other value, including invalid
            // ones, reaches runTest.
            if (mTestMode != -1) {
                // runTest appends to mReportView, so it must run after mReportView has been
                // assigned above.
                BackgroundExecutor.runOnMainThread(() -> runTest());
            }

            return view;
        }

        final void runTest() {
            Toast.makeText(getContext(), "Auto testing...", Toast.LENGTH_SHORT).show();

            switch (mTestMode) {
                case 1:
                    mReportView.append("Test Package: " + mTestPackage + "\n");
                    break;
                case 2:
                    // Mode 2 looks up the card's name and stores it in mTestPackage, so configure
                    // receives a name as well as the id; for example, id 42 prints "Test CardId:
                    // 42" followed by that name.
                    mTestPackage = CardManifest2.getCardName(mCardId);
                    mReportView.append("Test CardId: " + mCardId + " " + mTestPackage + "\n");
                    break;
                case 3:
                    // Mode 3 prints the id as a server card id and leaves mTestPackage null from
                    // onCreate.
                    mReportView.append("Test ServerCardId: " + mCardId + "\n");
                    break;
                default:
                    mReportView.append("Mode set Error\nPlease add prefix \"#\" on your input if you want to test with card id\n");
                    // Returning here means no runner is created for an unknown mode.
                    return;
            }

            // Every callback appends to the same TextView, so the report lines appear in the order
            // the runner calls them.
            CardTestRunner testRunner = new CardTestRunner(getContext(), new CardTestRunner.Listener() {
                @Override
                public void onTestStart(String testCaseName) {
                    mReportView.append("Test Start...! : " + testCaseName + "\n");
                    mReportView.append("----------------------------------------\n");
                }

                @Override
                public void onTestResult(boolean result, String message) {
                    String text = " -- ";
                    // For example, result true with message "ok" appends " -- PASS: ok" followed
                    // by a blank line.
                    text += ((result) ? "PASS" : "FAIL");
                    text += ": " + message + "\n\n";

                    mReportView.append(text);
                }

                @Override
                public void onTestCompleted() {
                    mReportView.append("----------------------------------------\n");
                    mReportView.append("Test Completed...!\n\n");
                }

                @Override
                public void onTestStopped() {
                    mReportView.append("----------------------------------------\n");
                    mReportView.append("Test Stopped...!\n\n");
                }
            });

            // All three values go to configure whatever the mode; the one the mode did not read
            // stays null or 0.
            testRunner.configure(mTestPackage, mCardId, mTestMode);
            testRunner.start();
        }
    }
}
