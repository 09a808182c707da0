package com.samsung.android.app.spage.news.ui.widget.glance.view;

import android.graphics.Bitmap;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.o0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.g2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.m0;
import androidx.compose.ui.graphics.t1;
import androidx.compose.ui.res.b_2;
import androidx.glance.appwidget.i_2;
import androidx.glance.layout.s;
import androidx.glance.oneui.template.q;
import androidx.glance.p_2;
import androidx.glance.t;
import androidx.glance.unit.a_2;

import com.samsung.android.app.spage.ColorRes;
import com.samsung.android.app.spage.news.ui.widget.glance.theme.NewsGlanceCardTheme;

import kotlin.Unit;

public abstract class NewsGlanceCardLogoView {
   /**
    * Takes its arguments in the order the restart lambda supplies them and forwards them unchanged
    * to recomposeDrawLogo.
    */
   public static Unit invokeDrawLogoLambda(Bitmap bitmap, String text, boolean useDarkTheme, int logoImageDarkColorRes, int logoImageLightColorRes, int logoTextDarkColorRes, int logoTextLightColorRes, int $changed, int $default, Composer $composer, int $force) {
      return recomposeDrawLogo(bitmap, text, useDarkTheme, logoImageDarkColorRes, logoImageLightColorRes, logoTextDarkColorRes, logoTextLightColorRes, $changed, $default, $composer, $force);
   }

   /**
    * Draws the logo from the bitmap if there is one, otherwise from text, then adds a spacer sized
    * from the theme config. Bits 1 to 0x40 of $default mark parameters 0 to 6 as defaulted.
    */
   public static final void drawLogo(Bitmap bitmap, String text, boolean useDarkTheme, int logoImageDarkColorRes, int logoImageLightColorRes, int logoTextDarkColorRes, int logoTextLightColorRes, Composer $composer, int $changed, int $default) {
      // dirty holds a 3-bit slot per parameter, with slot n starting at bit 3n+1. For example,
      // text is slot 1, mask 0x70, and gets the value 32 or 16.
      int dirty = $changed;
      Composer composer = $composer.g(678268517);
      // A defaulted bitmap, text or theme flag only gets its full slot value (6, 0x30, 0x180). The
      // parameter itself is not reassigned, so the value passed in is still used.
      if (($default & 1) != 0) {
         dirty = $changed | 6;
      } else if (($changed & 6) == 0) {
         dirty = (composer.B(bitmap) ? 4 : 2) | $changed;
      }

      if (($default & 2) != 0) {
         dirty |= 0x30;
      } else if (($changed & 0x30) == 0) {
         dirty |= composer.R(text) ? 32 : 16;
      }

      if (($default & 4) != 0) {
         dirty |= 0x180;
      } else if (($changed & 0x180) == 0) {
         dirty |= composer.a(useDarkTheme) ? 256 : 128;
      }

      if (($changed & 0xc00) == 0) {
         int flag;
         // The default bit is tested first, so a defaulted color takes the lower value 1024
         // without calling the composer.
         if (($default & 8) == 0 && composer.c(logoImageDarkColorRes)) {
            flag = 2048;
         } else {
            flag = 1024;
         }

         dirty |= flag;
      }

      if (($changed & 0x6000) == 0) {
         int flag;
         if (($default & 0x10) == 0 && composer.c(logoImageLightColorRes)) {
            flag = 16384;
         } else {
            flag = 8192;
         }

         dirty |= flag;
      }

      if ((0x30000 & $changed) == 0) {
         int flag;
         if (($default & 0x20) == 0 && composer.c(logoTextDarkColorRes)) {
            flag = 131072;
         } else {
            flag = 65536;
         }

         dirty |= flag;
      }

      if ((0x180000 & $changed) == 0) {
         int flag;
         if (($default & 0x40) == 0 && composer.c(logoTextLightColorRes)) {
            flag = 1048576;
         } else {
            flag = 524288;
         }

         dirty |= flag;
      }

      // Mask 0x92493 selects bit 0 plus the low bit of each slot. 599186 (0x92492) requires bit 0
      // clear and every slot at its lower value: 2, 16, 128, 1024, 8192, 65536 or 524288.
      if ((0x92493 & dirty) == 599186 && composer.h()) {
         composer.I();
      } else {
         composer.C();
         // On this path a defaulted color keeps the value passed in rather than the ColorRes
         // default. Only its slot in dirty is cleared.
         if (($changed & 1) != 0 && !composer.K()) {
            composer.I();
            if (($default & 8) != 0) {
               // Clears the whole 3-bit slot (bits 10 to 12), so the image dark color's slot no
               // longer carries the caller's bits.
               dirty &= ~0x1c00;
            }

            if (($default & 0x10) != 0) {
               dirty &= ~0xe000;
            }

            if (($default & 0x20) != 0) {
               dirty &= ~0x70000;
            }

            if (($default & 0x40) != 0) {
               dirty &= ~0x380000;
            }
         } else {
            // Defaulted colors are replaced with the ColorRes logo colors here, before any drawing
            // code reads them.
            if (($default & 8) != 0) {
               logoImageDarkColorRes = ColorRes.news_glance_logo_image_color_dark;
               dirty &= ~0x1c00;
            }

            if (($default & 0x10) != 0) {
               logoImageLightColorRes = ColorRes.news_glance_logo_image_color_light;
               dirty &= ~0xe000;
            }

            if (($default & 0x20) != 0) {
               logoTextDarkColorRes = ColorRes.news_glance_logo_text_color_dark;
               dirty &= ~0x70000;
            }

            if (($default & 0x40) != 0) {
               logoTextLightColorRes = ColorRes.news_glance_logo_text_color_light;
               dirty &= ~0x380000;
            }
         }

         composer.t();
         if (ComposerKt.H()) {
            ComposerKt.Q(678268517, dirty, -1, "com.samsung.android.app.spage.news.ui.widget.glance.view.NewsGlanceCardLogo (NewsGlanceCardLogo.kt:63)");
         }

         // A bitmap takes priority over text. When a bitmap is present, text is only passed to the
         // image call and is never drawn as a text logo. When both are null, nothing is drawn.
         if (bitmap != null) {
            composer.S(-1188989230);
            // The Glance path uses only Glance modifiers and color providers. The other path uses
            // Compose Modifier values and a color resolved to a long.
            if (NewsGlanceCommonKt.isGlance(composer, 0)) {
               composer.S(-1188991400);
               a_2 logoImageColorProvider = useDarkTheme ? androidx.glance.unit.c_2.a(logoImageDarkColorRes) : androidx.glance.unit.c_2.a(logoImageLightColorRes);
               p_2.a_2 glanceModifier = p_2.a_5;
               p_2 widthModifier = s.j(glanceModifier);
               NewsGlanceCardTheme theme = NewsGlanceCardTheme.INSTANCE;
               // The height comes from the theme config and the alpha from getLogoAlpha. For
               // example, in the light theme the logo is drawn at 0.7.
               p_2 logoModifier = i_2.a(s.d(widthModifier, theme.getConfig(composer, 6).getLogoHeight()), getLogoAlpha(useDarkTheme));
               // dirty & 0x70 forwards text's slot unchanged because text is also the second
               // argument of this call.
               t.a(t.c(bitmap), text, logoModifier, 0, androidx.glance.f_2.b.a(logoImageColorProvider), composer, dirty & 0x70 | androidx.glance.f_2.c << 12, 8);
               androidx.glance.layout.t.a(s.d(glanceModifier, theme.getConfig(composer, 6).getLogoBottomForImage()), composer, 0, 0);
               composer.M();
            } else {
               composer.S(-1188244641);
               long logoImageColor;
               if (useDarkTheme) {
                  composer.S(-1188224739);
                  // dirty >> 9 & 0xe moves the image dark color's slot (bits 10 to 12) down to
                  // slot 0. The light color uses >> 12 to move bits 13 to 15.
                  logoImageColor = b_2.a(logoImageDarkColorRes, composer, dirty >> 9 & 0xe);
                  composer.M();
               } else {
                  composer.S(-1188153346);
                  logoImageColor = b_2.a(logoImageLightColorRes, composer, dirty >> 12 & 0xe);
                  composer.M();
               }

               Modifier.a_2 modifierCompanion = Modifier.a_5;
               Modifier wrapModifier = SizeKt.y(modifierCompanion, null, false, 3, null);
               NewsGlanceCardTheme theme = NewsGlanceCardTheme.INSTANCE;
               Modifier logoModifier = androidx.compose.ui.draw.a_2.a(SizeKt.i(wrapModifier, androidx.compose.ui.res.f_2.a(theme.getConfig(composer, 6).getLogoHeight(), composer, 0)), getLogoAlpha(useDarkTheme));
               o0.b(m0.c(bitmap), text, logoModifier, null, null, 0.0F, t1.a_2.b(t1.b, logoImageColor, 0, 2, null), 0, composer, dirty & 0x70, 184);
               SpacerKt.a(SizeKt.i(modifierCompanion, androidx.compose.ui.res.f_2.a(theme.getConfig(composer, 6).getLogoBottomForImage(), composer, 0)), composer, 0);
               composer.M();
            }

            composer.M();
         } else if (text != null) {
            composer.S(-1187348400);
            a_2 logoTextColorProvider = useDarkTheme ? androidx.glance.unit.c_2.a(logoTextDarkColorRes) : androidx.glance.unit.c_2.a(logoTextLightColorRes);
            q logoText = new q(text, logoTextColorProvider, 0, null, 0, null, 1, false, false, null, null, null, 4028, null);
            NewsGlanceCardTheme theme = NewsGlanceCardTheme.INSTANCE;
            androidx.glance.oneui.template.component.c_2.a(logoText, theme.getConfig(composer, 6).getLogoTextSize(), androidx.glance.text.e_2.b.d(), composer, q.l);
            if (NewsGlanceCommonKt.isGlance(composer, 0)) {
               composer.S(-1186893971);
               androidx.glance.layout.t.a(s.d(p_2.a_5, theme.getConfig(composer, 6).getLogoBottomForText()), composer, 0, 0);
               composer.M();
            } else {
               composer.S(-1186710482);
               SpacerKt.a(SizeKt.i(Modifier.a_5, androidx.compose.ui.res.f_2.a(theme.getConfig(composer, 6).getLogoBottomForText(), composer, 0)), composer, 0);
               composer.M();
            }

            composer.M();
         } else {
            composer.S(-1186503681);
            composer.M();
         }

         if (ComposerKt.H()) {
            ComposerKt.P();
         }
      }

      // The color parameters may have been reassigned above, so they are copied into effectively
      // final locals that the lambda can capture. The original $changed and $default are
      // forwarded, not dirty, so defaults are resolved again on each rerun.
      ScopeUpdateScope scope = composer.j();
      if (scope != null) {
         int imageDarkColorRes = logoImageDarkColorRes;
         int imageLightColorRes = logoImageLightColorRes;
         int textDarkColorRes = logoTextDarkColorRes;
         int textLightColorRes = logoTextLightColorRes;
         scope.a((nextComposer, nextForce) -> invokeDrawLogoLambda(bitmap, text, useDarkTheme, imageDarkColorRes, imageLightColorRes, textDarkColorRes, textLightColorRes, $changed, $default, (Composer)nextComposer, (Integer)nextForce));
      }

   }

   // Re-runs the logo composable with the captured arguments when its scope is recomposed.
   public static final Unit recomposeDrawLogo(Bitmap bitmap, String text, boolean useDarkTheme, int logoImageDarkColorRes, int logoImageLightColorRes, int logoTextDarkColorRes, int logoTextLightColorRes, int $changed, int $default, Composer $composer, int $force) {
      // Sets bit 0 of $changed before forwarding. drawLogo checks that bit when choosing how to
      // treat defaulted colors.
      drawLogo(bitmap, text, useDarkTheme, logoImageDarkColorRes, logoImageLightColorRes, logoTextDarkColorRes, logoTextLightColorRes, $composer, g2.a($changed | 1), $default);
      return Unit.INSTANCE;
   }

   /**
    * Full opacity in the dark theme and 0.7 in the light theme. Both bitmap paths use this value.
    */
   public static final float getLogoAlpha(boolean useDarkTheme) {
      return useDarkTheme ? 1.0F : 0.7F;
   }
}
