/*
 * Holds six views of the weather setting layout for a subclass: the root, a rounded container, the
 * title text, a toggle switch, an action button and a footer. Its static methods inflate the
 * weather setting layout into the caller's parent through ViewDataBinding, which returns the
 * subclass for that layout.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.LayoutResources;
import com.samsung.android.app.spage.news.ui.common.widget.CustomRoundedLinearLayout;

public abstract class WeatherSettingBinding2 extends ViewDataBinding {

    public final LinearLayout rootLayout;
    public final CustomRoundedLinearLayout roundedLayout;
    public final Button actionButton;
    public final LinearLayout footerLayout;
    public final TextView titleView;
    public final SwitchCompat toggle;

    /**
     * Parameter order differs from the field declaration order. The two LinearLayout parameters,
     * root first and footer last, share a type, so swapping them would compile and bind the wrong
     * views.
     */
    public WeatherSettingBinding2(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, CustomRoundedLinearLayout roundedLayout, TextView titleView, SwitchCompat toggle, Button actionButton, LinearLayout footerLayout) {
        super(_bindingComponent, _root, _localFieldCount);

        this.rootLayout = rootLayout;
        this.roundedLayout = roundedLayout;
        this.titleView = titleView;
        this.toggle = toggle;
        this.actionButton = actionButton;
        this.footerLayout = footerLayout;
    }

    public static WeatherSettingBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The default component is fetched and discarded; inflation proceeds with a null
        // component.
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflateInternal(inflater, root, attachToRoot, null);
    }

    public static WeatherSettingBinding2 inflateInternal(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.weather_setting_fragment_layout, root, attachToRoot, component);
    }
}
