package com.samsung.android.app.spage.cardfw.cpi.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.core.registry.CardRegistry;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.setting.CardFeatureChecker;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardPopupMenu;
import com.samsung.android.app.spage.log.AppLog2;

/**
 * The base of a card's presenter in the card stream: it inflates the card's layout (with the
 * card's title and its more button), binds the model's content whenever the model changes, and
 * shows the card's more menu, whose "don't show" item turns the card off.
 */
public abstract class CardPresenter implements PopupMenu.OnMenuItemClickListener, CardModel.CardListener {

    private final CardModel cardModel;
    protected final Context context;

    protected View itemView;
    protected TextView cardTitleView;
    protected ImageView moreButton;
    protected CardPopupMenu popupMenu;

    private boolean collapsed;

    protected CardPresenter(CardModel model, Context context) {
        this.cardModel = model;
        this.context = context;
    }

    public final int getCardId() {
        return cardModel.getCardId();
    }

    /** The card's layout; it holds the title (R.id.card_title) and more button (R.id.card_more_button). */
    public abstract int getLayoutId();

    /** Binds the model's content to the views. */
    public abstract void onBindView();

    /** Inflates the card's view into parent's layout and binds it; the model's changes bind it again. */
    public final View createView(ViewGroup parent) {
        itemView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        cardTitleView = (TextView) itemView.findViewById(R.id.card_title);
        moreButton = (ImageView) itemView.findViewById(R.id.card_more_button);
        onViewCreated();
        cardModel.addCardListener(this);
        onBindView();
        return itemView;
    }

    /** The card's view is inflated: a click on it is the card's click, the more button opens its menu. */
    protected void onViewCreated() {
        itemView.setOnClickListener(view -> onCardClick());
        if (moreButton != null) {
            moreButton.setOnClickListener(this::showPopupMenu);
        }
    }

    @Override
    public void onCardUpdated(CardModel card) {
        ThreadUtils.runOnUiThread(() -> {
            if (itemView != null) {
                onBindView();
            }
        });
    }

    public void onCardClick() {
        AppLog2.debug("CardPresenter", "onCardClick", cardModel.getCardId());
    }

    /** Shows the card's more menu, which the subclass has created and inflated. */
    protected void showPopupMenu(View anchor) {
        if (popupMenu != null) {
            popupMenu.show();
        }
    }

    /** The style of the card's more menu. */
    protected int getPopupMenuStyle() {
        return android.R.style.Widget_DeviceDefault_Light_PopupMenu;
    }

    /** The card menus' common item: "don't show" turns the card off. */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.cancel_to_show) {
            int cardId = cardModel.getCardId();
            CardFeatureChecker.setEnabled(cardId, false);
            CardRegistry.getInstance().onCardDisabled(cardId);
            return true;
        }
        return false;
    }

    /** Whether the card is folded to its title. */
    protected final boolean isCollapsed() {
        return collapsed;
    }

    /** Folds the card to its title, or unfolds it, and binds it again. */
    public final void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        if (itemView != null) {
            onBindView();
        }
    }
}
