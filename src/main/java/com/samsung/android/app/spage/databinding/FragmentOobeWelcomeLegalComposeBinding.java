package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.g_2;
import androidx.databinding.o_2;

import com.samsung.android.app.spage.LayoutResources;

/**
 * Abstract base for the welcome legal compose layout, exposing only its ComposeView.
 */
public abstract class FragmentOobeWelcomeLegalComposeBinding extends o_2 {


    @NonNull
    public final ComposeView composeView;

    public FragmentOobeWelcomeLegalComposeBinding(Object bindingComponent, View root, int localFieldCount, ComposeView composeView) {
        super(bindingComponent, root, localFieldCount);
        this.composeView = composeView;
    }

    @NonNull
    public static FragmentOobeWelcomeLegalComposeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        g_2.d();
        // Uses a null binding component.
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentOobeWelcomeLegalComposeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (FragmentOobeWelcomeLegalComposeBinding)o_2.v(
            inflater, LayoutResources.fragment_oobe_welcome_legal_compose_layout, root, attachToRoot, bindingComponent
        );
    }
}
