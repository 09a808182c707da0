package com.samsung.android.app.spage.main.settings;

import android.app.Activity;
import android.widget.LinearLayout;

import com.samsung.android.app.spage.common.util.ViewUtils;

/**
 * The older settings screens' base, a platform activity (they use its action bar and fragment
 * manager): their content is centred on wide screens.
 */
public class SettingsBaseActivity extends Activity {

    /** Centres the content layout with equal side margins where the screen is wide. */
    protected void updateContentLayout(LinearLayout contentLayout) {
        if (contentLayout != null) {
            ViewUtils.INSTANCE.applyCenteredMargins(contentLayout);
        }
    }
}
