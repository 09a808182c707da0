/*
 * Shows the help screen and starts whatever each help entry asks for. onCreate builds a HelpMenu
 * from HelpMenuProvider, binds its items to a ListView, and routes taps to onItemClick.
 * onItemClick maps each HelpMenuItem to an outgoing Intent (a browser link, the dialer, a contact
 * action or a store page) and starts it through ActivityLauncher. When
 * DeviceFeatures.isRestricted() is false, an ActivityObserver is made in onCreate and registered
 * with the shared NetworkMonitor from onResume until onPause. The helpMenu field is read by the
 * action bar, the adapter and the click handler, so it is set before any of them run.
 */
package com.samsung.android.app.spage.main.help;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.network.ActivityContextWrapper;
import com.samsung.android.app.spage.network.ActivityObserver;
import com.samsung.android.app.spage.network.NetworkMonitor;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.common.device.DeviceFeatures;
import com.samsung.android.app.spage.common.app.ActivityLauncher;
import com.samsung.android.app.spage.common.util.context.AppContextHolder;

/**
 * Displays a list of help menus.
 */
public final class HelpActivity extends Activity implements AdapterView.OnItemClickListener {
    private HelpMenu helpMenu;
    /**
     * Stays null on restricted devices; onResume and onPause test the same condition, so
     * NetworkMonitor is only given this listener when it was created.
     */
    private ActivityObserver connectionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog2.debug("HelpActivity", "onCreate()");

        super.onCreate(savedInstanceState);

        helpMenu = HelpMenuProvider.create();
        if (!DeviceFeatures.isRestricted()) {
            connectionListener = new ActivityObserver(new ActivityContextWrapper(this));
        }

        setContentView(R.layout.help_layout);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // The title resource comes from the menu itself, which is why helpMenu is assigned
            // before the action bar is set up.
            actionBar.setTitle(getString(helpMenu.getTitleResId()));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        ArrayAdapter<HelpMenu.HelpMenuItem> adapter = new ArrayAdapter<HelpMenu.HelpMenuItem>(
                this, R.layout.view_help_list_item, helpMenu.getItems()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused and a row is inflated only when the ListView supplies
                // none; attachToRoot is false because the ListView attaches the returned row
                // itself.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.view_help_list_item, parent, false);
                }

                HelpMenu.HelpMenuItem item = getItem(position);
                TextView titleView = (TextView) convertView.findViewById(R.id.list_item_title);
                // The row text comes from helpMenu.getItemTitle rather than the adapter's default
                // toString of the item.
                titleView.setText(helpMenu.getItemTitle(item));

                return convertView;
            }
        };

        ListView menuList = (ListView) findViewById(R.id.help_menu_list);
        // A null divider removes the separator lines between rows.
        menuList.setDivider(null);
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter holds helpMenu.getItems(), so the tapped row yields the HelpMenuItem
        // constant at that position.
        HelpMenu.HelpMenuItem item = (HelpMenu.HelpMenuItem) parent.getItemAtPosition(position);

        Intent intent;
        switch (item) {
            case Faq:
                String faqUrl = HelpLinks.getUrl(this, HelpLinks.HelpType.Faq);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(faqUrl));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                break;
            case CallCustomerService:
                String number = helpMenu.getCustomerServiceNumber();
                // A null or empty number launches nothing; the method returns before the shared
                // flag and launch steps.
                if (number != null && !number.isEmpty()) {
                    intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + number));
                } else {
                    return;
                }
                break;
            case AskQuestion:
                String contactUrl = HelpLinks.getUrl(this, HelpLinks.HelpType.ContactUs);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(contactUrl));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                break;
            case MyQuestions:
                String myquestionUrl = HelpLinks.getUrl(this, HelpLinks.HelpType.MyQuestion);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(myquestionUrl));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                break;
            case ReportProblem:
                // When the checked package is new enough, an explicit contact intent carrying the
                // app id, package and installed version name is sent to it; otherwise the store
                // page for that package is opened.
                if (isOhSupported()) {
                    intent = new Intent("com.samsung.oep.CONTACT_US");
                    intent.putExtra("appId", "YOUR_APP_ID");
                    intent.putExtra("appPackage", "com.samsung.android.app.spage");
                    intent.putExtra("appVersion", ActivityLauncher.getVersionName(AppContextHolder.get().getPackageManager(), "com.samsung.android.app.spage"));
                    intent.setPackage("com.samsung.oh");
                } else {
                    intent = createStoreIntent();
                }
                break;
            case Commnunity:
                if (isOhSupported()) {
                    String OHPermalink = "https://ownershub.example/permalink/v2?activity=home&fragment=community&pageUrl=https%3A%2F%2Fcommunity.example%2Ft5%2FBixby%2Fct-p%2FBixby";
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(OHPermalink));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                } else {
                    intent = createStoreIntent();
                }
                break;
            // Items without a case here start nothing.
            default:
                return;
        }

        // setFlags replaces any flags already on the intent, so every launched intent starts in a
        // new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.launch(this, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!DeviceFeatures.isRestricted()) {
            NetworkMonitor.getInstance().register(connectionListener);
        }
    }

    @Override
    protected void onPause() {
        if (!DeviceFeatures.isRestricted()) {
            // unregister takes no listener, so it undoes whatever registration onResume made.
            NetworkMonitor.getInstance().unregister();
        }

        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // The action bar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private boolean isOhSupported() {
        // Supported only when the reported version code of that package is 11500 or higher; for
        // example 11499 falls back to the store intent.
        return 11500 <=
                ActivityLauncher.getVersionCode(AppContextHolder.get().getPackageManager(), "com.samsung.oh");
    }

    private Intent createStoreIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the product page for the same package through the store's URI scheme; unlike the
        // web links, no browsable category is added.
        intent.setData(Uri.parse("samsungapps://ProductDetail/com.samsung.oh"));
        return intent;
    }
}
