/*
 * Exposes device, network, display and installed-app details to JavaScript in a WebView through
 * @JavascriptInterface methods. getAdData fills a nested Data object from the context and helper
 * calls, then passes it with a type from an x instance to q's a method and returns that string.
 * The context given to the public constructor is used by init and getAdData and is cleared in
 * onDestroy, so calls that need it must come before onDestroy. The ifa, limitAdTracking and
 * supportsPersonalizedAds values are returned as they stand, with Java defaults of null and 0
 * until something assigns them.
 */
package com.samsung.android.app.spage.web.js_interface;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import c.c.d.q;

import com.samsung.android.app.spage.b.c.a.a.d_2;
import com.samsung.android.app.spage.c.b.a_2;
import com.samsung.android.app.spage.c.i.k;
import com.samsung.android.app.spage.c.i.o;
import com.samsung.android.app.spage.c.i.s;
import com.samsung.android.app.spage.common.accountmanager.g_2;
import com.samsung.android.app.spage.d.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdsInterface implements E {
    /**
     * getAdData and getInstalledAppPackageNames dereference this, so it must be set when they run.
     */
    Context context;
    String ifa;
    int limitAdTracking;
    int supportsPersonalizedAds;

    /**
     * Leaves context null and skips init. Only the public constructor prepares the object for use.
     */
    private AdsInterface() {

    }

    @JavascriptInterface
    public String getAdData() {
        Data data = new Data();
        data.network.mcc = s.c();
        data.network.mnc = s.d();
        data.sim.mcc = s.a();
        data.sim.mnc = s.b();

        data.salesCode = k.j();
        data.packageName = a_2.b().getPackageName();
        data.birth = String.valueOf(new g_2().a());
        data.modelName = Build.MODEL;
        data.isRoaming = o.k();

        Device device = data.device;
        // Fixed string, not read from the package manager.
        device.appVersion = "4.0.00.48-9-BETA";
        device.osVersion = Build.VERSION.RELEASE;
        device.hwVersion = Build.HARDWARE;

        data.display.absoluteHeight = String.valueOf(k.c(context));
        data.display.absoluteWidth = String.valueOf(k.d(context));
        data.display.dpi = String.valueOf(k.f(context));
        data.display.density = String.valueOf(k.e(context));

        // Upper-casing with Locale.US keeps the result independent of the device locale's case
        // rules, such as the Turkish dotted capital I.
        data.language = Locale.getDefault().getLanguage().toUpperCase(Locale.US);
        data.countryCode = o.c();
        data.installedAppList = getInstalledAppPackageNames(context);

        Key key = data.key;
        key.accessKeyId = "YOUR_ACCESS_KEY_ID";
        key.secretKeyId = "YOUR_SECRET_KEY_ID";
        key.picmniId = "YOUR_PICMNI_ID";

        return new q().a(data, new x(this).getType());
    }

    @JavascriptInterface
    public String getIfa() {
        return ifa;
    }

    /**
     * Numbers cross to JavaScript as strings, so 0 becomes "0".
     */
    @JavascriptInterface
    public String getLimitAdTracking() {
        return String.valueOf(limitAdTracking);
    }

    @JavascriptInterface
    public String getNetworkOperator() {
        return o.d();
    }

    @JavascriptInterface
    public String getNetworkSubtype() {
        return String.valueOf(o.a());
    }

    @JavascriptInterface
    public String getNetworkType() {
        return String.valueOf(o.b());
    }

    @JavascriptInterface
    public String getSupportsPersonalizedAds() {
        return String.valueOf(supportsPersonalizedAds);
    }

    @Override
    public void onCreate() {
        b_2.a("AdsInterface", "onCreate");
    }

    @Override
    public void onDestroy() {
        b_2.a("AdsInterface", "onDestroy");
        // After this, getAdData must not be called, because it reaches context.getPackageManager()
        // on the now-null context.
        context = null;
    }

    /**
     * Stores the context before init, because init passes it on.
     */
    public AdsInterface(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        d_2.a()
                .a(new w(this), context);
    }

    private ArrayList<String> getInstalledAppPackageNames(Context context) {
        ArrayList<String> names = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        // FLAG_SYSTEM is bit value 1, so the masked value is 1 for system apps and 0 otherwise.
        // Only the 0 case adds the package name.
        for (ApplicationInfo packageInfo : packages) {
            // Only downloaded apps
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
                String appName = packageInfo.packageName;
                names.add(appName);
            }
        }
        return names;
    }

    /**
     * Nested holders are created eagerly, so getAdData can set their fields without null checks.
     */
    @Keep
    private static class Data {
        public String packageName;
        public ArrayList<String> installedAppList;
        public String salesCode;
        public String countryCode;

        public boolean isRoaming;
        public String birth;

        public Network network = new Network();
        public Sim sim = new Sim();
        public Device device = new Device();

        public String language;
        public String modelName;
        public Display display = new Display();

        public Key key = new Key();
    }

    @Keep
    private static class Network {
        public String mcc;
        public String mnc;
    }

    @Keep
    private static class Sim {
        public String mcc;
        public String mnc;
    }

    @Keep
    private static class Device {
        public String osVersion;
        public String appVersion;
        public String hwVersion;
    }

    @Keep
    private static class Display {
        public String dpi;
        public String density;
        public String absoluteWidth;
        public String absoluteHeight;
    }

    /**
     * getAdData sets these to fixed strings.
     */
    @Keep
    private static class Key {
        public String picmniId;
        public String secretKeyId;
        public String accessKeyId;
    }
}
