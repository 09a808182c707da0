/*
 * Stores every argument of a button call so it can be replayed later as a two-argument function.
 * invoke casts its arguments to Composer and Integer, appends them after the stored values, and
 * forwards everything to OneUiButtonKt.OneUiButtonDelegate, returning that result. The stored
 * values include colors, two elevations, a border, a shape, padding, an enabled flag and a content
 * lambda. All are final, so each replay draws with identical settings.
 */
package com.samsung.android.app.spage.news.ui.compose.oneui;

import androidx.compose.foundation.j_2;
import androidx.compose.material3.d_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MenuItemLambda implements Function2 {
  public final Function0 onClick;
  public final Modifier modifier;
  public final d_2 colors;
  public final float elevation;
  public final float tonalElevation;
  public final j_2 border;
  public final Shape shape;
  public final androidx.compose.foundation.layout.q0 contentPadding;
  public final boolean enabled;
  public final Function2 content;
  public final int changed;
  public final int defaults;

  public MenuItemLambda(
      Function0 onClick,
      Modifier modifier,
      d_2 colors,
      float elevation,
      float tonalElevation,
      j_2 border,
      Shape shape,
      androidx.compose.foundation.layout.q0 contentPadding,
      boolean enabled,
      Function2 content,
      int changed,
      int defaults) {
    this.onClick = onClick;
    this.modifier = modifier;
    this.colors = colors;
    this.elevation = elevation;
    this.tonalElevation = tonalElevation;
    this.border = border;
    this.shape = shape;
    this.contentPadding = contentPadding;
    this.enabled = enabled;
    this.content = content;
    this.changed = changed;
    this.defaults = defaults;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    // Argument order must match OneUiButtonDelegate exactly; an argument of the wrong type throws
    // ClassCastException at the casts.
    return OneUiButtonKt.OneUiButtonDelegate(onClick, modifier, colors, elevation, tonalElevation, border, shape, contentPadding, enabled, content, changed, defaults, (Composer) obj, (Integer) obj2);
  }
}
