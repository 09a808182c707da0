/*
 * Shows the greeting card: it names the greeting layout, finds the settings image button once that
 * layout is inflated, and opens the settings screen through SettingsLauncher when the button is
 * clicked.
 */
package com.samsung.android.app.spage.card.greeting;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.settings.list.SettingsLauncher;

public final class GreetingCardPresenter extends CardPresenter implements View.OnClickListener {
    private ImageButton settingsButton;

    private final GreetingCardModel model;

    private GreetingCardPresenter(GreetingCardModel model, Context context) {
        super(model, context);
        this.model = model;
        AppLog2.log("GreetingCardPresenter", "created");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_greeting_card;
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // The button lookup reads itemView, so it runs here, after the base class has handled
        // inflating the layout named by getLayoutId.
        initViews();
    }

    private void initViews() {
        settingsButton = (ImageButton) itemView.findViewById(R.id.setting_icon_button);
        settingsButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The presenter is registered only on the settings button, and this identity check keeps
        // any other view from opening settings.
        if (view == settingsButton){
            openSettings(view.getContext());
        }
    }

    private void openSettings(Context context){
        SettingsLauncher.launch(context, 10000);
    }
}
