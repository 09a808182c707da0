package com.samsung.android.app.spage.main.base;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.app.spage.common.util.ViewUtils;

/**
 * The base of the card-stream version's toolbar screens, an AppCompat activity (they install
 * their toolbar as the support action bar): their content is centred on wide screens.
 */
public class BaseActivity extends AppCompatActivity {

    /** Centres the content layout with equal side margins where the screen is wide. */
    protected void updateContentLayout(ViewGroup contentLayout) {
        if (contentLayout != null) {
            ViewUtils.INSTANCE.applyCenteredMargins(contentLayout);
        }
    }
}
