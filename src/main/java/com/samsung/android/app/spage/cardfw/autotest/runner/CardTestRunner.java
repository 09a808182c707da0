package com.samsung.android.app.spage.cardfw.autotest.runner;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.samsung.android.app.spage.main.settings.cards.CardsListSupplier;

/**
 * The developer screen's card test: checks that a card's app is installed (mode 1, by package) or
 * that a card stands in the settings list and is on (modes 2 and 3, by card id), telling its
 * listener each check's result.
 */
public final class CardTestRunner {

    /** Told of the test's start, each check's result and its end. */
    public interface Listener {
        void onTestStart(String testCaseName);

        void onTestResult(boolean result, String message);

        void onTestCompleted();

        void onTestStopped();
    }

    private final Context context;
    private final Listener listener;
    private String testPackage;
    private int cardId;
    private int testMode;

    public CardTestRunner(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void configure(String testPackage, int cardId, int testMode) {
        this.testPackage = testPackage;
        this.cardId = cardId;
        this.testMode = testMode;
    }

    /** Runs the checks of the configured mode; a package test without a package stops at once. */
    public void start() {
        if (testMode == 1) {
            listener.onTestStart(testPackage);
            if (TextUtils.isEmpty(testPackage)) {
                listener.onTestStopped();
                return;
            }
            listener.onTestResult(isInstalled(testPackage), "installed: " + testPackage);
        } else {
            listener.onTestStart(String.valueOf(cardId));
            String id = String.valueOf(cardId);
            listener.onTestResult(CardsListSupplier.getCardIds().contains(id), "in the settings list: " + id);
            listener.onTestResult(CardsListSupplier.isCardOn(id), "on: " + id);
        }
        listener.onTestCompleted();
    }

    private boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
