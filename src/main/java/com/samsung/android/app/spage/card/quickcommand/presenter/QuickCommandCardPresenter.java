/*
 * Binds the quick command card's layout to its model: it sets the title, icon and hint text, and
 * sends taps on the add button, and the framework's add action, to the model's shortcut
 * registration. The hint view is found in bindViews during onInitialize, so bindDataOnMainThread
 * skips setting text while it is still null.
 */
package com.samsung.android.app.spage.card.quickcommand.presenter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.quickcommand.model.QuickCommandCardModel;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.view.ViewUtils;
import com.samsung.android.app.spage.log.AppLog2;

public class QuickCommandCardPresenter extends CardPresenter {
    /**
     * Same object as the base presenter's model, kept with its concrete type so registerShortcut
     * and getHintText can be called.
     */
    private final QuickCommandCardModel model;
    private TextView hintView;

    private QuickCommandCardPresenter(QuickCommandCardModel model, Context context) {
        super(model, context);
        this.model = model;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_quick_command_card;
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        bindViews();
    }

    @Override
    protected void onRefreshed(boolean refreshed) {
        super.onRefreshed(refreshed);
        // Hides the loading view (8 is View.GONE) after every refresh, posted to the UI thread
        // because it changes a view.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (QuickCommandCardPresenter.this.loadingView != null) {
                    ViewUtils.setVisibility(QuickCommandCardPresenter.this.loadingView, 8);
                }
            }
        });
    }

    private void bindViews() {
        ViewUtils.setVisibility(this.loadingView, 8);
        this.cardView.setCardTitle(R.string.quick_command_title);
        this.cardView.setCardIcon(this.itemView.getResources().getDrawable(R.drawable.bixby_level_card_ic_logo_01, null));
        this.hintView = (TextView) this.itemView.findViewById(R.id.quick_command_hint);
        // The add button and onAddClicked lead to the same call, registerShortcut, with the item
        // view's context.
        this.itemView.findViewById(R.id.quick_command_add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickCommandCardPresenter.this.model.registerShortcut(QuickCommandCardPresenter.this.itemView.getContext());
            }
        });
        // Taps on the hint are forwarded to the card's root view, so the hint acts like a tap on
        // the card itself.
        this.hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickCommandCardPresenter.this.itemView.callOnClick();
            }
        });
    }

    @Override
    public void onAddClicked() {
        this.model.registerShortcut(this.itemView.getContext());
    }

    @Override
    protected void bindDataOnMainThread() {
        super.bindDataOnMainThread();
        AppLog2.debug("QuickCommandCardPresenter", "onBindDataOnMainThread()");
        if (this.hintView != null) {
            // A null hint from the model leaves the view with empty text.
            this.hintView.setText(this.model.getHintText());
        }
    }
}
