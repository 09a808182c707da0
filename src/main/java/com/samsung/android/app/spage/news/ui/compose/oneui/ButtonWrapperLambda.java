/*
 * Stores every argument of a dropdown menu item call so it can be replayed later as a two-argument
 * function. It carries the same values as ButtonLambda plus an extra defaults int. invoke casts
 * its arguments to Composer and Integer, appends them after the stored values, and forwards
 * everything to OneUiDropDownMenuKt.dropdownMenuItemForward, returning that result. All fields are
 * final, so each replay uses identical callbacks and styling.
 */
package com.samsung.android.app.spage.news.ui.compose.oneui;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonWrapperLambda implements Function2 {
  public final Function0 onClick;
  public final Modifier modifier;
  public final Function2 icon;
  public final Function2 text;
  public final boolean enabled;
  public final MenuItemColors colors;
  public final androidx.compose.foundation.layout.q0 contentPadding;
  public final MutableInteractionSource interactionSource;
  public final Function2 trailingIcon;
  public final int changed;
  public final int defaults;

  public ButtonWrapperLambda(
      Function0 onClick,
      Modifier modifier,
      Function2 icon,
      Function2 text,
      boolean enabled,
      MenuItemColors colors,
      androidx.compose.foundation.layout.q0 contentPadding,
      MutableInteractionSource interactionSource,
      Function2 trailingIcon,
      int changed,
      int defaults) {
    this.onClick = onClick;
    this.modifier = modifier;
    this.icon = icon;
    this.text = text;
    this.enabled = enabled;
    this.colors = colors;
    this.contentPadding = contentPadding;
    this.interactionSource = interactionSource;
    this.trailingIcon = trailingIcon;
    this.changed = changed;
    this.defaults = defaults;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    // Argument order follows the constructor and then changed and defaults, with the Composer and
    // Integer last; a mismatched type fails at the casts with ClassCastException.
    return OneUiDropDownMenuKt.dropdownMenuItemForward(
        onClick,
        modifier,
        icon,
        text,
        enabled,
        colors,
        contentPadding,
        interactionSource,
        trailingIcon,
        changed,
        defaults,
        (Composer) obj,
        (Integer) obj2);
  }
}
