/*
 * Builds an inline script tag that defines window.MRAID_ENV with the MRAID version, SDK name and
 * SDK version, leaving the remaining fields empty. MraidWebView.loadMraidContent places it first
 * in the page, ahead of the append script and the ad HTML, so it is defined before either runs.
 */
package com.samsung.android.mas.internal.mraid;

public class MraidEnvironment {
    public static String envScript() {
        return new StringBuilder()
                .append("<script>")
                .append("window.MRAID_ENV = {\n")
                .append("    version: \"3.0\",\n")
                .append("    sdk: \"SamsungMobileAdSdk\",\n")
                .append("    sdkVersion: \"7.20.1\",\n")
                .append("    appId: \"\",\n")
                .append("    ifa: \"\",\n")
                .append("    limitedAdTracking: \"\",\n")
                .append("    coppa: \"\",\n")
                .append("};")
                .append("</script>")
                .toString();
    }
}
