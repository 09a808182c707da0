/*
 * Captures every argument of an ad banner card call so the call can be replayed later as a
 * two-argument function. invoke casts its first argument to Composer and its second to Integer,
 * appends them after the captured values, and forwards everything to
 * AdBanner1911MediumCard.bannerCard, returning that result unchanged. All fields are final and set
 * once by the constructor, so every replay uses the same ad, styling, text and callbacks.
 */
package com.samsung.android.app.spage.news.ui.ad.compose;

import androidx.compose.foundation.shape.f_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import com.samsung.android.mas.ads.NativeAd;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class NativeAdContentLambda implements Function2 {
  public final NativeAd ad;
  public final Modifier modifier;
  public final TextStyle textStyle;
  public final long textColor;
  public final f_2 shape;
  public final long backgroundColor;
  public final float elevation;
  public final int maxLines;
  public final String headline;
  public final Function0 onClick;
  public final Function0 onDismiss;
  public final int changed;
  public final int size;
  public final int padding;

  public NativeAdContentLambda(
      NativeAd ad,
      Modifier modifier,
      TextStyle textStyle,
      long textColor,
      f_2 shape,
      long backgroundColor,
      float elevation,
      int maxLines,
      String headline,
      Function0 onClick,
      Function0 onDismiss,
      int changed,
      int size,
      int padding) {
    this.ad = ad;
    this.modifier = modifier;
    this.textStyle = textStyle;
    this.textColor = textColor;
    this.shape = shape;
    this.backgroundColor = backgroundColor;
    this.elevation = elevation;
    this.maxLines = maxLines;
    this.headline = headline;
    this.onClick = onClick;
    this.onDismiss = onDismiss;
    this.changed = changed;
    this.size = size;
    this.padding = padding;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    // The argument order must match bannerCard: the captured values come first in constructor
    // order, then the Composer and Integer; any other argument types throw ClassCastException at
    // the casts.
    return AdBanner1911MediumCard.bannerCard(ad, modifier, textStyle, textColor, shape, backgroundColor, elevation, maxLines, headline, onClick, onDismiss, changed, size, padding, (Composer) obj, (Integer) obj2);
  }
}
