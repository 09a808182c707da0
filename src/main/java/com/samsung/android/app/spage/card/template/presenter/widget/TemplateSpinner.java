/*
 * Drop-down that shows up to maxItems strings and reports user picks as "SPAGE_ON_ITEM_SELECTED"
 * events carrying the index and text. setItems installs a fresh adapter and start index, then arms
 * ignoreSelection so the next selection callback is swallowed. updateBackground ties the look to
 * the item count: fewer than two items gives a transparent, disabled spinner. Otherwise the
 * spinner gets the resolved background, tinted with the given or default tint.
 */
package com.samsung.android.app.spage.card.template.presenter.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.AppResources;

import java.util.List;

public class TemplateSpinner extends AppCompatSpinner implements AdapterView.OnItemSelectedListener, TintAware {

    private final int defaultTint;
    private final int itemLayout;
    private final int dropDownLayout;
    private final int backgroundRes;
    private final int maxItems;
    private int tint;
    private boolean ignoreSelection;
    private OnEventListener eventListener;

    public TemplateSpinner(Context context) {
        this(context, null);
    }

    public TemplateSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.spinnerStyle);
    }

    public TemplateSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public TemplateSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        this(context, attrs, defStyleAttr, mode, null);
    }

    public TemplateSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, mode, popupTheme);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.TemplateSpinner, defStyleAttr, 0);
        itemLayout = typedArray.getResourceId(0, R.layout.template_spinner_item);
        dropDownLayout = typedArray.getResourceId(1, R.layout.template_spinner_dropdown_item);
        // Defaults are at most 4 items and a gray tint when the attributes are absent.
        maxItems = typedArray.getInteger(2, 4);
        defaultTint = typedArray.getColor(3, Color.parseColor("#9c9c9c"));
        typedArray.recycle();

        int[] attrsArray = {android.R.attr.background};
        TypedArray a = context.obtainStyledAttributes(attrs, attrsArray);
        int backgroundId = a.getResourceId(0, 0);
        a.recycle();

        // Without an explicit android:background, the background comes from the theme's
        // dropDownSpinnerStyle; if that has none either, backgroundRes stays 0.
        if (backgroundId == 0) {
            final int[] spinnerStyleAttrsArray = {android.R.attr.dropDownSpinnerStyle};
            TypedArray b = context.getTheme().obtainStyledAttributes(spinnerStyleAttrsArray);
            final int spinnerStyleAttr = b.getResourceId(0, 0);
            b.recycle();
            TypedArray spinnerStyle = context.obtainStyledAttributes(spinnerStyleAttr, attrsArray);
            backgroundId = spinnerStyle.getResourceId(0, 0);
            spinnerStyle.recycle();
        }
        backgroundRes = backgroundId;
    }

    public final void setOnEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * A null or empty list removes the adapter, which disables the spinner. Longer lists are cut
     * to the first maxItems: for example, 6 items with maxItems 4 keep items 0 to 3, and subList
     * is a view backed by the caller's list. The listener is detached while the adapter and
     * selection change.
     */
    public void setItems(int index, List<String> items) {
        if (items == null || items.isEmpty()) {
            setAdapter(null);
        } else {
            List<String> showingItems = items.size() < maxItems ? items :
                    items.subList(0, maxItems);
            setOnItemSelectedListener(null);
            DropDownAdapter adapter = new DropDownAdapter(getContext(), itemLayout, showingItems);
            adapter.setDropDownViewResource(dropDownLayout);
            setAdapter(adapter);
            setSelection(index);
            setOnItemSelectedListener(this);
            // Set after the listener is attached, so the next onItemSelected call, whichever
            // selection it reports, is swallowed instead of being sent as a user pick.
            ignoreSelection = true;
        }
        updateBackground();
    }

    /**
     * Clears the one-shot ignore flag on the first call. Later calls send the index, item text and
     * event type to the listener, if one is set.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        AppLog2.debug("TemplateSpinner", "onItemSelected", position, getAdapter().getItem(position), ignoreSelection);
        if (ignoreSelection) {
            ignoreSelection = false;
        } else if (eventListener != null) {
            Bundle args = new Bundle();
            args.putInt("selectedItemIndex", position);
            args.putString("selectedItem", (String) getAdapter().getItem(position));
            args.putString("eventType", "ItemSelectionEvent");
            eventListener.onEvent("SPAGE_ON_ITEM_SELECTED", args);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public int resolveTintColor(int type) {
        return 0;
    }

    /**
     * Only type -1 is handled, and other types are ignored. The new tint is applied to the
     * background at once and to drop-down rows as they are built.
     */
    @Override
    public void setTint(int type, int tintColor) {
        if(type == -1) {
            tint = tintColor;
            updateBackground();
        }
    }

    /**
     * Zero or one item leaves nothing to choose, so the spinner is made transparent and disabled.
     * Otherwise the background resource is reapplied and tinted, with a tint of 0 meaning
     * defaultTint.
     */
    private void updateBackground() {
        if (getAdapter() == null || getCount() <= 1) {
            setBackgroundResource(R.drawable.transparent_background);
            setEnabled(false);
        } else {
            setBackgroundResource(backgroundRes);
            if (getBackground() != null) {
                getBackground().setTint(tint != 0 ? tint : defaultTint);
            }
            setEnabled(true);
        }
    }

    /**
     * Colors the row matching the current selection with the tint, and only when a tint is set.
     */
    private class DropDownAdapter extends ArrayAdapter<String> {

        private DropDownAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView dropDownView = (TextView) super.getDropDownView(position, convertView, parent);
            if (tint != 0 && getSelectedItemPosition() == position) {
                dropDownView.setTextColor(tint);
            }
            return dropDownView;
        }
    }


}
