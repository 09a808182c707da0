// Stand-in for the vendor platform's face detection: it hands on to the platform's
// android.media.FaceDetector, and bounds each face found by a square of twice its eye distance
// around the point between the eyes.
package com.samsung.android.media.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;

import java.util.List;

public class SemFaceDetection {
    private static final int MAX_FACES = 5;

    public void init() {
    }

    public void release() {
    }

    /** Adds the faces found in the bitmap to the list; returns how many were found. */
    public int run(Bitmap bitmap, List<SemFace> faces) {
        // The platform detector reads RGB_565 pictures of even width only.
        int width = bitmap.getWidth() & ~1;
        if (width == 0 || bitmap.getHeight() == 0) return 0;
        Bitmap picture = Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.getHeight()).copy(Bitmap.Config.RGB_565, false);
        FaceDetector.Face[] found = new FaceDetector.Face[MAX_FACES];
        int count = new FaceDetector(width, picture.getHeight(), MAX_FACES).findFaces(picture, found);
        PointF middle = new PointF();
        for (int i = 0; i < count; i++) {
            found[i].getMidPoint(middle);
            float half = found[i].eyesDistance();
            faces.add(new SemFace(new Rect((int) (middle.x - half), (int) (middle.y - half), (int) (middle.x + half), (int) (middle.y + half))));
        }
        return count;
    }
}
