/*
 * Shows up to six app entries plus an overflow counter inside an inflated layout. Each call to
 * setNewAppsDataList sets slot visibility at once. It then loads each shown app's label and icon
 * on a background thread and applies them back on the main thread. A generation counter, bumped
 * per call, makes results from an earlier call drop out once a newer list has been set.
 */
package com.samsung.android.app.spage.card.newapps.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.newapps.data.NewAppInfo;
import com.samsung.android.app.spage.card.newapps.util.AppResourceLoader;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.view.ViewUtils;

import java.util.List;

public class NewAppsContentWidget extends LinearLayout {
    /**
     * The first six ids are app slots in display order; the last is the overflow item, addressed
     * as index 6 below.
     */
    private final int[] itemIds = {
            R.id.view_new_apps_content_widget_item_1,
            R.id.view_new_apps_content_widget_item_2,
            R.id.view_new_apps_content_widget_item_3,
            R.id.view_new_apps_content_widget_item_4,
            R.id.view_new_apps_content_widget_item_5,
            R.id.view_new_apps_content_widget_item_6,
            R.id.view_new_apps_content_widget_item_plus
    };
    private int loadGeneration;

    public NewAppsContentWidget(Context context) {
        super(context);
        inflate(context, R.layout.view_new_apps_content_widget, this);
    }

    public NewAppsContentWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_new_apps_content_widget, this);
    }

    public void setNewAppsDataList(final List<NewAppInfo> list) {
        int appCount = list.size();
        // More than six apps shows five entries plus the counter, e.g. 8 apps show 5 entries and a
        // count of 3; exactly six apps show all six with no counter.
        boolean planShown = appCount > 6;
        int shown = planShown ? 5 : appCount;
        final PackageManager packageManager = getContext().getPackageManager();
        // Captured per call so that a slow load from an earlier list cannot overwrite the entries
        // of a newer one.
        final int generation = ++loadGeneration;

        for (int i = 0; i < 6; i++) {
            final LinearLayout layout = (LinearLayout) findViewById(itemIds[i]);
            if (i < shown) {
                ViewUtils.setVisibility(layout, View.VISIBLE);
                final int position = i;
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // Reads from the caller's list on a background thread; the list is not
                        // copied first.
                        NewAppInfo newAppInfo = list.get(position);
                        String packageName = newAppInfo.getPackageName();
                        int labelId = newAppInfo.getLabelId();
                        int iconId = newAppInfo.getIconId();
                        final String label = AppResourceLoader.loadLabel(packageManager, packageName, labelId);
                        final Drawable icon = AppResourceLoader.loadIcon(packageManager, packageName, iconId);
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // A newer list was set after this load began, so the result is
                                // dropped and the slot keeps the newer data.
                                if (generation != loadGeneration) {
                                    return;
                                }
                                ((ImageView) layout.findViewById(R.id.new_apps_content_item_icon)).setImageDrawable(icon);
                                ((TextView) layout.findViewById(R.id.new_apps_content_item_app_name)).setText(label);
                            }
                        });
                    }
                });
            } else {
                // Unused slots are hidden; their earlier icon and label stay set but are not
                // visible.
                ViewUtils.setVisibility(layout, View.GONE);
            }
        }

        if (planShown) {
            ViewUtils.setVisibility(findViewById(itemIds[6]), View.VISIBLE);
            TextView textView = (TextView) findViewById(R.id.view_new_apps_content_widget_item_plus_text);
            Resources res = getResources();
            // The counter covers every app outside the five shown, e.g. 10 apps give 5.
            textView.setText(res.getString(R.string.new_apps_content_plus_count, appCount - 5));
        } else {
            ViewUtils.setVisibility(findViewById(itemIds[6]), View.GONE);
        }
    }
}
