/*
 * Mirrors a broadcast list of chosen briefing categories onto per-category card feature flags.
 * onReceive walks ten fixed category names and calls enableCategory for each name found in the
 * intent's "categories" extra and disableCategory for the rest. Both map the name to an id from
 * 1301 to 1310, and they change the flag and notify CardRegistry only when the current state
 * differs. Nothing happens unless the companion news app package is installed and the extra is
 * present.
 */
package com.samsung.android.app.spage.card.briefing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.core.registry.CardRegistry;
import com.samsung.android.app.spage.cardfw.cpi.setting.CardFeatureChecker;
import com.samsung.android.app.spage.core.pkg.PackageUtils;
import com.samsung.android.app.spage.util.AppContext;

import java.util.ArrayList;

public class BriefingSettingsSyncReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
        AppLog2.log("BriefingSettingsSyncReceiver", "onReceive");
        // The walk covers exactly these ten names, so a listed category missing from the extra is
        // switched off, while names in the extra that are not listed here are ignored.
        String[] categories = { "news", "business", "tech", "sports", "celebrity",
            "science", "entertainment", "style", "food", "travel" };
        ArrayList<String> selectedCategories =
                intent.getStringArrayListExtra("categories");
        // A missing extra leaves every flag untouched rather than being read as an empty
        // selection, which would disable all ten categories.
        if (PackageUtils.isInstalled(AppContext.get().getPackageManager(),
                "flipboard.boxer.app") && selectedCategories != null) {
            for (String category : categories) {
                if (selectedCategories.contains(category)) {
                    enableCategory(category);
                } else {
                    disableCategory(category);
                }
            }
        }
    }

    private void disableCategory(String category) {
        int categoryId;
        // Example: "sports" maps to 1304, while an unrecognised name falls through to 1301, the
        // same id as "news".
        switch (category) {
            case "business" :
                categoryId = 1302;
                break;
            case "tech" :
                categoryId = 1303;
                break;
            case "sports" :
                categoryId = 1304;
                break;
            case "celebrity" :
                categoryId = 1305;
                break;
            case "science" :
                categoryId = 1306;
                break;
            case "entertainment" :
                categoryId = 1307;
                break;
            case "style" :
                categoryId = 1308;
                break;
            case "food" :
                categoryId = 1309;
                break;
            case "travel" :
                categoryId = 1310;
                break;
            case "news" :
            default:
                categoryId = 1301;
                break;
        }

        // The state check makes repeated broadcasts harmless, because onCardDisabled fires only on
        // an actual change from enabled to disabled.
        if (CardFeatureChecker.isEnabled(categoryId, true)) {
            CardFeatureChecker.setEnabled(categoryId, false);
            CardRegistry.getInstance().onCardDisabled(categoryId);
        }
    }

    private void enableCategory(String category) {
        int categoryId;
        // Same name-to-id table as disableCategory; the two must stay in step, or enabling and
        // disabling would address different cards.
        switch (category) {
            case "business" :
                categoryId = 1302;
                break;
            case "tech" :
                categoryId = 1303;
                break;
            case "sports" :
                categoryId = 1304;
                break;
            case "celebrity" :
                categoryId = 1305;
                break;
            case "science" :
                categoryId = 1306;
                break;
            case "entertainment" :
                categoryId = 1307;
                break;
            case "style" :
                categoryId = 1308;
                break;
            case "food" :
                categoryId = 1309;
                break;
            case "travel" :
                categoryId = 1310;
                break;
            case "news" :
            default:
                categoryId = 1301;
                break;
        }

        // The flag is set and onCardEnabled is called only when the card is currently off, so an
        // already enabled category produces no registry event.
        if (!CardFeatureChecker.isEnabled(categoryId, true)) {
            CardFeatureChecker.setEnabled(categoryId, true);
            CardRegistry.getInstance().onCardEnabled(categoryId);
        }
    }
}
