/*
 * Prev and next buttons that send navigation events when tapped and show or hide according to a
 * state value. The constructor reads the layout and both icons from styled attributes, inflates
 * the layout into this view and wires one shared click listener. Flags and tint are only logged.
 */
package com.samsung.android.app.spage.card.template.presenter.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.cpi.view.ViewUtils;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.common.ui.SafeClickListener;
import com.samsung.android.app.spage.AppResources;

public class NavigationControllerView extends BaseControllerView {

    private final ImageView prevButton;
    private final ImageView nextButton;

    public NavigationControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int layoutId;
        Drawable prevIcon;
        Drawable nextIcon;

        Resources.Theme theme = context.getTheme();
        // The attributes come from the theme with no default style, and the try/finally recycles
        // the array even if a read throws.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.NavigationControllerView, 0, 0);
        try {
            // Index 0 is the layout, with a bundled default. The icon indices run in reverse
            // order, 2 for prev and 1 for next, and a missing icon leaves a null drawable.
            layoutId = typedArray.getResourceId(0, R.layout.widget_navigation_controller_view);
            prevIcon = typedArray.getDrawable(2);
            nextIcon = typedArray.getDrawable(1);

        } finally {
            typedArray.recycle();
        }

        View.OnClickListener clickListener = createClickListener();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ViewGroup container = (ViewGroup) layoutInflater.inflate(layoutId, this);

        prevButton = (ImageView) container.findViewById(R.id.widget_navi_control_prev);
        prevButton.setImageDrawable(prevIcon);
        prevButton.setOnClickListener(clickListener);
        nextButton = (ImageView) container.findViewById(R.id.widget_navi_control_next);
        nextButton.setImageDrawable(nextIcon);
        nextButton.setOnClickListener(clickListener);
    }

    /**
     * Taps go through SafeClickListener's onClick first; ids other than the two buttons are logged
     * and send nothing.
     */
    private View.OnClickListener createClickListener() {
        return new SafeClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);

                int id = v.getId();
                switch (id) {
                    case R.id.widget_navi_control_prev:
                        sendEvent("SPAGE_ON_NAVI_PREV");
                        break;
                    case R.id.widget_navi_control_next:
                        sendEvent("SPAGE_ON_NAVI_NEXT");
                        break;
                    default:
                        AppLog2.warn("NavigationControllerView", "unknown click event from", v);
                }
            }
        };
    }

    /**
     * Both this and setTint accept the call but only log it; no button changes.
     */
    @Override
    protected void applyFlags(int controllerFlags) {
        AppLog2.warn("NavigationControllerView", "applyFlags", controllerFlags);
    }

    @Override
    public void setTint(int tint) {
        AppLog2.warn("NavigationControllerView", "setTint", tint);
    }

    /**
     * Unlike the media controller, no state is stored and every call re-applies visibility. 1
     * shows prev only, 2 shows next only and 3 shows both; any other value, 0 included, hides
     * both.
     */
    @Override
    public void setState(int state) {
        AppLog2.debug("NavigationControllerView", "setState", state);
        switch (state) {
            case 1: {
                ViewUtils.setVisibility(prevButton, View.VISIBLE);
                ViewUtils.setVisibility(nextButton, View.GONE);
                break;
            }

            case 2: {
                ViewUtils.setVisibility(prevButton, View.GONE);
                ViewUtils.setVisibility(nextButton, View.VISIBLE);
                break;
            }

            case 3:
                ViewUtils.setVisibility(prevButton, View.VISIBLE);
                ViewUtils.setVisibility(nextButton, View.VISIBLE);
                break;

            default:
                ViewUtils.setVisibility(prevButton, View.GONE);
                ViewUtils.setVisibility(nextButton, View.GONE);
        }
    }
}
