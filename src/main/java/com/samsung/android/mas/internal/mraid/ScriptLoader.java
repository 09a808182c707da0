/*
 * Reads the MRAID script and the append script from app assets once per process, and serves both
 * from a single lazily created instance behind a synchronized getter. buildAppendScript wraps the
 * append script in a script tag, followed by a call that passes the listener key and the interface
 * name.
 */
package com.samsung.android.mas.internal.mraid;

import android.content.Context;

import com.samsung.android.mas.internal.utils.AssetReader;

public class ScriptLoader {

    private static ScriptLoader singleton;
    private final String mraidScript;
    private final String appendScript;

    private ScriptLoader(Context context) {
        mraidScript = AssetReader.readAssetWithLineSeparators(context, "mraid.js");
        appendScript = AssetReader.readAssetWithLineSeparators(context, "appendMraidScript.js");
    }

    public static synchronized ScriptLoader getInstance(Context context) {
        // Only the first caller's context is used to read the assets; later contexts are ignored.
        if (singleton == null) {
            singleton = new ScriptLoader(context);
        }
        return singleton;
    }

    public String getMraidScript() {
        return mraidScript;
    }

    public String buildAppendScript(String MraidListenerInfName, String MraidJsBridgeInfName) {
        // Example: the arguments global and bridge yield a script tag holding the asset text,
        // followed by appendMraidScript("global", "bridge");.
        return "<script type=\"text/javascript\">" + appendScript + "appendMraidScript(\""+ MraidListenerInfName +"\", \"" + MraidJsBridgeInfName +"\");" + "</script>";
    }
}
