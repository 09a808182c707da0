package com.samsung.android.app.spage.news.ui.widget.util;

import androidx.compose.foundation.shape.f_2;
import androidx.compose.foundation.shape.g_2;
import androidx.compose.ui.unit.h_2;
import androidx.glance.oneui.template.a_2;
import androidx.glance.oneui.template.n_2;

import java.util.List;

public final class CornerShapes {
    public static final int $stable = 8;
    public static final CornerShapes INSTANCE = new CornerShapes();
    /**
     * A fixed, shared list of five entries, built once when the class loads.
     */
    public static final List<f_2> shapes = kotlin.collections.u.n(new f_2[]{g_2.c(h_2.l(10)), g_2.d(h_2.l(14), h_2.l(5), h_2.l(14), h_2.l(5)), g_2.d(h_2.l(5), h_2.l(14), h_2.l(5), h_2.l(14)), g_2.d(h_2.l(5), h_2.l(14), h_2.l(14), h_2.l(14)), g_2.d(h_2.l(14), h_2.l(5), h_2.l(14), h_2.l(14))});

    /**
     * 1 maps to RightLeaf, 2 to LeftLeaf, 3 to LeftSpeechBalloon and 4 to RightSpeechBalloon. Any
     * other value, including 0 or negatives, gives None.
     */
    public final a_2 createTemplateStyle(int styleIndex) {
        return new a_2.a_3(styleIndex != 1 ? styleIndex != 2 ? styleIndex != 3 ? styleIndex != 4 ? n_2.None : n_2.RightSpeechBalloon : n_2.LeftSpeechBalloon : n_2.LeftLeaf : n_2.RightLeaf);
    }

    public final List<f_2> getShapes() {
        return shapes;
    }
}
