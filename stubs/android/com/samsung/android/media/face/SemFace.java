// Stand-in for a face that the vendor platform's face detection finds: the face's bounds in the
// picture.
package com.samsung.android.media.face;

import android.graphics.Rect;

public class SemFace {
    private final Rect rect;

    public SemFace(Rect rect) {
        this.rect = rect;
    }

    public Rect getRect() {
        return rect;
    }
}
