/*
 * Wraps a raw script so it runs against the native bridge object inside an iframe's window, found
 * through an element id and a frame class, with errors caught and logged.
 */
package com.samsung.android.mas.internal.mraid;

public class FrameScriptBuilder implements ScriptBuilder {

    private final String elementId;
    private final String frameId;

    public FrameScriptBuilder(String elementId, String frameId) {
        this.elementId = elementId;
        this.frameId = frameId;
    }

    @Override
    public String wrap(String script) {
        // Nesting runs inside out: raw text, the nativeBridge prefix, the frame lookup, the
        // element lookup, then try-catch. For ids e and f, fireReady(); becomes javascript: try {
        // document.getElementById("e").querySelector(".f").contentWindow.nativeBridge.fireReady();
        // } catch(error) { console.error(error.message); }.
        return new TryCatchScript(
                new ElementScript(
                        new FrameScript(
                                new NativeBridgeScript(
                                        new RawScript(script)
                                ),
                                frameId
                        ),
                        elementId
                )
        ).toScript();
    }
}
