/*
 * Native operations that page script can request through MraidJsBridge, plus getScript, which
 * supplies the MRAID script text to the page. One implementation is registered per host key.
 */
package com.samsung.android.mas.internal.mraid;

public interface MraidListener {
    String getScript();

    void close();

    void createCalendarEvent(String eventJSON);

    void expand(String url);

    void open(String url);

    void playVideo(String url);

    void resize(ResizeProperties resizePropertiesJSON);

    void setOrientationProperty(boolean allowOrientationChange, String forcedOrientation);

    void storePicture(String url);

    void unload();

}
