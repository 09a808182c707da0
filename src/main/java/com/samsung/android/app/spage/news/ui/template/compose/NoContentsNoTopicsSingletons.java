/*
 * Builds three Function2 objects once, in the static initializer, and keeps them in static fields
 * so every reader gets the same objects. Each nested class is a stateless singleton whose content
 * method either skips or renders. HiddenTopicsLambda passes the hidden-topics string to i1.b.
 * ButtonLambda calls NoContentsNoTopics with a callback that does nothing. IconLambda passes the
 * stored button function to c1.a. IconLambda reads buttonLambda when it runs, not when it is
 * built, so it uses whatever that field holds at that moment.
 */
package com.samsung.android.app.spage.news.ui.template.compose;

import androidx.compose.material3.c1;
import androidx.compose.material3.i1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.c_2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.h_2;
import androidx.compose.ui.unit.w;

import com.samsung.android.app.spage.SpageStringIds;
import com.samsung.android.app.spage.news.ui.template.theme.TemplateThemeKt;

import kotlin.e0;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class NoContentsNoTopicsSingletons {
    public static final NoContentsNoTopicsSingletons Instance = new NoContentsNoTopicsSingletons();
    public static Function2 hiddenTopicsLambda;
    public static Function2 buttonLambda;
    public static Function2 iconLambda;

    static {

        // Each nested Instance is passed to c_2.c with false and with the same int key that its
        // content method later passes to o_2.Q.
        hiddenTopicsLambda = c_2.c(-1759961524, false, HiddenTopicsLambda.Instance);
        buttonLambda = c_2.c(-626247818, false, ButtonLambda.Instance);
        iconLambda = c_2.c(1257988593, false, IconLambda.Instance);
    }

    public final Function2 getHiddenTopicsLambda() {
        return hiddenTopicsLambda;
    }

    /**
     * IconLambda reads this on every render, so reassigning buttonLambda changes what later icon
     * renders pass to c1.a.
     */
    public final Function2 getButtonLambda() {
        return buttonLambda;
    }

    public static final class HiddenTopicsLambda implements Function2 {
        public static final HiddenTopicsLambda Instance = new HiddenTopicsLambda();

        public final void content(androidx.compose.runtime.Composer composer, int i) {
            // Skips only when the two low bits of i equal 2 and the composer reports skipping. For
            // example, i = 2 or 6 while skipping goes to skipToGroupEnd, while i = 0, 1 or 3
            // always renders.
            if ((i & 3) != 2 || !composer.getSkipping()) {
                // o_2.Q on entry and o_2.P before returning are both called only when o_2.H() is
                // true, so they stay paired.
                if (androidx.compose.runtime.o_2.H()) {
                    androidx.compose.runtime.o_2.Q(-1759961524, i, -1,
                            "com.samsung.android.app.spage.news.ui.template.compose.ComposableSingletons$NoContentsNoTopicsKt.lambda-1.<anonymous> (NoContentsNoTopics.kt:56)");
                }
                Modifier modifier = androidx.compose.foundation.layout.o0.k(Modifier.a_5, h_2.l(16), 0.0f, 2, null);
                int textResId = SpageStringIds.no_contents_view_hidden_topics;
                // The text is loaded through the composer from
                // SpageStringIds.no_contents_view_hidden_topics. The color is the theme's
                // no-contents text color, and w.e(17) goes in the fourth position.
                i1.b(androidx.compose.ui.res.j_2.c(textResId, composer, 0), modifier, TemplateThemeKt.getTemplateColors(composer, 0).getNoContentsTextColor(), w.e(17), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3120, 0, 131056);
                if (androidx.compose.runtime.o_2.H()) {
                    androidx.compose.runtime.o_2.P();
                    return;
                }
                return;
            }
            composer.skipToGroupEnd();
        }

        @Override
        public Object invoke(Object obj, Object num) {
            // The cast goes through Number, so any boxed numeric type is accepted and narrowed by
            // intValue. The result is always e0.a.
            content((Composer) obj, ((Number) num).intValue());
            return e0.a;
        }
    }

    public static final class ButtonLambda implements Function2 {
        public static final ButtonLambda Instance = new ButtonLambda();

        /**
         * Does nothing but return e0.a, so the callback handed to NoContentsNoTopics has no
         * effect.
         */
        private static e0 ButtonLambda$lambda$0$lambda$1() {
            return e0.a;
        }

        public final void content(androidx.compose.runtime.Composer composer, int i) {
            if ((i & 3) != 2 || !composer.getSkipping()) {
                if (androidx.compose.runtime.o_2.H()) {
                    androidx.compose.runtime.o_2.Q(-626247818, i, -1,
                            "com.samsung.android.app.spage.news.ui.template.compose.ComposableSingletons$NoContentsNoTopicsKt.lambda-2.<anonymous> (NoContentsNoTopics.kt:72)");
                }
                // startReplaceGroup and the endReplaceGroup below must stay paired around the
                // remembered-value lookup.
                composer.startReplaceGroup(-1166927973);
                Object remembered = composer.rememberedValue();
                // On first composition the slot holds the value Composer.a.a() returns, so a new
                // Function0 is created and stored. Later recompositions reuse that same instance,
                // so NoContentsNoTopics gets an identical callback each time.
                if (remembered == Composer.a.a()) {
                    remembered = new Function0() {
                        @Override
                        public final Object invoke() {
                            return NoContentsNoTopicsSingletons.ButtonLambda.ButtonLambda$lambda$0$lambda$1();
                        }
                    };
                    composer.updateRememberedValue(remembered);
                }
                Function0 function0 = (Function0) remembered;
                composer.endReplaceGroup();
                NoContentsNoTopicsKt.NoContentsNoTopics(function0, composer, 6);
                if (androidx.compose.runtime.o_2.H()) {
                    androidx.compose.runtime.o_2.P();
                    return;
                }
                return;
            }
            composer.skipToGroupEnd();
        }

        @Override
        public Object invoke(Object obj, Object num) {
            content((Composer) obj, ((Number) num).intValue());
            return e0.a;
        }
    }

    public static final class IconLambda implements Function2 {
        public static final IconLambda Instance = new IconLambda();

        public final void content(androidx.compose.runtime.Composer composer, int i) {
            if ((i & 3) != 2 || !composer.getSkipping()) {
                if (androidx.compose.runtime.o_2.H()) {
                    androidx.compose.runtime.o_2.Q(1257988593, i, -1,
                            "com.samsung.android.app.spage.news.ui.template.compose.ComposableSingletons$NoContentsNoTopicsKt.lambda-3.<anonymous> (NoContentsNoTopics.kt:71)");
                }
                // Passes the stored button function as the eighth argument, with 12582912 and 127
                // as the trailing ints.
                c1.a(null, null, 0L, 0L, 0.0f, 0.0f, null, NoContentsNoTopicsSingletons.Instance.getButtonLambda(), composer, 12582912, 127);
                if (androidx.compose.runtime.o_2.H()) {
                    androidx.compose.runtime.o_2.P();
                    return;
                }
                return;
            }
            composer.skipToGroupEnd();
        }

        @Override
        public Object invoke(Object obj, Object num) {
            content((Composer) obj, ((Number) num).intValue());
            return e0.a;
        }
    }
}
