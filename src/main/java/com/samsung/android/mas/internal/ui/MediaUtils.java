/*
 * Stateless helpers for video UI. One formats the remaining playback time as m:ss, and the other
 * fits the video's native size into the measure specs a layout gives.
 */
package com.samsung.android.mas.internal.ui;

import android.view.View.MeasureSpec;

import java.util.Locale;

public class MediaUtils {

    /**
     * A playback position past the duration yields "0:00". Otherwise 125000 ms with 5000 played
     * gives 120 s, shown as "2:00". Minutes are not capped: 3700 s gives "61:40". Locale.US keeps
     * the digits ASCII.
     */
    public static String formatRemainingTime(long durationMs, long playbackMs) {
        if (durationMs < playbackMs) {
            return "0:00";
        }

        return String.format(Locale.US,
                "%d:%02d",
                (durationMs - playbackMs) / 1000 / 60,
                (durationMs - playbackMs) / 1000 % 60);
    }

    /**
     * When both specs are UNSPECIFIED, the native size is returned. When one side is UNSPECIFIED,
     * the video is scaled to the other side. For AT_MOST on both sides it is scaled to fit inside.
     * Results are truncated to int.
     */
    public static VideoSize computeVideoSize(int widthMeasureSpec, int heightMeasureSpec,
                                             int videoWidth, int videoHeight) {
        int windowWidth = MeasureSpec.getSize(widthMeasureSpec);
        int windowHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        float newWidth;
        float newHeight;
        float windowRatio = 1.0f;
        if (widthMode != MeasureSpec.UNSPECIFIED || heightMode != MeasureSpec.UNSPECIFIED) {
            newWidth = videoWidth;
            newHeight = videoHeight;

            if (widthMode == MeasureSpec.UNSPECIFIED) {
                windowRatio = ((float) windowHeight) / newHeight;
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                windowRatio = ((float) windowWidth) / newWidth;
            } else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
                // For example, 1920x1080 into at most 1080x1920 gives min(0.5625, 1.78) = 0.5625,
                // so 1080x607.
                windowRatio = Math.min(
                        ((float) windowWidth) / newWidth,
                        ((float) windowHeight) / newHeight);
            } else if (widthMode == MeasureSpec.AT_MOST) {
                // Here the height is EXACTLY. Height fills the window and width scales with it but
                // never exceeds the native width; windowRatio stays 1.
                float newHeightScale = ((float) windowHeight) / newHeight;
                newHeight = windowHeight;
                newWidth = Math.min((int) (newHeightScale * newWidth), newWidth);
            } else if (heightMode == MeasureSpec.AT_MOST) {
                // Here the width is EXACTLY. Width fills the window, and height scales but is
                // capped at the window height: 1080 wide for a 1920x1080 video gives 607.
                float newWidthScale = ((float) windowWidth) / newWidth;
                newWidth = windowWidth;
                newHeight = Math.min((int) (newWidthScale * newHeight), (float) windowHeight);
            } else {
                // Both EXACTLY: the window size is used as is.
                newWidth = windowWidth;
                newHeight = windowHeight;
            }
        } else {
            newWidth = videoWidth;
            newHeight = videoHeight;
        }

        VideoSize videoSize = new VideoSize((int) (newWidth * windowRatio),
                (int) (newHeight * windowRatio));
        return videoSize;
    }
}
